/*
 * Keeps the time, accuracy, provider, latitude and longitude of one position as plain fields with
 * getters and setters, checking and deriving nothing.
 */
package pe.com.selnelia.bean;

/**
 * The part of a Location kept in preferences as JSON.
 */
public class BeanLocationLite {
    /**
     * The field types match those android.location.Location returns for the same values: long
     * time, float accuracy, String provider and double coordinates.
     */
    private long time;
    private float accuracy;
    private String provider;
    private double latitude;
    private double longitude;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
