/*
 * Each public constructor passes a layout (0 for none), a title and a message to the private one,
 * which inflates the default dialog view, fills it and creates an AlertDialog.Builder over it.
 * Buttons, cancelable state and full width are set on that view or builder before create, which
 * builds the AlertDialog, keeps it for getDialog and adds the full-width listener if asked.
 * setCancelable and setFullWidth only take effect when called before create.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import res.LayoutIds;
import res.ViewIds;

/**
 * Dialog built on the app's dialog layout: an optional title and message, an optional content
 * layout, and buttons whose listeners decide themselves when to close the dialog.
 */
public class DialogBuilder {
	/**
	 * Null until create runs; button listeners can reach it through getDialog to dismiss it.
	 */
	protected AlertDialog dialog;
	private final AlertDialog.Builder builder;
	private final View view;
	private boolean fullWidth = false;

	public DialogBuilder(Context context, String message) {
		// Layout 0 adds no content view and the empty title hides the header.
		this(context, 0, "", message);
	}

	public DialogBuilder(Context context, String title, String message) {
		this(context, 0, title, message);
	}

	public DialogBuilder(Context context, int layout) {
		this(context, layout, "", "");
	}

	public DialogBuilder(Context context, int layout, int title) {
		// The title is given as a string resource id and resolved here.
		this(context, layout, context.getString(title), "");
	}

	public DialogBuilder(Context context, int layout, String title) {
		this(context, layout, title, "");
	}

	private DialogBuilder(Context context, int layout, String title, String message) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no root because it has no parent yet; setView on the builder gives it one.
		view = inflater.inflate(LayoutIds.DEFAULT_LAYOUT, null);
		((TextView) view.findViewById(ViewIds.TITLE)).setText(title);
		// An empty title hides the header, an empty message its text.
		if (title.isEmpty()) {
			view.findViewById(ViewIds.HEADER).setVisibility(View.GONE);
		}
		TextView messageView = (TextView) view.findViewById(ViewIds.MESSAGE);
		messageView.setText(message);
		if (message.isEmpty()) {
			messageView.setVisibility(View.GONE);
		}
		// 0 marks "no content layout", as the public constructors without a layout pass.
		if (layout != 0) {
			LinearLayout content = (LinearLayout) view.findViewById(ViewIds.CONTENT);
			// Inflating against content without attaching keeps the content layout's own params;
			// addView then attaches it once.
			content.addView(inflater.inflate(layout, content, false));
		}
		// Not cancelable by default, so back presses and outside taps do not close the dialog
		// unless setCancelable(true) is called before create.
		builder = new AlertDialog.Builder(context).setView(view).setCancelable(false);
	}

	/**
	 * The listener runs on every click and closes the dialog itself when it should.
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(ViewIds.POSITIVE_BUTTON, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(ViewIds.NEGATIVE_BUTTON, text, listener);
	}

	private void setButton(int id, String text, View.OnClickListener listener) {
		// The bar is shown with each button, so it becomes visible as soon as either button is
		// set.
		view.findViewById(ViewIds.BUTTON_BAR).setVisibility(View.VISIBLE);
		Button button = (Button) view.findViewById(id);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		// Calling again for the same button relabels it and replaces its previous listener.
		button.setOnClickListener(listener);
	}

	public void setCancelable(boolean cancelable) {
		// Changes only the builder, so a dialog already created keeps its old setting.
		builder.setCancelable(cancelable);
	}

	// The window takes the whole screen width once the dialog shows.
	public void setFullWidth(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	/**
	 * Searches the whole dialog view, so ids from the content layout can be found too, e.g. to
	 * read an input.
	 */
	public View findView(int id) {
		return view.findViewById(id);
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public AlertDialog create() {
		dialog = builder.create();
		// fullWidth is read only here, so setting it after create changes nothing.
		if (fullWidth) {
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					// The transparent background removes the window's own frame around the layout;
					// the width then spans the screen while the height follows the content.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			});
		}
		return dialog;
	}
}
