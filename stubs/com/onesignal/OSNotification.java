// Stand-in for OneSignal 4.x's OSNotification (push service, not served here); the app reaches it
// through c2_2.c() and calls d, getAdditionalData.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    private final String title;
    private final String body;
    private final JSONObject additionalData;

    OSNotification(String title, String body, JSONObject additionalData) {
        this.title = title;
        this.body = body;
        this.additionalData = additionalData;
    }

    public JSONObject d() {
        return additionalData;
    }

    @Override
    public String toString() {
        return "{title=" + title + ", body=" + body + ", additionalData=" + additionalData + "}";
    }
}
