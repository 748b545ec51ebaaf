package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belrofen.taxi3222222.R;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app shows its server messages in a dialog that blocks in a nested Looper.loop() until the
 * user taps OK (app.dialog.BlockingAlertDialog), then leaves that loop by asking the main looper
 * to quit. A device refuses to quit its main looper (the call throws, which ends the nested loop);
 * Robolectric shuts its main-looper control down instead, so the test's next idle() fails. Here a
 * user taps OK on each such dialog (from a watcher thread, through the main looper, while the main
 * thread waits in the nested loop), and the main looper is put back in service after each one, as
 * on a device.
 */
public final class BlockingDialogs {
    private static volatile Thread watcher;

    private BlockingDialogs() {
    }

    /** Starts the user that answers blocking message dialogs with OK (once per test JVM). */
    public static synchronized void answerWithOk() {
        if (watcher != null && watcher.isAlive()) return;
        final Thread main = Looper.getMainLooper().getThread();
        final Handler handler = new Handler(Looper.getMainLooper());
        watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                if (waitsInBlockingDialog(main)) {
                    handler.post(() -> {
                        Dialog d = ShadowDialog.getLatestDialog();
                        View ok = d == null ? null : d.findViewById(R.id.dialog_positive);
                        if (ok != null && d.isShowing()) ok.performClick();
                    });
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "user-taps-ok");
        watcher.setDaemon(true);
        watcher.start();
    }

    private static boolean waitsInBlockingDialog(Thread main) {
        for (StackTraceElement e : main.getStackTrace()) {
            if (e.getClassName().equals("app.dialog.BlockingAlertDialog") && e.getMethodName().equals("showBlocking")) {
                return true;
            }
        }
        return false;
    }

    /** Idles the main looper (after putting it back in service if a blocking dialog shut it). */
    public static void idle() {
        reopenMainLooper();
        shadowOf(Looper.getMainLooper()).idle();
        reopenMainLooper();
    }

    /** Idles the main looper until the condition holds (background tasks finish meanwhile). */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void reopenMainLooper() {
        try {
            Object shadow = Shadow.extract(Looper.getMainLooper());
            Field f = shadow.getClass().getDeclaredField("looperControlService");
            f.setAccessible(true);
            Object service = f.get(shadow);
            Field state = service.getClass().getDeclaredField("state");
            state.setAccessible(true);
            if (!"SHUTDOWN".equals(String.valueOf(state.get(service)))) return;
            Field queue = service.getClass().getDeclaredField("controlQueue");
            queue.setAccessible(true);
            ((Collection) queue.get(service)).clear();
            state.set(service, Enum.valueOf((Class) state.getType(), "UNPAUSED"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
