package app.geo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone tests and route decoding on map coordinates.
 */
public abstract class GeoUtils {

    /**
     * Whether point lies inside the polygon, by counting the edges a ray from the point crosses.
     * Edges are taken as straight lines in latitude and longitude, which for zones the size of a
     * city gives the same answer as geodesic edges.
     */
    public static boolean containsLocation(LatLng point, List polygon, boolean geodesic) {
        boolean inside = false;
        int size = polygon.size();
        for (int i = 0, j = size - 1; i < size; j = i++) {
            LatLng a = (LatLng) polygon.get(i);
            LatLng b = (LatLng) polygon.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Decodes a route in the encoded polyline format of the directions service.
     */
    public static List<LatLng> decodePoly(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int result = 0, shift = 0, b;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            result = 0;
            shift = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
