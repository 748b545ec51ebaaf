// Stand-in for Google Maps' Marker (play-services-maps, not served here): a marker kept on its
// map until removed.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Copies a MarkerOptions' values and leaves the owning collection on remove. Unlike the library's
 * Marker, it has a public constructor, anchor and z-index are fixed with no setters, and
 * getIconBitmap, which the library lacks, exposes the icon's bitmap.
 */
public final class Marker {
    private final String id;
    private final Collection<Marker> map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private float alpha;
    private final float zIndex;
    private boolean visible = true;
    private Object tag;

    /** Made by GoogleMap.addMarker, which keeps it in map until it is removed. */
    public Marker(String id, MarkerOptions options, Collection<Marker> map) {
        if (options.position == null) throw new IllegalArgumentException("no position in MarkerOptions");
        this.id = id;
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.alpha = options.alpha;
        this.zIndex = options.zIndex;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** The icon's bitmap, or null for the default pin. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
