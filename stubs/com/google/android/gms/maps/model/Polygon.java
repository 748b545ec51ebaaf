// Stand-in for Google Maps' Polygon (play-services-maps, not served here): an area kept on its map
// until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<Polygon> map;
    private final List<LatLng> points;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;

    /** Made by GoogleMap.addPolygon, which keeps it in map until it is removed. */
    public Polygon(PolygonOptions options, Collection<Polygon> map) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
        this.fillColor = options.fillColor;
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }
}
