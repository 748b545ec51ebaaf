// Stand-in for OneSignal 4.x's OSDeviceState (push service, not served here), under the shortened
// names the app calls: d areNotificationsEnabled, e isSubscribed, a isPushDisabled, c getUserId,
// b getPushToken. A snapshot made by h3_2.Y().
package com.onesignal;

public class t0_2 {
    private final boolean notificationsEnabled;
    private final boolean subscribed;
    private final boolean pushDisabled;
    private final String userId;
    private final String pushToken;

    t0_2(boolean notificationsEnabled, boolean subscribed, boolean pushDisabled, String userId, String pushToken) {
        this.notificationsEnabled = notificationsEnabled;
        this.subscribed = subscribed;
        this.pushDisabled = pushDisabled;
        this.userId = userId;
        this.pushToken = pushToken;
    }

    public boolean a() {
        return pushDisabled;
    }

    public String b() {
        return pushToken;
    }

    public String c() {
        return userId;
    }

    public boolean d() {
        return notificationsEnabled;
    }

    public boolean e() {
        return subscribed;
    }
}
