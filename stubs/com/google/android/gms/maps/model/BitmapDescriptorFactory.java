// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps, not served here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // The map keeps its own copy, so the caller may recycle or reuse its bitmap.
        return new BitmapDescriptor(image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, false));
    }
}
