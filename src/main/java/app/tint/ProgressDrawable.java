/*
 * Builds a three-layer progress drawable in which each layer repeats one tinted tile, and lets
 * callers set the tile count of all layers at once. Each tile is a TiledDrawable tinted with a
 * color resolved from a theme attribute. The primary flag picks which tile and colors the
 * background and secondary layers use. getTiledLayer unwraps a layer by id for setTileCount and
 * getProgressAspectRatio.
 */
package app.tint;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.appcompat.content.res.AppCompatResources;

import me.zhanghai.android.materialratingbar.internal.ThemeUtils;

public class ProgressDrawable extends LayerDrawable {
    public ProgressDrawable(Context context, boolean primary) {
        // When primary is true, the secondary layer gets color 0 as a raw color, not an attribute;
        // otherwise it is the track tile tinted with the track color.
        super(new Drawable[] {
                createTintedLayer(primary ? DrawableIds.progressDrawableRes : DrawableIds.trackDrawableRes, primary ? AttrIds.progressColorAttr : AttrIds.highlightColorAttr, context),
                primary ? createSecondaryLayer(DrawableIds.progressDrawableRes, 0, context) : createProgressLayer(DrawableIds.trackDrawableRes, AttrIds.trackColorAttr, context),
                createProgressLayer(DrawableIds.progressDrawableRes, AttrIds.trackColorAttr, context),
        });

        // Index 0 is a bare TiledDrawable. Indexes 1 and 2 are wrapped in ClipDrawable.
        setId(0, android.R.id.background);
        setId(1, android.R.id.secondaryProgress);
        setId(2, android.R.id.progress);
    }

    private static Drawable createProgressLayer(int drawableResId, int colorResId, Context context) {
        // Gravity 3 is LEFT and orientation 1 is HORIZONTAL, so at level 5000 of 10000 the left
        // half of the tiles shows.
        return new ClipDrawable(
                createTintedLayer(drawableResId, colorResId, context),
                3,
                1
        );
    }

    /**
     * Unlike createProgressLayer, the color argument is used as a color directly, with no theme
     * lookup.
     */
    private static Drawable createSecondaryLayer(int drawableResId, int colorResId, Context context) {
        return new ClipDrawable(
                createTiledDrawable(drawableResId, colorResId, context),
                3,
                1
        );
    }

    private static Drawable createTintedLayer(int drawableResId, int colorResId, Context context) {
        return createTiledDrawable(drawableResId, ThemeUtils.getColorFromAttrRes(colorResId, context), context);
    }

    private static Drawable createTiledDrawable(int drawableResId, int color, Context context) {
        final TiledDrawable drawable = new TiledDrawable(AppCompatResources.getDrawable(context, drawableResId));
        // Mutating first keeps the tint off other drawables loaded from the same resource.
        drawable.mutate();
        drawable.setTint(color);
        return drawable;
    }

    private TiledDrawable getTiledLayer(int id) {
        final Drawable layer = findDrawableByLayerId(id);

        // The casts follow the layer layout set in the constructor; any other id throws.
        switch (id) {
            case android.R.id.background:
                return (TiledDrawable) layer;
            case android.R.id.secondaryProgress:
            case android.R.id.progress:
                return (TiledDrawable) ((ClipDrawable) layer).getDrawable();
        }

        throw new RuntimeException();
    }

    public float getProgressAspectRatio() {
        final Drawable tile = getTiledLayer(android.R.id.progress).getTile();
        // Width over height of one tile, e.g. a 24x16 tile gives 1.5.
        return (float) tile.getIntrinsicWidth() / (float) tile.getIntrinsicHeight();
    }

    public void setTileCount(int value) {
        // All three layers get the same count so their tiles line up.
        getTiledLayer(android.R.id.background).setTileCount(value);
        getTiledLayer(android.R.id.secondaryProgress).setTileCount(value);
        getTiledLayer(android.R.id.progress).setTileCount(value);
    }
}
