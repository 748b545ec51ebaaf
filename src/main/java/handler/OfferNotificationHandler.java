package handler;

import android.content.Context;
import android.util.Log;

import app.notification.NotificationHelper;

import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Push about a driver's fare offer (type 21): a plain system notification; the offers themselves
 * reach the screens through SrvListenerOfertas.
 */
public class OfferNotificationHandler {

    private static OfferNotificationHandler instance;
    private Context context;

    public static OfferNotificationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OfferNotificationHandler();
        }
        instance.context = context;
        return instance;
    }

    public void handle(BeanNotificationOS beanNotification) {
        try {
            NotificationHelper.showSimpleNotification(beanNotification, context);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "" + e.getMessage());
        }
    }
}
