package ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen. A message kept longer than a toast lasts is shown
 * again until its time is up; cancel() takes the current one away.
 */
public abstract class ToastUtils {
    private static Toast current;
    private static CountDownTimer timer;

    public static void show(Context context, String message) {
        showWithGravityAndDuration(context, message, 0, 0);
    }

    public static void showWithGravity(Context context, String message, int gravity) {
        showWithGravityAndDuration(context, message, gravity, 0);
    }

    /**
     * gravity 0 keeps the default place; durationMs above a long toast's length keeps the message
     * on screen that long.
     */
    public static void showWithGravityAndDuration(Context context, String message, int gravity, long durationMs) {
        cancel();
        final Toast toast = Toast.makeText(context.getApplicationContext(), message,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        current = toast;
        toast.show();
        if (durationMs > 3500) {
            timer = new CountDownTimer(durationMs, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    toast.show();
                }

                @Override
                public void onFinish() {
                    toast.cancel();
                }
            }.start();
        }
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
