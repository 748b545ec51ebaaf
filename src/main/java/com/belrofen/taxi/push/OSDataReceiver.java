/*
 * Receives push payloads as JSON, maps them to BeanNotificationOS and starts a NotificationTask
 * with this object as its NotificationListener. The result comes back through onNotification. That
 * method drops a null bean and any id that ApplicationClass reports as a duplicate, then routes
 * the bean by its numeric type to a singleton handler or to ChatNotifier. Types that
 * dispatchByType does not list are ignored.
 */
package com.belrofen.taxi.push;

import android.content.Context;
import android.util.Log;

import com.onesignal.c2_2;
import com.onesignal.h3_2;
import com.belrofen.taxi.ApplicationClass;

import handler.CampaignNotificationHandler;
import handler.MessageNotificationHandler;
import handler.OfferNotificationHandler;
import handler.ServiceNotificationHandler;

import org.json.JSONObject;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.NotificationTask;

public class OSDataReceiver implements h3_2.b0_2, NotificationTask.NotificationListener {

    @Override
    public void remoteNotificationReceived(Context context, c2_2 oSNotification) {
        try {
            JSONObject data = oSNotification.c().d();
            String strJsonPrincipal = data.toString();
            Log.e("SDOneSignalPush", strJsonPrincipal);
            // Only a non-empty JSON string is mapped. Exceptions thrown while reading or mapping
            // the payload are caught and printed, so a malformed push never reaches
            // onNotification.
            if (!strJsonPrincipal.isEmpty()) {
                BeanNotificationOS bean = BeanMapper.fromJson(strJsonPrincipal, BeanNotificationOS.class);
                Log.e("SDOneSignalPush", "Request : " + BeanMapper.toJson(bean));
                new NotificationTask(context, this)
                        .start(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNotification(BeanNotificationOS beanNotificationOS, Context context) {
        Log.e("SDOneSignalPush", "Response : " + BeanMapper.toJson(beanNotificationOS));

        if (beanNotificationOS == null) return;

        // When checkNotificationDuplicate returns true for this id, the bean is dropped before any
        // handler sees it.
        if (ApplicationClass.getInstance().checkNotificationDuplicate(beanNotificationOS.getIdNotification())) return;

        dispatchByType(beanNotificationOS, context);
    }

    private void dispatchByType(BeanNotificationOS beanNotificationOS, Context context) {
        // Example: type 9 or 20 goes to MessageNotificationHandler, 22 goes to ChatNotifier, and
        // 1, 3 or 12 match no case, so nothing happens.
        int type = beanNotificationOS.getType();
        switch (type) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                ServiceNotificationHandler.getInstance(context).handle(beanNotificationOS);
                break;
            case 9:
                MessageNotificationHandler.getInstance(context).handle(beanNotificationOS);
                break;
            case 11:
                CampaignNotificationHandler.getInstance(context).handle(beanNotificationOS);
                break;
            case 20:
                MessageNotificationHandler.getInstance(context).handle(beanNotificationOS);
                break;
            case 21:
                OfferNotificationHandler.getInstance(context).handle(beanNotificationOS);
                break;
            case 22:
                ChatNotifier.getInstance(context).showNotification(beanNotificationOS);
                break;
        }
    }
}
