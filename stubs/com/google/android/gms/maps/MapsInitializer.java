// Stand-in for Google Maps' MapsInitializer (play-services-maps, not served here): the stand-in
// map needs no renderer loaded, so initializing always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0, ConnectionResult.SUCCESS. */
    public static int initialize(Context context) {
        if (context == null) throw new NullPointerException("Context is null");
        return 0;
    }
}
