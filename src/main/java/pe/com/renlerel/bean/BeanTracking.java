/*
 * Holds a position with the driver id, the service id and the service type it belongs to.
 * idServicio can be read but has no setter, so callers cannot change it.
 */
package pe.com.renlerel.bean;

/**
 * Position of a driver (or of the passenger when asking for nearby drivers).
 */
public class BeanTracking {
    private String idConductor;
    private int idServicio;
    private String tipoServicio;
    /**
     * Latitude and longitude default to 0.0, so a bean that is never filled points at 0,0 rather
     * than failing.
     */
    private double latitud;
    private double longitud;

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public String getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(String tipoServicio) {
        this.tipoServicio = tipoServicio;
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
}
