// Stand-in for Google Maps' Projection (play-services-maps, not served here): screen pixels of map
// points for the camera at the time it was taken (Web Mercator, 256 dp world at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double scale;
    private final double originX, originY;

    Projection(GoogleMap map) {
        this.scale = map.worldSize(map.getCameraPosition().zoom);
        // World pixel of the screen's top-left corner: the target sits at the centre of the padded area.
        this.originX = worldX(map.getCameraPosition().target.longitude, scale) - map.centerX();
        this.originY = worldY(map.getCameraPosition().target.latitude, scale) - map.centerY();
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude, scale) - originX), (int) Math.round(worldY(location.latitude, scale) - originY));
    }

    static double worldX(double longitude, double scale) {
        return (longitude + 180.0) / 360.0 * scale;
    }

    static double worldY(double latitude, double scale) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    static LatLng fromWorld(double x, double y, double scale) {
        double longitude = x / scale * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(latitude, longitude);
    }
}
