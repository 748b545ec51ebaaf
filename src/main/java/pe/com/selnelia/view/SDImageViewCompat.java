/*
 * Image view whose two methods look up a colour resource and apply it as a colour filter.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

public class SDImageViewCompat extends AppCompatImageView {

    public SDImageViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * SRC_IN paints the colour over the image's opaque pixels.
     */
    public void setTint(int colorId) {
        setColorFilter(ContextCompat.getColor(getContext(), colorId), PorterDuff.Mode.SRC_IN);
    }

    /**
     * MULTIPLY blends the colour with the image's own colours.
     */
    public void setTintDrawable(int colorId) {
        setColorFilter(ContextCompat.getColor(getContext(), colorId), PorterDuff.Mode.MULTIPLY);
    }

}
