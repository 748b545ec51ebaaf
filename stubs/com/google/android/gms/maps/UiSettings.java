// Stand-in for Google Maps' UiSettings (play-services-maps, not served here): the map's gesture
// and control switches. MapView reads the scroll switch when the map is dragged.
package com.google.android.gms.maps;

/**
 * Holds the gesture and control switches, all on at first; only scroll can be read back, unlike
 * the library's UiSettings, which has a getter for each switch.
 */
public final class UiSettings {
    private boolean scrollGestures = true;
    private boolean zoomGestures = true;
    private boolean tiltGestures = true;
    private boolean rotateGestures = true;
    private boolean compass = true;
    private boolean mapToolbar = true;
    private boolean myLocationButton = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = tiltGestures = rotateGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    @Override
    public String toString() {
        return "UiSettings{scroll=" + scrollGestures + ", zoom=" + zoomGestures + ", tilt=" + tiltGestures + ", rotate=" + rotateGestures
                + ", compass=" + compass + ", toolbar=" + mapToolbar + ", myLocationButton=" + myLocationButton + "}";
    }
}
