/*
 * Draws one tile drawable again and again across its bounds, scaled so the tile's height fills the
 * bounds' height. A negative tile count (the default) repeats tiles edge to edge until the width
 * is covered; otherwise exactly that many tiles are centered in equal slots. Alpha and the active
 * filter from TintedDrawable are pushed onto the tile before each draw.
 */
package app.tint;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class TiledDrawable extends TintedDrawable {
    private int tileCount = -1;
    private Drawable tile;

    public TiledDrawable(Drawable tileDrawable) {
        tile = tileDrawable;
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height) {
        tile.setAlpha(alpha);

        final ColorFilter colorFilter = getActiveColorFilter();
        if (colorFilter != null) {
            // With no filter, the tile keeps whatever filter it had before.
            tile.setColorFilter(colorFilter);
        }

        final int intrinsicHeight = tile.getIntrinsicHeight();
        // Example: height 48 and tile height 24 give scale 2; with width 200, scaledWidth is 100
        // in tile units.
        final float scale = (float) height / (float) intrinsicHeight;

        canvas.scale(scale, scale);
        final float scaledWidth = width / scale;

        if (tileCount < 0) {
            // Repeat the tile across the whole width.
            final int intrinsicWidth = tile.getIntrinsicWidth();

            // With tile width 24 and scaledWidth 100, tiles start at 0, 24, 48, 72 and 96, so the
            // last one runs past the edge.
            for (int x = 0; x < scaledWidth; x += intrinsicWidth) {
                tile.setBounds(x, 0, x + intrinsicWidth, intrinsicHeight);
                tile.draw(canvas);
            }
        } else {
            // Center a fixed number of tiles in equal slots.
            final float tileSpan = scaledWidth / (float) tileCount;
            for (int i = 0; i < tileCount; i++) {
                final int intrinsicWidth = tile.getIntrinsicWidth();
                final float center = (i + 0.5f) * tileSpan;

                tile.setBounds(
                        Math.round(center - intrinsicWidth / 2.0f),
                        0,
                        Math.round(center + intrinsicWidth / 2.0f),
                        intrinsicHeight
                );

                tile.draw(canvas);
            }
        }
    }

    public Drawable getTile() {
        return tile;
    }

    public void setTileCount(int value) {
        tileCount = value;
        // A count below zero goes back to edge-to-edge repeating.
        invalidateSelf();
    }

    @Override
    public Drawable mutate() {
        // The tile is swapped for its mutated form, so alpha and filter changes don't reach
        // drawables sharing its state.
        tile = tile.mutate();
        return this;
    }
}
