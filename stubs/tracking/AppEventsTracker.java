// Stand-in for Facebook's app events (AppEventsLogger.activateApp, facebook-core, not served
// here), under the name the app calls it by. There is no events service to report to.
package tracking;

import android.app.Application;
import android.util.Log;

public final class AppEventsTracker {
    private AppEventsTracker() {
    }

    public static void activate(Application application) {
        Log.i("AppEventsTracker", "App activated: " + application.getPackageName());
    }
}
