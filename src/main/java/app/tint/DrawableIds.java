/*
 * Drawable resource ids that ProgressDrawable loads as tile images.
 */
package app.tint;

public abstract class DrawableIds {
    public static final int trackDrawableRes = 2131231245;
    public static final int progressDrawableRes = 2131231246;
}
