/*
 * Wraps one BeanNotificationOS, read through a getter; it stays null until it is filled.
 */
package pe.com.renlerel.bean.push;

/**
 * Reply of wmObtenerNotificacionOS.
 */
public class BeanNotification {
    private BeanNotificationOS valueNotificationOS;

    public BeanNotificationOS getValueNotificationOS() {
        return valueNotificationOS;
    }
}
