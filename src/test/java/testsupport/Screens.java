package testsupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user on the screens: types, taps what is shown and enabled, reads dialogs and toasts. */
public final class Screens {
    private Screens() {
    }

    public static void type(Activity screen, int id, String text) {
        type((TextView) screen.findViewById(id), text);
    }

    public static void type(TextView field, String text) {
        assertTrue(field + " is not shown", field.isShown());
        field.setText(text);
    }

    public static void tap(View view) {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " is disabled", view.isEnabled());
        view.performClick();
        BlockingDialogs.idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** For buttons that a timer of the screen enables once their fields are filled. */
    public static void tapWhenEnabled(Activity screen, int id) {
        View button = screen.findViewById(id);
        waitFor(button::isEnabled);
        tap(button);
    }

    /**
     * Types into a field of a screen whose timer enables a button from its fields: the button changes
     * only when the main thread runs, and the timer's thread ends once the screen is destroyed.
     */
    public static void typeThenButtonFollowsUntilClosed(ActivityController<? extends Activity> opened, int fieldId, String text, int buttonId)
            throws InterruptedException {
        long timers = timerThreads();
        View button = opened.get().findViewById(buttonId);
        waitFor(() -> !button.isEnabled());
        type(opened.get(), fieldId, text);
        Thread.sleep(1000);
        assertFalse("the button changed off the main thread", button.isEnabled());
        waitFor(button::isEnabled);
        opened.pause().stop().destroy();
        waitFor(() -> timerThreads() < timers);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    /** Taps a button of the dialog on top. */
    public static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** All the text the dialog on top shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** A view under this one shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static String lastToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Lets the screen work (main looper, background tasks) until it starts another one. */
    public static Intent nextScreen(Activity screen) {
        Intent[] next = new Intent[1];
        BlockingDialogs.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 15000);
        assertTrue("no screen was opened", next[0] != null);
        return next[0];
    }

    public static void waitFor(BooleanSupplier condition) {
        BlockingDialogs.idleUntil(condition, 15000);
        assertTrue("the screen did not get there in time; it shows " + dialogText() + " / toast " + lastToast(),
                condition.getAsBoolean());
    }
}
