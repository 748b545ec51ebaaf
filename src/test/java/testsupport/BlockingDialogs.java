package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import app.dialog.BlockingAlertDialog;
import com.belrofen.taxi3222222.R;

/**
 * The app shows its server messages in a dialog that blocks in a nested Looper.loop() until the
 * user taps OK (app.dialog.BlockingAlertDialog). Under Robolectric that nested loop either kills
 * or stops the main looper, so for every test (src/test/resources/robolectric.properties) the
 * passenger taps OK at once: TapsOk closes the message and the screen carries on as after the tap.
 */
public final class BlockingDialogs {

    /** What crashed the app's threads and coroutines; the next idle() throws it into the test. */
    private static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> CRASHES.add(crash));
    }

    private BlockingDialogs() {
    }

    /** The passenger taps OK on each server message at once. */
    @Implements(BlockingAlertDialog.class)
    public static class TapsOk {
        @RealObject
        BlockingAlertDialog dialogo;

        @Implementation
        public int showBlocking() {
            // A message with no text shows the passenger only Aceptar: the test fails at the next idle.
            if (((android.widget.TextView) dialogo.findView(R.id.dialog_message)).getText().toString().trim().isEmpty()) {
                CRASHES.add(new AssertionError("a blank server message was shown"));
            }
            dialogo.getDialog().dismiss();
            return 1;
        }
    }

    /** Idles the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (!CRASHES.isEmpty()) throw new AssertionError("the app crashed", CRASHES.remove(0));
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
}
