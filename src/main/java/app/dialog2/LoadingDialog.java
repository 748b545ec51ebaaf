/*
 * Wraps a non-cancelable dialog that shows the loading layout over the whole window; show and hide
 * check isShowing first, so repeated calls do nothing.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import res.LayoutIds;

public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutIds.LOADING_DIALOG);
        // A transparent background leaves only the layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Both dimensions fill the parent, so the dialog covers the screen instead of wrapping its
        // content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
