package events;

import java.util.Observable;

/**
 * Hands each push notification (BeanNotificationOS) the app receives to the open screens that observe it (chat, trip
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

    public void post(Object notification) {
        setChanged();
        notifyObservers(notification);
    }
}
