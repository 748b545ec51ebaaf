package pe.com.selnelia.view.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import d0.b_2;

import q0.t0_2;

/**
 * AppCompat button variant; MaterialButton2 provides the same setter on the Material Components
 * button.
 */
public class MaterialButton extends AppCompatButton {

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument goes through b_2.d with this button's context; it is not handed to t0_2.p0 as
     * it is.
     */
    public void setBackgroundTintColor(int color) {
        t0_2.p0(this, b_2.d(getContext(), color));
    }
}
