/*
 * Material button subclass whose setBackgroundTintColor takes a colour resource id, resolves its
 * colour state list with this view's context and sets that as the background tint.
 */
package pe.com.selnelia.view.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class MaterialButton2 extends com.google.android.material.button.MaterialButton {

    public MaterialButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundTintColor(int color) {
        ViewCompat.setBackgroundTintList(this, ContextCompat.getColorStateList(getContext(), color));
    }
}
