// Stand-in for Facebook's FacebookSdk (facebook-core, a sign-in service, not served here), under
// the shortened name the app calls: M(context) is sdkInitialize.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class i_2 {
    private static Context applicationContext;

    private i_2() {
    }

    /** sdkInitialize. */
    public static synchronized void M(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i("FacebookSdk", "SDK initialized for " + applicationContext.getPackageName());
    }
}
