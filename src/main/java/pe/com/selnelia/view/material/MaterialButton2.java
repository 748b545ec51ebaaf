package pe.com.selnelia.view.material;

import android.content.Context;
import android.util.AttributeSet;

import q0.t0_2;

/**
 * Same setter as MaterialButton, but built on the Material Components button.
 */
public class MaterialButton2 extends com.google.android.material.button.MaterialButton {

    public MaterialButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundTintColor(int color) {
        t0_2.p0(this, d0.b_2.d(getContext(), color));
    }
}
