package pe.com.renlerel.bean;

/**
 * Coordinates of a place looked up by its id.
 */
public class BeanPlaceLatLng {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
