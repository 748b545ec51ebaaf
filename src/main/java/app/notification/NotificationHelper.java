/*
 * Posts push notifications in two ways and plays an alert sound chosen from the stored in-progress
 * service state. showNotification replaces every shown notification with one keyed by the message
 * type. showBigNotification adds a grouped message with a circular photo, numbered by a static
 * counter, and posts a shared group summary once enough messages exist. cancelAlert resets that
 * counter and removes the summary. The static fields hold this state for the whole process.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.util.ImageUtils;
import app.util.PreferencesUtils;
import app.util.ViewUtils;

import notification.NotificationBuilder;

import com.bumptech.glide.Glide;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import config.ConfigUtils;

import java.util.concurrent.Future;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;

public abstract class NotificationHelper {

    /**
     * Fixed id used only for the group summary notification.
     */
    static int notificationId = 9999;
    static String channelGroup = "GROUP_1";
    /**
     * Built on the first showBigNotification call and reused afterwards, so its colour comes from
     * the context of that first call.
     */
    static Notification summaryNotification;
    static  int messageCounter = 0;

    public static void showNotification(final BeanNotificationOS n, final PendingIntent intent, final Context fContext)
    {
        NotificationManager manager = (NotificationManager)fContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationChannel = "NOTIFICATION_CHANNEL";
        String  headerTitle = String.format(fContext.getString(R.string.mg_optional_ticket),fContext.getString(R.string.mg_company_name));
        // Clears every notification of this app, including grouped big notifications, so only the
        // new one stays visible.
        manager.cancelAll();
        NotificationCompat.Builder builder  = new NotificationBuilder(fContext).createBuilder(notificationChannel);
        builder.setSubText(headerTitle)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setColorized(true)
                .setContentTitle(n.getTitle())
                .setContentText(n.getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(n.getBody()))
                .setColor(ViewUtils.getColor(fContext,R.color.colorPrimary))
                .setContentIntent(intent);

        builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
        // 2 is NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2);

        //esto sirve para reproducir la alerta personalizada
        playAlertSound(fContext,builder,n.getType());
        Log.e("fnNotificarMensaje", "INFORMACION DE ID MENSAJE PUSH: " + n.getIdNotification());
        // The message type doubles as the notification id, so a later message of the same type
        // replaces this one.
        manager.notify(n.getType(),builder.build());
    }

    public static void showSimpleNotification(final BeanNotificationOS n, final Context fContext)
    {
        Intent intent = new Intent();
        // Wraps an empty Intent. FLAG_IMMUTABLE is required for PendingIntents on recent Android
        // versions.
        final PendingIntent i =  PendingIntent.getActivity(fContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        showNotification(n,i,fContext);
    }

    public static void showBigNotification(final BeanNotificationOS n, final Context fContext)
    {
        Intent intent = new Intent();
        String  headerTitle = String.format(fContext.getString(R.string.mg_optional_ticket),fContext.getString(R.string.mg_company_name));
        final PendingIntent i =  PendingIntent.getActivity(fContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String notificationChannel = "NOTIFICATION_CHANNEL";

        final NotificationCompat.Builder builder  = new NotificationBuilder(fContext).createBuilder(notificationChannel);
        if(summaryNotification == null)
        {
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
             // Group alert behaviour 2 is GROUP_ALERT_CHILDREN, so only the child messages alert
             // and the summary stays silent.
             summaryNotification = builder.setPriority(2).setGroup(channelGroup)
                     .setColorized(true)
                     .setColor(ViewUtils.getColor(fContext,R.color.colorPrimary))
                    .setGroupAlertBehavior(2).setGroupSummary(true).build();
        }

        final String photoUrl = ApplicationClass.getInstance().getFotoUrl(n.getValue());
        final Future<Bitmap> future = Glide.with(fContext)
                .asBitmap()
                .load(photoUrl)
                .submit();
        Bitmap original = BitmapFactory.decodeResource(fContext.getResources(),R.drawable.vector_driver_holder);
        Bitmap bitmap = original;
        try {
            // Blocks until Glide finishes loading. Any failure, including a call from the main
            // thread where Glide refuses to block, falls back to the placeholder. The finally
            // block then crops whichever bitmap is kept to a circle.
            bitmap = future.get();
        }
        catch (Exception ex)
        {
            bitmap = original;
        }finally {
            bitmap = ImageUtils.toCircle(bitmap);
        }

        final NotificationCompat.Builder messageBuilder  = new NotificationBuilder(fContext).createBuilder(notificationChannel);
        messageBuilder.setGroup(channelGroup).setSubText(headerTitle).setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setColorized(true).setPriority(2)
                .setLargeIcon(bitmap)
                .setContentTitle(n.getTitle())
                .setContentText(n.getBody())
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setColor(ViewUtils.getColor(fContext,R.color.colorPrimary))
                .setContentIntent(i);


        messageBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);

        playAlertSound(fContext,messageBuilder,n.getType());

        Log.e("fnNotificarMensaje", "INFORMACION DE ID MENSAJE PUSH: " + n.getIdNotification());
        final int id = nextId();
        final Notification notification = messageBuilder.build();
        // Adds the system default vibration on top of the explicit pattern set above.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        final NotificationManagerCompat manager = NotificationManagerCompat.from(fContext);
        manager.notify(id,notification);
        // With ids starting at 0, the summary is first posted with the fifth message (id 4) and
        // re-posted for each later one.
        if(id > 3 )
        {
            manager.notify(notificationId,summaryNotification);
        }
    }

    /**
     * Post-increment returns the current counter, so the first call after start or after
     * cancelAlert yields 0.
     */
    static int nextId()
    {
        return messageCounter++;
    }


    /**
     * Plays the sound directly through a Ringtone instead of attaching it to the builder. With no
     * stored service it uses the default notification sound. Otherwise the stored JSON is parsed,
     * and only state 2 with ConfigUtils disabled switches to the bundled new_request sound.
     */
    public static void playAlertSound(final Context fCtx, NotificationCompat.Builder b, final int type)
    {
        String serviceInProgress = PreferencesUtils.getSharedValue(fCtx,"ServicioCurso");
        if(!serviceInProgress.isEmpty())
        {
            final BeanServicioEnCurso sc = BeanMapper.fromJson(serviceInProgress,BeanServicioEnCurso.class);
            // Prefix that, followed by a resource id, addresses a raw resource of this package as
            // a Uri.
            String packageName = "android.resource://"+fCtx.getPackageName()+"/";

            Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            Uri uri = null;
            switch (sc.getFlagEstado())
            {
                case 1:
                    uri = defaultUri;
                    break;
                case 2: //se pasa el parametro defaultUri para que reproduzca por defecto cuando la configuracion
                    //aun esta encendida

                    uri  = ConfigUtils.isEnabled(fCtx) ? defaultUri : Uri.parse(packageName+R.raw.new_request); //aca se reproduce cuando la configuracion esta apagada
                    break;
                default:
                    uri = defaultUri;
                    break;
            }
            Ringtone r = RingtoneManager.getRingtone(fCtx, uri);
            r.play();

        }
        else
        {
            Uri defaultSoundUri= Settings.System.DEFAULT_NOTIFICATION_URI;
            Ringtone r = RingtoneManager.getRingtone(fCtx, defaultSoundUri);
            r.play();
        }
    }

    public static void clearServiceState(final Context fCtx)
    {
        PreferencesUtils.setPrivateValue(fCtx,"ServicioCurso","");
    }

    public static void cancelAlert(final Context fCtx )
    {
        // Resetting the counter makes later big notifications reuse ids from 0, replacing old
        // ones; only the summary is cancelled here.
        messageCounter = 0;
        Log.e(fCtx.getClass().getSimpleName(), "INFORMACION DE ID MENSAJE PUSH ACTIVITY ALERTA: " + notificationId);
        NotificationManager mNotificationManager =
                (NotificationManager) fCtx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

}
