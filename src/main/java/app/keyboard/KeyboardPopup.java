/*
 * Measures the soft keyboard height with an invisible popup that spans the full height of the
 * screen and has zero width. It is anchored on the activity's content root. Every global layout of
 * the popup's content runs updateKeyboardHeight. That method subtracts the bottom of the visible
 * frame from the screen height plus the top cutout height, records the result in KeyboardState,
 * and calls the registered listeners when the value changes. showPopup has to succeed before any
 * measurement happens, and clearAndDismiss drops all listeners before closing the popup.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.PopupWindow;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;

public final class KeyboardPopup extends PopupWindow {

    /**
     * Receives the new keyboard height in pixels, which is 0 or less while the keyboard is closed,
     * together with the current configuration orientation.
     */
    public interface KeyboardHeightListener {
        void onHeightChanged(int height, int orientation);
    }

    private final Activity activity;
    private View contentView;
    private View anchorView;
    /**
     * Starts at -1 so that the first real measurement differs from it and reaches the listeners.
     */
    private int lastKeyboardHeight = -1;
    /**
     * Raw list, so notifyListeners casts each element back to KeyboardHeightListener.
     */
    private ArrayList listeners = new ArrayList();

    public KeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View layout = View.inflate(activity, LayoutIds.keyboardPopup, null);
        setContentView(layout);

        contentView = getContentView().findViewById(ViewIds.popupRoot);
        // Resize mode shrinks the popup's visible frame above the keyboard, and that frame's
        // bottom is the value updateKeyboardHeight measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // With zero width the popup covers no content, while the full height keeps its frame
        // spanning the screen.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        anchorView = activity.findViewById(android.R.id.content);
        // Registered on the popup's own content, so the callback fires whenever the keyboard
        // changes the popup's layout.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener());
    }

    // The keyboard height is the part of the screen hidden below the visible frame.
    private void updateKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        int orientation = activity.getResources().getConfiguration().orientation;
        // Example: screen height 2000, top cutout 80, visible bottom 1280 gives 800. With the
        // keyboard closed the bottom is 2080, so the result is 0.
        int keyboardHeight = screenSize.y + getCutoutHeight() - rect.bottom;
        // The height is stored only when it is positive, so KeyboardState keeps the last open
        // height after the keyboard closes.
        KeyboardState.INSTANCE.setKeyboardOpen(keyboardHeight > 0 ? 1 : 0);
        if (keyboardHeight > 0) {
            KeyboardState.INSTANCE.setKeyboardHeight(keyboardHeight);
        }
        // Listeners fire only on a change, and the new value is saved afterwards as the baseline
        // for the next layout.
        if (keyboardHeight != lastKeyboardHeight) {
            notifyListeners(keyboardHeight, orientation);
        }
        lastKeyboardHeight = keyboardHeight;
    }

    private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
        final KeyboardPopup popup = this;
        return () -> handleGlobalLayout(popup);
    }

    private static final void handleGlobalLayout(KeyboardPopup popup) {
        popup.updateKeyboardHeight();
    }

    // Sums the heights of the display cutouts that touch the top edge.
    private int getCutoutHeight() {
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return 0;
        }

        int result = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        WindowInsets insets = decorView.getRootWindowInsets();
        // The DisplayCutout API exists from API 28, so on older devices the cutout adds 0.
        if (sdkVersion >= 28) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                for (Rect rect : cutout.getBoundingRects()) {
                    // Only rectangles that start at the top edge count. Two top cutouts of 80
                    // pixels each add 160.
                    if (rect.top == 0) {
                        result += rect.bottom - rect.top;
                    }
                }
            }
        }
        return result;
    }

    private void notifyListeners(int keyboardHeight, int orientation) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((KeyboardHeightListener) iterator.next()).onHeightChanged(keyboardHeight, orientation);
        }
    }

    public final void addListener(KeyboardHeightListener listener) {
        listeners.add(listener);
    }

    public final void clearAndDismiss() {
        listeners.clear();
        dismiss();
    }

    public final void showPopup() {
        // showAtLocation needs the anchor to be attached to a window. A null token, or a popup
        // that is already showing, makes this call do nothing.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
