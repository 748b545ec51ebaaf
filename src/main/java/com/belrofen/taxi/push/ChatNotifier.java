/*
 * A lazily created singleton that shows a chat notification which opens ActChat. It then posts the
 * same BeanNotificationOS on NotificationBus so in-app listeners see it too. Any exception is
 * caught and logged by its message, so a failing notification never reaches the caller.
 */
package com.belrofen.taxi.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrofen.taxi.activity.ActChat;

import events.NotificationBus;

import app.notification.NotificationHelper;

import pe.com.renlerel.bean.push.BeanNotificationOS;

public class ChatNotifier {

    private static ChatNotifier instance;
    private static Context appContext;

    /**
     * Only the Context from the first call is stored. Later calls return the existing instance and
     * ignore their argument.
     */
    public static ChatNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new ChatNotifier();
            appContext = context;
        }
        return instance;
    }

    void showNotification(BeanNotificationOS beanNotification) {

        try {
            Intent intent = new Intent();
            intent.setClass(appContext, ActChat.class);

            beanNotification.setBody(beanNotification.getBody());

            // Request code 0 with FLAG_UPDATE_CURRENT makes every chat notification reuse and
            // update the same PendingIntent. FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE
            // stops the intent from being filled in by the receiver.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_ONE_SHOT
                            | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showNotification(beanNotification, pendingIntent, appContext);
            NotificationBus.getInstance().post(beanNotification);

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

    }
}
