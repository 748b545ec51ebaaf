// Stand-in for Google Maps' MapStyleOptions (play-services-maps, not served here): the JSON style
// a map is given.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
