// Stand-in for OneSignal 4.x's OSSubscriptionStateChanges (push service, not served here), under
// the shortened names the app calls: a getFrom, b getTo.
package com.onesignal;

public class q2_2 {
    private final OSSubscriptionState from;
    private final OSSubscriptionState to;

    q2_2(OSSubscriptionState from, OSSubscriptionState to) {
        this.from = from;
        this.to = to;
    }

    public OSSubscriptionState a() {
        return from;
    }

    public OSSubscriptionState b() {
        return to;
    }

    @Override
    public String toString() {
        return "{from=" + from + ", to=" + to + "}";
    }
}
