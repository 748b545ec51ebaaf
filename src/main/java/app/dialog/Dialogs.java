/*
 * Static helpers that show simple alerts, either as a centered DialogBuilder dialog or as a
 * BottomAlertDialog sheet. Every helper goes through showAlertDialog or showBottomSheet. Both add
 * an OK button that dismisses and then calls the positive listener if one is given. They add a
 * cancel button only when a negative listener is given. showAlertWithPositive and
 * showBottomSheetWithPositive pass an empty negative listener just to make that button appear.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import app.util.ViewUtils;

import res.StringIds;

public abstract class Dialogs extends ViewUtils {

	/**
	 *
	 * Zeigt eine Alert-Box an.
	 *
	 * @param who
	 *            Activity, die die Dialogbox anzeigt.
	 * @param message
	 *            Nachricht die ausgegeben wird.
	 */
	public static void showMessage(Context who, String message) {
		// Both listeners null, so the dialog has only OK, and OK just dismisses it.
		showAlertDialog(who, message, null, null);
	}

	public static void showMessageWithPositive(Context who, String message, OnClickListener positive) {
		showAlertDialog(who, message, positive, null);
	}

	public static void showAlertDialog(final Context who, String message, OnClickListener positive,
			final OnClickListener negative) {
		final DialogBuilder builder = new DialogBuilder(who, message);

		builder.setPositiveButton((String) who.getText(StringIds.OK_BUTTON), new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses before calling the listener; a null positive listener means dismiss
				// only.
				builder.getDialog().dismiss();
				if (positive != null) {
					positive.onClick(view);
				}
			}

		});
		// A null negative listener means no cancel button at all.
		if (negative != null) {
			builder.setNegativeButton((String) who.getText(StringIds.CANCEL_BUTTON), new OnClickListener() {
				@Override
				public void onClick(View view) {
					builder.getDialog().dismiss();
					negative.onClick(view);
				}
			});
		}

		builder.create().show();
	}

	// Zeigt den Dialog mit einem Abbrechen-Button, der ihn nur schließt.
	public static void showAlertWithPositive(Context who, String message, OnClickListener positiveAction) {
		// The empty listener is never null, so showAlertDialog adds the cancel button.
		showAlertDialog(who, message, positiveAction, new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	public static void showBottomMessage(Context who, String message) {
		showBottomSheet(who, message, null, null);
	}

	public static void showBottomMessageWithPositive(Context who, String message, OnClickListener positive) {
		showBottomSheet(who, message, positive, null);
	}

	public static void showBottomSheet(Context who, String message, OnClickListener positive,
			final OnClickListener negative) {
		// The message constructor makes the sheet show the config title above the message.
		final BottomAlertDialog dialog = new BottomAlertDialog(who, message);
		dialog.setPositiveButton(who.getText(StringIds.OK_BUTTON), new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (positive != null) {
					positive.onClick(view);
				}
			}

		});
		if (negative != null) {
			dialog.setNegativeButton(who.getText(StringIds.CANCEL_BUTTON), new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					negative.onClick(view);
				}
			});
		}
		// Dialog.show builds the dialog itself, so no separate create call is needed here.
		dialog.show();
	}

	public static void showBottomSheetWithPositive(Context who, String message, OnClickListener positive) {
		// The empty listener makes the cancel button appear; pressing it only dismisses the sheet.
		showBottomSheet(who, message, positive, new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

}
