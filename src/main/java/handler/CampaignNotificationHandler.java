/*
 * Shows a campaign push as a plain system notification through NotificationHelper. The singleton's
 * context is replaced on every getInstance call, so handle always uses the context of the latest
 * caller.
 */
package handler;

import android.content.Context;
import android.util.Log;

import app.notification.NotificationHelper;

import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Push of a campaign or promotion (type 11): a plain system notification.
 */
public class CampaignNotificationHandler {

    private static CampaignNotificationHandler instance;
    private Context context;

    public static CampaignNotificationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CampaignNotificationHandler();
        }
        instance.context = context;
        return instance;
    }

    public void handle(BeanNotificationOS beanNotification) {
        try {
            NotificationHelper.showSimpleNotification(beanNotification, context);
        } catch (Exception e) {
            // A failure is only logged; the concatenation turns a null message into the text
            // "null".
            Log.e(getClass().getSimpleName(), "" + e.getMessage());
        }
    }
}
