package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import pe.com.selnelia.bean.BeanChannel;

/**
 * Creates the app's notification channels (Android 8 and later) and the builders posted on them.
 */
public class NotificationBuilder {

    private Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * Creating a channel that exists only updates its name and description.
     */
    public void createChannel(BeanChannel beanChannel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(beanChannel.getIdChannel(),
                    beanChannel.getNameChannel(), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(beanChannel.getDescriptionChannel());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    public NotificationCompat.Builder createBuilder(String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }
}
