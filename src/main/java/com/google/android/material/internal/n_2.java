/*
 * Measures text width with a TextPaint and caches the result until a dirty flag is set. g returns
 * the cached width and recomputes width and ascent only when the flag is set. j applies a new
 * TextAppearance to the paint and notifies a weakly held b_2 callback. Font loads that finish
 * later set the flag again and notify the callback. While the flag is clear the cache ignores
 * which string is passed, so callers call k(true) when the text changes.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class n_2 {
    private final TextPaint a;
    private final TextAppearanceFontCallback b;
    private TextAppearance g;
    private float c;
    private float d;
    private boolean e;
    private WeakReference f;

    public n_2(b_2 callback) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.a = new TextPaint(1);
        this.b = new TextAppearanceFontCallback() {

            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                // Synchronous results are skipped, because j itself sets the flag and notifies
                // once the appearance is applied.
                if (!fontResolvedSynchronously) {
                    n_2.this.e = true;
                    b_2 callback = (b_2)n_2.this.f.get();
                    if (callback != null) {
                        callback.a();
                    }
                }
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                n_2.this.e = true;
                b_2 callback = (b_2)n_2.this.f.get();
                if (callback != null) {
                    callback.a();
                }
            }
        };
        this.e = true;
        // Held weakly, so the callback can be collected; notifications are then silently skipped.
        this.f = new WeakReference(null);
        this.i(callback);
    }

    private float c(String text) {
        if (text == null) {
            return 0.0F;
        } else {
            // Font ascent is negative, so abs gives a positive height; the string is only checked
            // for null.
            return Math.abs(this.a.getFontMetrics().ascent);
        }
    }

    private float d(CharSequence text) {
        if (text == null) {
            return 0.0F;
        } else {
            return this.a.measureText(text, 0, text.length());
        }
    }

    private void h(String text) {
        this.c = this.d(text);
        this.d = this.c(text);
        this.e = false;
    }

    public TextAppearance e() {
        return this.g;
    }

    public TextPaint f() {
        return this.a;
    }

    /**
     * Example: once "ab" has been measured, g("abcdef") still returns the width of "ab" until the
     * flag is set.
     */
    public float g(String text) {
        if (!this.e) {
            return this.c;
        } else {
            this.h(text);
            return this.c;
        }
    }

    public void i(b_2 callback) {
        this.f = new WeakReference(callback);
    }

    public void j(TextAppearance font, Context context) {
        // Passing the same instance does nothing. Passing null clears the appearance and still
        // notifies the callback, but leaves the paint unchanged.
        if (this.g != font) {
            this.g = font;
            if (font != null) {
                font.updateMeasureState(context, this.a, this.b);
                b_2 callback = (b_2)this.f.get();
                if (callback != null) {
                    // The paint takes the callback's drawable state between updateMeasureState and
                    // updateDrawState, so updateDrawState sees that state.
                    this.a.drawableState = callback.getState();
                }

                font.updateDrawState(context, this.a, this.b);
                this.e = true;
            }

            b_2 callback = (b_2)this.f.get();
            if (callback != null) {
                callback.a();
                callback.onStateChange(callback.getState());
            }

        }
    }

    public void k(boolean dirty) {
        this.e = dirty;
    }

    public void l(Context context) {
        // Needs j to have set a non-null appearance first.
        this.g.updateDrawState(context, this.a, this.b);
    }

    public interface b_2 {
        void a();

        int[] getState();

        boolean onStateChange(int[] state);
    }
}
