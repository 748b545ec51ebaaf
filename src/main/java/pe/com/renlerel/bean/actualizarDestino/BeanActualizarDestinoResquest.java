/*
 * Carries the service id, the destination id and the new address with its coordinates. All fields
 * have setters only, and the coordinates default to 0.0 when they are not set.
 */
package pe.com.renlerel.bean.actualizarDestino;

/**
 * New destination of a service in progress.
 */
public class BeanActualizarDestinoResquest {
    private int idServicio;
    private int idDestino;
    private String direccion;
    private double latitud;
    private double longitud;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }
}
