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

import androidx.core.app.l_2;
import androidx.core.app.o_2;

import app.util.ImageUtils;
import app.util.PreferencesUtils;
import app.util.ViewUtils;

import app.builder.NotificationBuilder;

import com.bumptech.glide.c_2;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.config.ConfigUtils;

import java.util.concurrent.Future;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Static state shared by all calls. messageCounter hands out per-message ids, and
 * summaryNotification is built once per process.
 */
public abstract class NotificationHelper {

    static int notificationId = 9999;
    static String channelGroup = "GROUP_1";
    static Notification summaryNotification;
    static  int messageCounter = 0;

    public static void showNotification(final BeanNotificationOS n, final PendingIntent intent, final Context fContext)
    {
        NotificationManager manager = (NotificationManager)fContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationChannel = "NOTIFICATION_CHANNEL";
        String  headerTitle = String.format(fContext.getString(R.string.mg_optional_ticket),fContext.getString(R.string.mg_company_name));
        // Every notification from this app is cleared first, so only this one remains visible.
        manager.cancelAll();
        l_2.e_2 builder  = new NotificationBuilder(fContext).createBuilder(notificationChannel);
        builder.D(headerTitle)
                .f(true)
                .G(System.currentTimeMillis())
                .i(true)
                .m(n.getTitle())
                .l(n.getBody())
                .C(new l_2.c_2().h(n.getBody()))
                .h(ViewUtils.getColor(fContext,R.color.colorPrimary))
                .k(intent);

        builder.A(R.drawable.ic_stat_onesignal_default);
        builder.y(2);

        //esto sirve para reproducir la alerta personalizada
        playAlertSound(fContext,builder,n.getType());
        Log.e("fnNotificarMensaje", "INFORMACION DE ID MENSAJE PUSH: " + n.getIdNotification());
        // The notification type is used as the id, so a later notification of the same type
        // replaces this one.
        manager.notify(n.getType(),builder.b());
    }

    public static void showSimpleNotification(final BeanNotificationOS n, final Context fContext)
    {
        Intent intent = new Intent();
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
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

        final l_2.e_2 builder  = new NotificationBuilder(fContext).createBuilder(notificationChannel);
        // The summary is built only on the first call, with that call's context, and reused
        // afterwards.
        if(summaryNotification == null)
        {
            builder.A(R.drawable.ic_stat_onesignal_default);
             summaryNotification = builder.y(2).q(channelGroup)
                     .i(true)
                     .h(ViewUtils.getColor(fContext,R.color.colorPrimary))
                    .r(2).s(true).b();
        }

        final String photoUrl = ApplicationClass.getInstance().getFotoUrl(n.getValue());
        final Future<Bitmap> future = c_2.t(fContext)
                .f()
                .G0(photoUrl)
                .K0();
        Bitmap original = BitmapFactory.decodeResource(fContext.getResources(),R.drawable.vector_driver_holder);
        Bitmap bitmap = original;
        try {
            // Future.get() blocks the calling thread until the image load finishes or fails. On
            // failure the bundled placeholder is used.
            bitmap = future.get();
        }
        catch (Exception ex)
        {
            bitmap = original;
        }finally {
            // The circle crop runs in finally, so both the loaded image and the placeholder are
            // cropped.
            bitmap = ImageUtils.toCircle(bitmap);
        }

        final l_2.e_2 messageBuilder  = new NotificationBuilder(fContext).createBuilder(notificationChannel);
        messageBuilder.q(channelGroup).D(headerTitle).f(true).G(System.currentTimeMillis())
                .i(true).y(2)
                .t(bitmap)
                .m(n.getTitle())
                .l(n.getBody())
                .E(new long[]{1000, 1000, 1000, 1000, 1000})
                .h(ViewUtils.getColor(fContext,R.color.colorPrimary))
                .k(i);


        messageBuilder.A(R.drawable.ic_stat_onesignal_default);

        playAlertSound(fContext,messageBuilder,n.getType());

        Log.e("fnNotificarMensaje", "INFORMACION DE ID MENSAJE PUSH: " + n.getIdNotification());
        // Ids start at 0 and rise by one per message until cancelAlert resets them. The value 9999
        // is kept for the summary.
        final int id = nextId();
        final Notification notification = messageBuilder.b();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        final o_2 manager = o_2.d(fContext);
        manager.f(id,notification);
        // The summary is posted only from the fifth message after a reset, when id is 4 or more.
        if(id > 3 )
        {
            manager.f(notificationId,summaryNotification);
        }
    }

    static int nextId()
    {
        return messageCounter++;
    }


    public static void playAlertSound(final Context fCtx, l_2.e_2 b, final int type)
    {
        String serviceInProgress = PreferencesUtils.getSharedValue(fCtx,"ServicioCurso");
        // An empty stored value means no service in progress, and the system default sound plays.
        if(!serviceInProgress.isEmpty())
        {
            final BeanServicioEnCurso sc = BeanMapper.fromJson(serviceInProgress,BeanServicioEnCurso.class);
            String packageName = "android.resource://"+fCtx.getPackageName()+"/";

            Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            Uri uri = null;
            // Only state 2 can play the bundled new_request sound, and only when
            // ConfigUtils.isEnabled returns false. Every other state uses the default.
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
            // The sound is played directly through Ringtone, separately from the notification
            // itself.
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
        // Resetting the counter makes the next message reuse id 0, replacing the earlier one. Only
        // the summary id is cancelled here.
        messageCounter = 0;
        Log.e(fCtx.getClass().getSimpleName(), "INFORMACION DE ID MENSAJE PUSH ACTIVITY ALERTA: " + notificationId);
        NotificationManager mNotificationManager =
                (NotificationManager) fCtx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

}
