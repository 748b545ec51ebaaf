/*
 * Holds one trip point: address, district, a free-text note and coordinates, extending SDBean.
 * isEmpty treats the point as unchosen while both coordinates are still zero.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One point of a trip: address, district, note and coordinates.
 */
public class BeanPunto extends SDBean {
    private String direccion;
    private String distrito;
    /**
     * especificacion has only a setter and cannot be read back here.
     */
    private String especificacion;
    private double latitud;
    private double longitud;

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public void setEspecificacion(String especificacion) {
        this.especificacion = especificacion;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    /**
     * A point without coordinates has not been chosen yet.
     */
    public boolean isEmpty() {
        // Both values must be exactly 0, the default for doubles: latitud 0 with longitud -77.0 is
        // not empty.
        return latitud == 0 && longitud == 0;
    }
}
