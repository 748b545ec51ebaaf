package map;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import app.util.PreferencesUtils;

/**
 * The map style downloaded at start-up, and the distance and time estimates the trip screen
 * shows.
 */
public abstract class MapStyleProvider {
    // average speed of a taxi in town, for the arrival estimate
    private static final double AVERAGE_SPEED_KMH = 30.0;

    /**
     * Null while no style has been downloaded; the map then keeps its default look.
     */
    public static MapStyleOptions getMapStyle(Context context) {
        String json = PreferencesUtils.getSharedValue(context, "com.nexusvirtual.client.KEY_PREFERENCE_MAP_STYLE");
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return new MapStyleOptions(json);
    }

    // Straight-line distance in kilometres.
    public static double distanceBetween(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0] / 1000.0;
    }

    /**
     * Whole minutes to cover the distance at town speed, plus the extra minutes given: 5 km with
     * no extra gives "10".
     */
    public static String estimateTime(double distanceKm, int extraMinutes) {
        long minutes = Math.round(distanceKm / AVERAGE_SPEED_KMH * 60.0) + extraMinutes;
        return String.valueOf(minutes);
    }
}
