// Stand-in for Firebase Remote Config (firebase-config, not served here; there is no remote
// project to fetch from). Values come from the defaults the app's settings give: the XML resource
// xml/remote_config_defaults (Remote Config's <defaultsMap><entry><key/><value/></entry> form),
// loaded when the instance is made. Fetching finds nothing newer, so the defaults stay the answer.
// o(settings) is setConfigSettingsAsync and h() is fetchAndActivate, as the app calls them.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.f_2;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import remoteconfig.RemoteConfigSettings;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private RemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
        int id = context.getResources().getIdentifier("remote_config_defaults", "xml", context.getPackageName());
        if (id != 0) setDefaultsAsync(id);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig(f_2.getInstance().getApplicationContext());
        return instance;
    }

    /** setConfigSettingsAsync. */
    public Task<Void> o(RemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** fetchAndActivate: succeeds with false, as no fetched values are newer than those in use. */
    public Task<Boolean> h() {
        return Tasks.forResult(false);
    }

    /** The value for key, or "" when there is none. */
    public String getString(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value != null ? value : "";
        }
    }

    /** Reads a defaults XML resource; its entries replace the defaults of the same keys. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key.trim(), value != null ? value : "");
                        key = value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Could not read the defaults resource", e);
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }
}
