package message;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * One message bar at a time at the bottom of the screen; a new message replaces the one shown.
 * The duration is Snackbar's (0 long, -1 short, -2 until dismissed).
 */
public class MessageBar {
    private static MessageBar instance;
    private Snackbar current;

    public static synchronized MessageBar getInstance() {
        if (instance == null) {
            instance = new MessageBar();
        }
        return instance;
    }

    public void show(Activity activity, View anchor, String message, int duration) {
        dismiss();
        View view = anchor != null ? anchor : activity.findViewById(android.R.id.content);
        current = Snackbar.make(view, message, duration);
        current.show();
    }

    public void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
