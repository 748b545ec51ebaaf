// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps, not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(map -> new CameraPosition(map.getCameraPosition().target, map.getCameraPosition().zoom + amount));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    /** The highest zoom that shows the whole box inside the map, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> map.fit(bounds, map.width(), map.height(), padding));
    }

    /** As newLatLngBounds(bounds, padding), for a map of the given size in pixels. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(map -> map.fit(bounds, width, height, padding));
    }
}
