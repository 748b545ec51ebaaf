// Stand-in for Firebase Remote Config (firebase-config, not served here; there is no remote
// project to fetch from). A fetch reads the console's published parameters, which are the
// service's: stubs/remoteconfig/consola.properties (or -Dremoteconfig.consola=path), and activates
// them. Before a fetch, and for keys the console lacks, getString answers "" (the app sets no
// defaults). o(settings) is setConfigSettingsAsync and h() is fetchAndActivate, as the app calls them.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import remoteconfig.RemoteConfigSettings;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> active = new HashMap<>();
    private RemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** setConfigSettingsAsync. */
    public Task<Void> o(RemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** fetchAndActivate: true when the fetched values differ from the active ones; fails if the console can't be read. */
    public Task<Boolean> h() {
        Properties console = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(System.getProperty("remoteconfig.consola",
                "stubs/remoteconfig/consola.properties")), StandardCharsets.UTF_8)) {
            console.load(r);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        Map<String, String> fetched = new HashMap<>();
        for (String key : console.stringPropertyNames()) fetched.put(key, console.getProperty(key));
        synchronized (active) {
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    /** The active value for key, or "" when there is none. */
    public String getString(String key) {
        synchronized (active) {
            String value = active.get(key);
            return value != null ? value : "";
        }
    }
}
