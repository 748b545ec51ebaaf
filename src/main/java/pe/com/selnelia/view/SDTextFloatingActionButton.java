package pe.com.selnelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * SDFloatingActionButton that shows its word (android:text, with android:textColor and
 * android:textSize) at its centre, for buttons whose art is only a placeholder. The word is drawn
 * with the button, so it hides, shows and scales with it.
 */
public class SDTextFloatingActionButton extends SDFloatingActionButton {

    // Sorted by id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CharSequence text;

    public SDTextFloatingActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, ATTRS);
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.BLACK));
        text = a.getText(2);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, y, paint);
        }
    }
}
