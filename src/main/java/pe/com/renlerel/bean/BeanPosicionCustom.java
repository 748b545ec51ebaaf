package pe.com.renlerel.bean;

/**
 * Last position of the driver from the custom position service.
 */
public class BeanPosicionCustom {
    private double latitud;
    private double longitud;

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }
}
