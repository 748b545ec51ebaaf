/*
 * Builds a Dialog holding a spinner and a message text in a horizontal row, which the back key
 * cannot close; setMessage changes the text while it shows. show and dismiss act only when the
 * dialog is not already in that state, so repeated calls do nothing.
 */
package progress;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Non-cancelable wait dialog with a spinner and a message; it remembers the request it waits for.
 */
public class ProgressDialog {
    private final Dialog dialog;
    private final TextView messageView;
    private long requestId;

    public ProgressDialog(Activity activity, String message) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp turned into pixels, e.g. 32 px at density 2.0, used around the row and between the
        // spinner and the text.
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        dialog.setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
