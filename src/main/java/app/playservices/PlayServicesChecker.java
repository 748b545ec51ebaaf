package app.playservices;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public abstract class PlayServicesChecker {

    // 0 when Google Play services can be used, else the ConnectionResult code that says why not
    public static int checkAvailability(Context context) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
    }
}
