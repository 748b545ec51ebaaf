/*
 * Inflates a layout into a bar pinned to the top of a given parent with a top margin, adds it on
 * show and removes it on dismiss. A main-thread Handler posts the hide runnable after durationMs.
 * show and dismiss both cancel any pending hide first, so a repeated show restarts the countdown
 * and a pending hide never outlives a dismiss.
 */
package pe.com.selnelia.view.topsnackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A bar with a custom layout shown at the top of a parent layout for a given time, or until
 * dismissed.
 */
public class SDTopSnackBar {
    private final ViewGroup parent;
    private final View view;
    private final long durationMs;
    /**
     * Bound to the main looper, so the timed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private SDTopSnackBar(ViewGroup parent, View view, long durationMs) {
        this.parent = parent;
        this.view = view;
        this.durationMs = durationMs;
    }

    /**
     * parent must be a ViewGroup (a CoordinatorLayout or a FrameLayout); topOffset is the
     * distance in pixels from the parent's top.
     */
    public static SDTopSnackBar make(View parent, Context context, int layout, long durationMs, int topOffset) {
        ViewGroup group = (ViewGroup) parent;
        // Inflating against the group without attaching lets the root read its layout attributes;
        // the params are then replaced below.
        View view = LayoutInflater.from(context).inflate(layout, group, false);
        ViewGroup.MarginLayoutParams params;
        // The params class must match the parent type. Both kinds take gravity TOP so the bar sits
        // at the top.
        if (group instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams p = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.TOP;
            params = p;
        } else {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.TOP;
            params = p;
        }
        params.topMargin = topOffset;
        view.setLayoutParams(params);
        return new SDTopSnackBar(group, view, durationMs);
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void show() {
        // Adding only when detached lets show be called again on a visible bar just to restart its
        // timer.
        if (view.getParent() == null) {
            parent.addView(view);
        }
        handler.removeCallbacks(hide);
        // A duration of 0 or less keeps the bar until dismiss is called.
        if (durationMs > 0) {
            handler.postDelayed(hide, durationMs);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(hide);
        if (view.getParent() != null) {
            parent.removeView(view);
        }
    }
}
