package pe.com.renlerel.bean.direction;

import java.util.List;

/**
 * One route of a directions reply: its legs and its overview polyline.
 */
public class DirectionResultRoute {
    public List<Leg> legs;
    public OverviewPolyline overview_polyline;

    public static class Leg {
        public Value distance;
        public Value duration;
    }

    /**
     * value is in metres for a distance and in seconds for a duration.
     */
    public static class Value {
        public Double value;
    }

    public static class OverviewPolyline {
        public String points;
    }
}
