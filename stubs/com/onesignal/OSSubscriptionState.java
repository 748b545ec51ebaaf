// Stand-in for OneSignal 4.x's OSSubscriptionState (push service, not served here); the app reads
// it only through q2_2 and calls g, isSubscribed.
package com.onesignal;

public class OSSubscriptionState {
    private final boolean subscribed;

    OSSubscriptionState(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean g() {
        return subscribed;
    }

    @Override
    public String toString() {
        return "{isSubscribed=" + subscribed + "}";
    }
}
