/*
 * Floating action button whose hide and show only animate its scale to 0 or 1, without calling the
 * superclass versions. It can also set a background tint that uses a separate colour for the
 * pressed state.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.util.ViewUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SDFloatingActionButton extends FloatingActionButton {

    public SDFloatingActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void hide() {
        animate().scaleX(0).scaleY(0).start();
    }

    @Override
    public void show() {
        animate().scaleX(1).scaleY(1).start();
    }

    public void applyTint(int color, int colorSelect) {
        // A ColorStateList uses the first matching row, so pressed takes colorSelect and every
        // unpressed state, focused or not, takes color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_pressed}
        };

        int[] colors = new int[]{
                ViewUtils.getColor(getContext(), colorSelect),
                ViewUtils.getColor(getContext(), color),
                ViewUtils.getColor(getContext(), colorSelect),
                ViewUtils.getColor(getContext(), color)
        };
        ColorStateList d;
        d = new ColorStateList(states, colors);
        super.setBackgroundTintList(d);
    }


    /**
     * Uses the same colour in every state.
     */
    public void setBackgroundTint(int color) {
        applyTint(color, color);
    }

}
