// Stand-in for Google Maps' Polyline (play-services-maps, not served here): a line kept on its map
// until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> map;
    private final List<LatLng> points;
    private final float width;
    private int color;

    /** Made by GoogleMap.addPolyline, which keeps it in map until it is removed. */
    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
