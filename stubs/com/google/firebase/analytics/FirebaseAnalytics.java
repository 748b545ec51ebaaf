// Stand-in for Firebase Analytics (firebase-analytics, not served here): a(name, params) is
// logEvent; events are written to the log and kept in memory in the order logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** logEvent. */
    public void a(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Pair<>(name, copy));
        Log.i("FirebaseAnalytics", "Logging event: " + name + ", params=" + copy);
    }

    /** The events logged so far, oldest first. */
    public List<Pair<String, Bundle>> getEvents() {
        return new ArrayList<>(events);
    }
}
