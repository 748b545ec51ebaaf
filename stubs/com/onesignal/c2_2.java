// Stand-in for OneSignal 4.x's OSNotificationReceivedEvent (push service, not served here), under
// the shortened names the app calls: c getNotification.
package com.onesignal;

public class c2_2 {
    private final OSNotification notification;

    c2_2(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification c() {
        return notification;
    }
}
