package events;

import java.util.Observable;

import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Hands each push notification the app receives to the open screens that observe it (chat, trip
 * in progress).
 */
public class NotificationBus extends Observable {
    private static NotificationBus instance;

    public static synchronized NotificationBus getInstance() {
        if (instance == null) {
            instance = new NotificationBus();
        }
        return instance;
    }

    public void post(BeanNotificationOS notification) {
        setChanged();
        notifyObservers(notification);
    }
}
