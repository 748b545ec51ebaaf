package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.util.AppConstants;

/**
 * Blocking form of BottomAlertDialog. The constructor shows the sheet and points both buttons at
 * endDialog with 1 or 0, keeping their layout text. showBlocking then runs a nested Looper.loop
 * until the message sent by endDialog quits it by throwing. ERROR, WARNING and INFORMATION dialogs
 * hide the negative button.
 */
public class BottomBlockingDialog extends BottomAlertDialog {
	private int result;
	private Handler handler;
	private boolean wired;

	public BottomBlockingDialog(final Context context, String message, AppConstants.MessageType dialogTyp) {
		super(context, message);
		try {
			// Shown first, then the buttons are rewired using the text they already have.
			show();
			setPositiveButton(this.positiveButton.getText(), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					endDialog(1);
				}
			});
			setNegativeButton(this.negativeButton.getText(), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					endDialog(0);
				}
			});
			// Set only after both buttons are rewired; on failure the dialog is dismissed and
			// showBlocking returns 0.
			wired = true;
			if (dialogTyp != AppConstants.MessageType.ERROR && dialogTyp != AppConstants.MessageType.WARNING
					&& dialogTyp != AppConstants.MessageType.INFORMATION) {
				return;
			}
			// ERROR, WARNING and INFORMATION keep only the positive button.
			this.negativeButton.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	public void endDialog(int result) {
		Log.v(getClass().getSimpleName(), "endDialog: (" + result + ")");
		this.dismiss();
		this.result = result;
		// Uses the handler that showBlocking creates, so a click before showBlocking has no
		// handler to use.
		Message m = this.handler.obtainMessage();
		this.handler.sendMessage(m);
	}

	public int showBlocking() {
		Log.v("SDAlertBottom", "<showDialog>");
		if (!wired) {
			return this.result;
		}
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				Looper.getMainLooper().quit();
				// The throw unwinds Looper.loop, and the catch below turns it into a return of
				// result.
				throw new RuntimeException();
			}
		};
		try {
			Looper.loop();
		} catch (RuntimeException ignored) {
		}
		return this.result;
	}
}
