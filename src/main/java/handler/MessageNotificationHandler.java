package handler;

import android.content.Context;
import android.util.Log;

import app.notification.NotificationHelper;

import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Push with a message for the passenger (types 9 and 20): grouped notifications with the driver's
 * photo (the push's value is the driver id). The photo is fetched while building, so it runs off
 * the main thread.
 */
public class MessageNotificationHandler {

    private static MessageNotificationHandler instance;
    private Context context;

    public static MessageNotificationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MessageNotificationHandler();
        }
        instance.context = context;
        return instance;
    }

    public void handle(final BeanNotificationOS beanNotification) {
        final Context fContext = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationHelper.showBigNotification(beanNotification, fContext);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "" + e.getMessage());
                }
            }
        }).start();
    }
}
