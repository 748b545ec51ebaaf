/*
 * Adds a clear icon in the end compound drawable slot whenever the field holds text, updating it
 * after each text change through a TextWatcher. A touch released over that icon empties the field,
 * which hides the icon through the same watcher, and then calls the Listener.
 */
package pe.com.selnelia.view.material;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.belrofen.taxi3222222.R;

/**
 * Text field with a clear mark at its end while it holds text; a tap on the mark empties the
 * field and tells the listener.
 */
public class MaterialEditTextClear extends AppCompatEditText {
    private final Drawable clearIcon;
    private Listener listener;

    public MaterialEditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        // setCompoundDrawablesRelative draws a drawable at its own bounds, so they are set once
        // here to the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = getText() != null && getText().length() > 0;
        // Only the end slot changes; the start, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width inside the padding on the end side. With width 300,
        // right padding 16 and a 24 px icon, left-to-right taps at x 260 or more count.
        if (event.getAction() == MotionEvent.ACTION_UP && getText() != null && getText().length() > 0
                && (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingLeft() + clearIcon.getIntrinsicWidth()
                        : event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) {
            setText("");
            if (listener != null) {
                listener.onCleared();
            }
            // Consuming the event keeps the base class from handling this release as well.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface Listener {
        void onCleared();
    }
}
