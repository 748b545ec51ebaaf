/*
 * Layout that reserves the height of the system status bar, read from the platform's
 * status_bar_height dimension, or no height when the transparent attribute is set.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import styleable.StatusBarAttrs;

public class SDStatusBar extends LinearLayout {
    private boolean transparent = false;

    public SDStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs, 0);
    }

    /**
     * Without attributes, or without the transparent attribute, transparent stays false.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StatusBarAttrs.STATUS_BAR_ATTRS);
            transparent = a.getBoolean(StatusBarAttrs.TRANSPARENT, transparent);
            a.recycle();
        }
    }

    /**
     * Returns 0 when the dimension is missing or the lookup throws.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (transparent) {
            result = 0;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, getStatusBarHeight());
        // super.onMeasure sets the final size, taking the minimum height as a floor, so the bar is
        // at least that tall unless the parent's spec fixes its height.
        setMinimumHeight(getStatusBarHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
