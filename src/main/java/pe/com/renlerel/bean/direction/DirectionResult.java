/*
 * Keeps the status and route list of a directions reply and, through getRouteOverviewDistance,
 * returns the overview_polyline points of either the shortest or the longest route, measured by
 * the distance value of each route's first leg. Distances go into a list for sorting and also
 * serve as keys into maps holding each route's duration and polyline, so the chosen distance leads
 * back to its polyline.
 */
package pe.com.renlerel.bean.direction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectionResult {
    public enum DirectionOverview {
        MINOR, MAJOR
    }
    public String status;
    public List<DirectionResultRoute> routes;
    public String getRouteOverviewDistance(DirectionOverview directionOverview) {
        // status must be non-null; the comparison ignores case, so "ok" passes too, and any other
        // status returns null.
        if (status.toUpperCase().equals("OK")) {
            List<Double> lstDistance = new ArrayList<>();
            Map<Double, Double> hashDuration = new HashMap<>();
            Map<Double, String> hashPolyline = new HashMap<>();

            if (routes == null) {
                return null;
            }

            Double distanceDouble;

            // Only legs.get(0) is read, so every route needs at least one leg. Routes with equal
            // distances share one map key, so the later route's polyline and duration overwrite
            // the earlier one while the list keeps both entries.
            for (int i = 0; i < routes.size(); i++) {
                distanceDouble = routes.get(i).legs.get(0).distance.value;
                hashDuration.put(distanceDouble, routes.get(i).legs.get(0).duration.value);
                hashPolyline.put(distanceDouble, routes.get(i).overview_polyline.points);
                lstDistance.add(distanceDouble);
            }

            Double savedDistance = 0.0;
            String savedPolyline = hashPolyline.get(savedDistance);
            // With an empty routes list this get(0) throws IndexOutOfBoundsException.
            distanceDouble = lstDistance.get(0);
            savedDistance = distanceDouble;
            Double savedDuration = hashDuration.get(distanceDouble);

            // Picks the shortest (MINOR) or longest (MAJOR) route by distance
            switch (directionOverview) {
                // Example: distances 1200.0, 850.0, 1500.0 sort to [850.0, 1200.0, 1500.0], so
                // MINOR returns the 850.0 route's polyline; MAJOR reverses that to [1500.0,
                // 1200.0, 850.0] and returns the 1500.0 one.
                case MINOR:
                    Collections.sort(lstDistance);
                    savedDistance = lstDistance.get(0);
                    savedPolyline = hashPolyline.get(savedDistance);
                    savedDuration = hashDuration.get(savedDistance);
                    break;
                case MAJOR:
                    Collections.sort(lstDistance);
                    Collections.reverse(lstDistance);
                    savedDistance = lstDistance.get(0);
                    savedPolyline = hashPolyline.get(savedDistance);
                    savedDuration = hashDuration.get(savedDistance);
                    break;
                default:
                    return null;
            }
            return savedPolyline;
        }
        return null;
    }
}
