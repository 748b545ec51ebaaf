/*
 * Modal alert built on DialogBuilder. showBlocking waits in a nested Looper.loop until a button is
 * pressed, then returns 1 for OK or 0 for cancel. The constructor adds the buttons and shows the
 * dialog at once. endDialog stores the result and sends a message to the handler that showBlocking
 * creates, so showBlocking must run before any click.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.util.AppConstants;

import res.StringIds;

public class BlockingAlertDialog extends DialogBuilder {
	/**
	 * Stays 0 if no button was pressed, or if showing failed.
	 */
	private int result;
	private Handler handler;
	private boolean shown;

	public BlockingAlertDialog(final Context context, String message, AppConstants.MessageType dialogTyp) {
		super(context, "", message);
		try {
			setPositiveButton((String) context.getText(StringIds.OK_BUTTON), new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					endDialog(1);
				}
			});
			// Only types other than ERROR, WARNING and INFORMATION get a cancel button.
			if (dialogTyp != AppConstants.MessageType.ERROR && dialogTyp != AppConstants.MessageType.WARNING
					&& dialogTyp != AppConstants.MessageType.INFORMATION) {
				setNegativeButton((String) context.getText(StringIds.CANCEL_BUTTON), new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						endDialog(0);
					}
				});
			}
			create().show();
			// Set only after show succeeded; if it stays false, showBlocking returns at once.
			shown = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void endDialog(int result) {
		Log.v(getClass().getSimpleName(), "endDialog: (" + result + ")");
		dialog.dismiss();
		this.result = result;
		Message m = handler.obtainMessage();
		handler.sendMessage(m);
	}

	public int showBlocking() {
		Log.v("SDAlertDialog", "<showDialog>");
		if (!shown) {
			return this.result;
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				Looper.getMainLooper().quit();
				// Throwing out of handleMessage unwinds Looper.loop, and the catch below turns
				// that into a normal return.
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
