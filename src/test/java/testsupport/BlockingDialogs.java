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
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The app shows its server messages in a dialog that blocks in a nested Looper.loop() until the
 * user taps OK (app.dialog.BlockingAlertDialog), then leaves that loop by asking the main looper
 * to quit. On a device the main looper refuses (the call throws, which ends the nested loop, and
 * the app catches it) and goes on serving. Robolectric either records that exception as the
 * looper's death or shuts its main-looper control down. Here a user taps OK on each such dialog
 * (from a watcher thread, through the main looper, while the main thread waits in the nested
 * loop), and the main looper goes on serving afterwards, as on a device.
 */
public final class BlockingDialogs {
    private static Thread watcher;

    private BlockingDialogs() {
    }

    /** Starts the user that answers the blocking message dialogs with OK. */
    public static synchronized void answerWithOk() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        if (watcher != null && watcher.isAlive()) return;
        final Thread main = Looper.getMainLooper().getThread();
        final Handler handler = new Handler(Looper.getMainLooper());
        watcher = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(50);
                    if (!waitsInBlockingDialog(main)) continue;
                    handler.post(() -> {
                        // The message dialog, newest first (a loader may have opened after it).
                        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
                        for (int i = shown.size() - 1; i >= 0; i--) {
                            Dialog d = shown.get(i);
                            View ok = d.findViewById(R.id.dialog_positive);
                            if (ok != null && d.isShowing()) {
                                ok.performClick();
                                return;
                            }
                        }
                    });
                    while (waitsInBlockingDialog(main)) Thread.sleep(10);
                    keepMainLooperServing();
                }
            } catch (InterruptedException e) {
                // test JVM ends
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

    /** Idles the main looper. */
    public static void idle() {
        keepMainLooperServing();
        shadowOf(Looper.getMainLooper()).idle();
        keepMainLooperServing();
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

    // Robolectric's control of the main looper, shut down by the refused quit, is put back.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void keepMainLooperServing() {
        try {
            Object shadow = Shadow.extract(Looper.getMainLooper());
            Field f = shadow.getClass().getDeclaredField("looperControlService");
            f.setAccessible(true);
            Object service = f.get(shadow);
            Field lock = service.getClass().getDeclaredField("lock");
            lock.setAccessible(true);
            synchronized (lock.get(service)) {
                Field state = service.getClass().getDeclaredField("state");
                state.setAccessible(true);
                if (!"SHUTDOWN".equals(String.valueOf(state.get(service)))) return;
                Field queue = service.getClass().getDeclaredField("controlQueue");
                queue.setAccessible(true);
                ((Collection) queue.get(service)).clear();
                state.set(service, Enum.valueOf((Class) state.getType(), "UNPAUSED"));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
