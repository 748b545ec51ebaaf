// Stand-in for OneSignal 4.x's OneSignal class (push service, not served here), under the
// shortened names the app calls: O0 initWithContext, F1 setAppId, T1
// unsubscribeWhenNotificationsAreDisabled, C1 sendTag, y addSubscriptionObserver, Y getDeviceState,
// F clearOneSignalNotifications. Once it has a context and an app id it registers this device
// (a user id and push token made once and kept in its preferences) and tells the subscription
// observers. The app's remote-notification handler is the class named in the manifest meta-data
// com.onesignal.NotificationServiceExtension; deliverNotification hands a push to it, as the
// push service would.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class h3_2 {
    private static final String TAG = "OneSignal";
    private static Context appContext;
    private static String appId;
    private static boolean unsubscribeWhenNotificationsAreDisabled;
    private static boolean registered;
    private static final Map<String, String> tags = new HashMap<>();
    private static final List<p2_2> subscriptionObservers = new ArrayList<>();
    private static OSSubscriptionState subscription = new OSSubscriptionState(false);

    /** OSRemoteNotificationReceivedHandler: the app's handler of a push as it arrives. */
    public interface b0_2 {
        void remoteNotificationReceived(Context context, c2_2 notificationReceivedEvent);
    }

    /** initWithContext. */
    public static synchronized void O0(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (a new process) registers again.
        if (app != appContext) registered = false;
        appContext = app;
        registerWhenReady();
    }

    /** setAppId. */
    public static synchronized void F1(String newAppId) {
        appId = newAppId;
        registerWhenReady();
    }

    /** unsubscribeWhenNotificationsAreDisabled. */
    public static synchronized void T1(boolean set) {
        unsubscribeWhenNotificationsAreDisabled = set;
    }

    /** sendTag. */
    public static synchronized void C1(String key, String value) {
        tags.put(key, value);
        Log.i(TAG, "sendTag " + key + "=" + value);
    }

    /** addSubscriptionObserver. */
    public static synchronized void y(p2_2 observer) {
        subscriptionObservers.add(observer);
    }

    /** getDeviceState: null before initWithContext, as in the SDK. */
    public static synchronized t0_2 Y() {
        if (appContext == null) return null;
        SharedPreferences prefs = prefs();
        return new t0_2(notificationsEnabled(), isSubscribed(), false,
                registered ? prefs.getString("user_id", null) : null, registered ? prefs.getString("push_token", null) : null);
    }

    /** clearOneSignalNotifications: the stand-in shows no notifications of its own, so none are left to clear. */
    public static void F() {
        Log.i(TAG, "clearOneSignalNotifications");
    }

    /**
     * Hands a push (title, body, additional data) to the app's remote-notification handler, on the
     * calling thread. Returns false when the app has none declared or the push service is not set up.
     */
    public static boolean deliverNotification(String title, String body, JSONObject additionalData) {
        Context context;
        synchronized (h3_2.class) {
            context = appContext;
            if (context == null || appId == null) return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String handlerClass = meta == null ? null : meta.getString("com.onesignal.NotificationServiceExtension");
            if (handlerClass == null) return false;
            b0_2 handler = (b0_2) Class.forName(handlerClass).getDeclaredConstructor().newInstance();
            OSNotification notification = new OSNotification(title, body, additionalData);
            Log.i(TAG, "Notification received: " + notification);
            handler.remoteNotificationReceived(context, new c2_2(notification));
            return true;
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot start the NotificationServiceExtension", e);
        }
    }

    private static void registerWhenReady() {
        if (appContext == null || appId == null || registered) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            List<p2_2> observers;
            OSSubscriptionState from, to;
            synchronized (h3_2.class) {
                if (registered) return;
                SharedPreferences prefs = prefs();
                if (!prefs.contains("user_id")) {
                    prefs.edit().putString("user_id", UUID.randomUUID().toString()).putString("push_token", UUID.randomUUID().toString()).apply();
                }
                registered = true;
                from = subscription;
                to = subscription = new OSSubscriptionState(isSubscribed());
                observers = new ArrayList<>(subscriptionObservers);
            }
            Log.i(TAG, "Device registered for app " + appId + ": " + prefs().getString("user_id", null));
            if (from.g() != to.g()) {
                for (p2_2 observer : observers) observer.onOSSubscriptionChanged(new q2_2(from, to));
            }
        });
    }

    private static boolean notificationsEnabled() {
        return NotificationManagerCompat.from(appContext).areNotificationsEnabled();
    }

    private static boolean isSubscribed() {
        return registered && (notificationsEnabled() || !unsubscribeWhenNotificationsAreDisabled);
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
    }
}
