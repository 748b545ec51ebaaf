// Stand-in for Firebase's FirebaseApp (firebase-common, not served here), under the shortened name
// the app calls: q(context) is initializeApp. It keeps the application context for the other
// Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public class f_2 {
    private static f_2 defaultApp;
    private final Context applicationContext;

    private f_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** initializeApp: the first call makes the default app; later calls return it. */
    public static synchronized f_2 q(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            defaultApp = new f_2(app != null ? app : context);
        }
        return defaultApp;
    }

    public static synchronized f_2 getInstance() {
        if (defaultApp == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
