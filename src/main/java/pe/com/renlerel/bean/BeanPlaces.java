/*
 * Holds a place shown in place lists: ids, name, description, coordinates and flags for point of
 * interest, favourite and route.
 */
package pe.com.renlerel.bean;

/**
 * Place found by the places service, or a favourite shown as a place.
 */
public class BeanPlaces {
    /**
     * idPlace has no setter and stays 0 unless filled from outside.
     */
    private int idPlace;
    /**
     * geocodeIdPlace is a separate String id with its own getter and setter.
     */
    private String geocodeIdPlace;
    private String nombre;
    private String descripcion;
    private double latitud;
    private double longitud;
    /**
     * pointOfInterest can only be read; it is false unless filled outside this class.
     */
    private boolean pointOfInterest;
    /**
     * favorite can be read and written.
     */
    private boolean favorite;
    /**
     * route has only a setter, so a value written here cannot be read back through this class.
     */
    private boolean route;

    public int getIdPlace() {
        return idPlace;
    }

    public String getGeocodeIdPlace() {
        return geocodeIdPlace;
    }

    public void setGeocodeIdPlace(String geocodeIdPlace) {
        this.geocodeIdPlace = geocodeIdPlace;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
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

    public boolean isPointOfInterest() {
        return pointOfInterest;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setRoute(boolean route) {
        this.route = route;
    }
}
