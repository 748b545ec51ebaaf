/*
 * Material bottom-sheet dialog made from one inflated layout, with a header, a message or custom
 * content area, and an optional positive/negative button bar. The constructor makes it
 * non-cancelable, fills the views in initialize and registers a show listener. setStartExpanded
 * registers that listener again after changing its flag. setPositiveButton and setNegativeButton
 * make the bar and a button visible. They wrap the caller's listener so the dialog can dismiss
 * itself first when dismissOnButtonClick is set.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.resource.MaterialIds;

import ui.ToastUtils;

import app.AppContext;
import res.LayoutIds;
import app.common.ThemeIds;
import res.ViewIds;

public class BottomAlertDialog extends BottomSheetDialog {
	/**
	 * Container made visible by either button setter.
	 */
	private View buttonBar;
	private Context context;
	/**
	 * Only read in onShow; while it is false, the peek height is set to the sheet's full height.
	 */
	private boolean expanded = false;
	/**
	 * When true, onShow moves the sheet to STATE_EXPANDED.
	 */
	private boolean startExpanded = false;
	/**
	 * When true, the button wrappers dismiss the dialog before calling the caller's listener.
	 */
	private boolean dismissOnButtonClick = false;
	/**
	 * Package-private so BottomBlockingDialog can reuse the button's current text.
	 */
	Button positiveButton;
	Button negativeButton;

	public BottomAlertDialog(Context context, String message) {
		// Layout 0 with an empty title and a message takes the message branch of initialize.
		this(context, 0, "", message);
	}

	private void initialize(int layout, String title, String message) {
		int contentLayout;
		// A configured layout id of 0 means none is set, so DEFAULT_LAYOUT is used.
		int defaultLayout = AppContext.getConfig().getLayoutId();
		if (defaultLayout == 0) {
			defaultLayout = LayoutIds.DEFAULT_LAYOUT;
		}

		// This one view supplies the header, button bar, title, message and content area looked up
		// below.
		View view = getLayoutInflater().inflate(defaultLayout, null);
		setContentView(view);

		buttonBar = (View) view.findViewById(ViewIds.BUTTON_BAR);
		positiveButton = (Button) view.findViewById(ViewIds.POSITIVE_BUTTON);
		negativeButton = (Button) view.findViewById(ViewIds.NEGATIVE_BUTTON);
		TextView titleView = (TextView) view.findViewById(ViewIds.TITLE);
		// A non-empty message takes the title from the app config and ignores the title and layout
		// arguments. For example, BottomAlertDialog(ctx, "Saved") shows the config title above
		// "Saved".
		if (!message.isEmpty()) {
			// setzte die Überschrift aus Config (Anwendung)
			titleView.setText(AppContext.getConfig().getTitle());
			// Dialog-Nachricht
			TextView messageView = (TextView) view.findViewById(ViewIds.MESSAGE);
			messageView.setText(message);
		} else {
			// With no message, the given title is shown and the header is hidden when the title is
			// empty.
			titleView.setText(title);
			LinearLayout header = (LinearLayout) view.findViewById(ViewIds.HEADER);
			if (title.isEmpty()) {
				header.setVisibility(View.GONE);
			}
			// Layout 0 reuses defaultLayout as the content; any other id is inflated instead.
			if (layout == 0) {
				contentLayout = defaultLayout;
			} else {
				contentLayout = layout;
			}
			View content = getLayoutInflater().inflate(contentLayout, null);

			LinearLayout layoutContent = (LinearLayout) view.findViewById(ViewIds.CONTENT);
			// Clears the area first, so only the inflated content remains in it.
			layoutContent.removeAllViews();
			layoutContent.addView(content, 0);
		}

		// The behavior is looked up on the parent that setContentView placed the view in.
		final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());

		behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onSlide(View bottomSheet, float newOffset) {

				// Every slide and state change shows a toast with the raw value.
				ToastUtils.show(context, "slideOffset = " + newOffset);

			}

			@Override
			public void onStateChanged(View view, int newState) {
				ToastUtils.show(context, "NewState = " + newState);
				switch (newState) {
					case BottomSheetBehavior.STATE_COLLAPSED:
						// Collapsing the sheet closes the dialog.
						dismiss();
						break;

					case BottomSheetBehavior.STATE_EXPANDED:
						break;

					case BottomSheetBehavior.STATE_HIDDEN:
						break;

					case BottomSheetBehavior.STATE_DRAGGING:
						// Each drag is answered by forcing STATE_EXPANDED, which keeps the sheet
						// fully open.
						behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
						break;

					case BottomSheetBehavior.STATE_SETTLING:
						break;
				}

			}
		});

	}

	/**
	 * Dialog holds one OnShowListener, so each call replaces the last one; it only matters if made
	 * before show.
	 */
	private void setupShowListener() {
		setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				// Fetches the sheet frame by MaterialIds.BOTTOM_SHEET from the shown dialog.
				FrameLayout bottomSheet = (FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialog)
						.findViewById(MaterialIds.BOTTOM_SHEET);
				final View view = bottomSheet;
				final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
				behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

					@Override
					public void onSlide(View bottomSheet, float newOffset) {

					}

					@Override
					public void onStateChanged(View view, int newState) {

						switch (newState) {
							case BottomSheetBehavior.STATE_COLLAPSED:
								break;

							case BottomSheetBehavior.STATE_EXPANDED:
								view.requestLayout();
								break;

							case BottomSheetBehavior.STATE_HIDDEN:
								// Hiding the sheet, for example by swiping it away, dismisses the
								// dialog.
								dismiss();
								break;

							case BottomSheetBehavior.STATE_DRAGGING:
								break;

							case BottomSheetBehavior.STATE_SETTLING:
								break;
						}

					}
				});

				if (!expanded) {
					// With the peek height equal to the sheet's current height, the collapsed
					// state shows the whole sheet.
					behavior.setPeekHeight(view.getHeight());
				}
				if (startExpanded) {
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}

			}
		});
	}

	public void setDismissOnButtonClick(boolean dismissOnClick) {
		this.dismissOnButtonClick = dismissOnClick;
	}

	public void setStartExpanded(boolean expanded) {
		this.startExpanded = expanded;
		// Re-registers the listener so the next show reads the new flag.
		setupShowListener();
	}

	public void setNegativeButton(CharSequence text, final android.view.View.OnClickListener listener) {
		// Each call replaces the text and listener set by an earlier call.
		buttonBar.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dismissOnButtonClick) {
					dismiss();
				}
				listener.onClick(v);

			}
		});
	}

	public void setPositiveButton(CharSequence text, final android.view.View.OnClickListener listener) {
		buttonBar.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		if (AppContext.getConfig().hasButtonColor()) {
			String color = AppContext.getConfig().getButtonColor();
			// Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a color name, and
			// throws IllegalArgumentException on anything else.
			positiveButton.setTextColor(Color.parseColor(color));
		}
		positiveButton.setText(text);
		positiveButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dismissOnButtonClick) {
					dismiss();
				}
				listener.onClick(v);

			}
		});
	}

	@Override
	public void create() {
		// The soft-input mode is set before the window is built, so the keyboard stays hidden when
		// the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.create();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Unlike initialize, this always shows the header, even for an empty title.
		TextView titleView = (TextView) findViewById(ViewIds.TITLE);
		titleView.setText(title);
		LinearLayout header = (LinearLayout) findViewById(ViewIds.HEADER);
		header.setVisibility(View.VISIBLE);
	}

	public BottomAlertDialog(Context context, int layout) {
		this(context, layout, "", "");
	}

	public BottomAlertDialog(Context context, int layout, String title) {
		this(context, layout, title, "");
	}

	public BottomAlertDialog(Context context, int layout, String title, String message) {
		super(context, ThemeIds.DIALOG_THEME);
		this.context = context;
		// The dialog closes only through code or the state callbacks, not through back or an
		// outside tap.
		setCancelable(false);
		initialize(layout, title, message);
		setupShowListener();
	}

}
