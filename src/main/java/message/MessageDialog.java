/*
 * Wraps a DialogBuilder that holds the message. addButton appends buttons to the builder's CONTENT
 * view and returns this so calls can be chained. Each button's click closes the dialog before the
 * listener hears the button's id, so the listener may open another dialog.
 */
package message;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogBuilder;
import res.ViewIds;

/**
 * A message with one button per choice; each button has the id the caller gives it, and a click
 * tells the listener which one was pressed.
 */
public class MessageDialog {
    private final DialogBuilder builder;
    private final DialogListener listener;
    private AlertDialog dialog;

    public MessageDialog(Context context, String message, DialogListener listener) {
        this.builder = new DialogBuilder(context, message);
        this.listener = listener;
        // Cancelable, so back or a tap outside closes the dialog without any button, and the
        // listener hears nothing.
        builder.setCancelable(true);
    }

    public MessageDialog addButton(final int btnId, String text) {
        // The builder's CONTENT view must be a LinearLayout, or the cast throws.
        LinearLayout content = (LinearLayout) builder.findView(ViewIds.CONTENT);
        Button button = new Button(content.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onButtonClick(MessageDialog.this, btnId);
                }
            }
        });
        content.addView(button);
        return this;
    }

    public void show() {
        // The dialog is created on the first show only; later calls show the same instance again.
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.show();
    }

    public void dismiss() {
        // Before the first show there is nothing to close, so this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface DialogListener {
        void onButtonClick(MessageDialog dialog, int btnId);
    }
}
