package pe.com.renlerel.broadcast;

/**
 * The broadcast of the alarm that wakes the app's background services; ServerConfig.cancelWakeUp
 * cancels it.
 */
public abstract class WakeUpServices {
    public static final String ACTION = "pe.com.renlerel.broadcast.WAKE_UP_SERVICES";
}
