/*
 * Holds a named point of a zone with its coordinates. idZona can only be set, while the other
 * fields have both a getter and a setter.
 */
package pe.com.renlerel.bean.zona;

/**
 * Point of interest of a zone (GRZonaPuntosInteres).
 */
public class BeanZonaPuntoInteres {
    private int idZona;
    private double latitud;
    private double longitud;
    private String descripcion;

    public void setIdZona(int idZona) {
        this.idZona = idZona;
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

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /** The zone pickers (NumberPickerView) show each point by its description. */
    @Override
    public String toString() {
        // Returns descripcion unchanged, so a point whose description was never set gives null.
        return descripcion;
    }
}
