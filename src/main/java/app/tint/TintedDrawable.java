/*
 * Base drawable that keeps alpha, an explicit color filter and a tint, and hands subclasses a
 * canvas moved to the bounds' origin along with the bounds' size. setTint and setTintList go
 * through updateTintFilter, which builds a PorterDuff filter from the tint color for the current
 * state; state changes rebuild it the same way. getActiveColorFilter prefers the explicit filter
 * over the tint filter, and subclasses apply it in drawContent.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

abstract class TintedDrawable extends Drawable implements Tintable {
    protected int alpha = 255;
    protected ColorStateList tintList;
    /**
     * With SRC_IN the tint color replaces the content's color wherever the content is opaque.
     */
    protected PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    protected ColorFilter colorFilter;
    protected PorterDuffColorFilter tintFilter;
    private final ConstantState constantState = new TintedConstantState();

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setAlpha(int alpha) {
        // Setting the same alpha again causes no redraw.
        if (alpha != this.alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTint(int color) {
        // A single color becomes a list with one color for every state.
        setTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;

        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;

        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    protected abstract void drawContent(Canvas canvas, int width, int height);

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        // Empty bounds draw nothing, so drawContent always gets a non-zero width and height;
        // TiledDrawable would otherwise scale by zero.
        if (width == 0 || height == 0) {
            return;
        }

        // Restoring to this count also undoes any scaling drawContent applied.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        drawContent(canvas, width, height);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    protected ColorFilter getActiveColorFilter() {
        return colorFilter != null ? colorFilter : tintFilter;
    }

    // Rebuilds the tint filter for the current state; returns whether a redraw is needed.
    private boolean updateTintFilter() {
        if (tintList == null || tintMode == null) {
            // With no tint, a redraw is needed only if a tint filter existed before.
            boolean changed = tintFilter != null;
            tintFilter = null;
            return changed;
        }

        // Picks the color for the current state, or transparent if the list has none for it.
        final int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
        tintFilter = new PorterDuffColorFilter(color, tintMode);
        // Reports a change every time, even when the color is the same.
        return true;
    }

    @Override
    public boolean isStateful() {
        // Only a stateful tint list makes state changes matter.
        return tintList != null && tintList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returning true tells the framework the look changed and a redraw is needed.
        return updateTintFilter();
    }

    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    private class TintedConstantState extends ConstantState {
        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            // Hands back this very instance, not a copy, so every drawable made from this state
            // shares its alpha, tint and filter.
            return TintedDrawable.this;
        }
    }
}
