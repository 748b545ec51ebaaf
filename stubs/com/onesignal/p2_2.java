// Stand-in for OneSignal 4.x's OSSubscriptionObserver (push service, not served here), under the
// shortened name the app implements.
package com.onesignal;

public interface p2_2 {
    void onOSSubscriptionChanged(q2_2 stateChanges);
}
