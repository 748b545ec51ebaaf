package pe.com.selnelia.view.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * AppCompat button variant; MaterialButton2 provides the same setter on the Material Components
 * button.
 */
public class MaterialButton extends AppCompatButton {

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is a colour resource id: its colour state list is resolved with this button's
     * context before it becomes the background tint.
     */
    public void setBackgroundTintColor(int color) {
        ViewCompat.setBackgroundTintList(this, ContextCompat.getColorStateList(getContext(), color));
    }
}
