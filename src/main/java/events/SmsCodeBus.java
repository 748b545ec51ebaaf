package events;

import java.util.Observable;

/**
 * Hands the verification code read from an SMS to the screen waiting for it (the SMS receivers
 * post, the phone verification screen observes).
 */
public class SmsCodeBus extends Observable {
    private static SmsCodeBus instance;

    public static synchronized SmsCodeBus getInstance() {
        if (instance == null) {
            instance = new SmsCodeBus();
        }
        return instance;
    }

    public void post(String code) {
        setChanged();
        notifyObservers(code);
    }
}
