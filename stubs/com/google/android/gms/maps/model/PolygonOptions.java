// Stand-in for Google Maps' PolygonOptions (play-services-maps, not served here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects polygon points and colors with the library's defaults; unlike the library, it has no
 * getters and no holes or geodesic option.
 */
public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int strokeColor = 0xff000000;
    float strokeWidth = 10f;
    int fillColor;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) this.points.add(point);
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
