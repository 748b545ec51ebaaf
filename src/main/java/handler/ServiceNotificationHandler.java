package handler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrofen.taxi.ApplicationClass;

import events.NotificationBus;

import app.notification.NotificationHelper;

import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Push about the service in progress (types 2, 4, 5, 6, 7, 8 and 10): a system notification that
 * opens the trip screen, and the same push handed to the open screens through NotificationBus
 * (the trip screen reloads the service or moves on to the summary).
 */
public class ServiceNotificationHandler {

    private static ServiceNotificationHandler instance;
    private Context context;

    public static ServiceNotificationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceNotificationHandler();
        }
        instance.context = context;
        return instance;
    }

    public void handle(BeanNotificationOS beanNotification) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, ApplicationClass.getInstance().getServiceProgressClass());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_ONE_SHOT
                            | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showNotification(beanNotification, pendingIntent, context);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "" + e.getMessage());
        }
        NotificationBus.getInstance().post(beanNotification);
    }
}
