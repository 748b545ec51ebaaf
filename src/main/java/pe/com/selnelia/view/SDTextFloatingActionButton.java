package pe.com.selnelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * SDFloatingActionButton that shows its word (android:text, with android:textColor and
 * android:textSize) at its centre, for buttons whose art is only a placeholder. The word is drawn
 * with the button, so it hides, shows and scales with it; words that do not fit on one line go on
 * the next.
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
            List<String> lines = lines(getWidth() * 0.8f);
            float lineHeight = paint.descent() - paint.ascent();
            float y = getHeight() / 2f - lineHeight * (lines.size() - 1) / 2f - (paint.descent() + paint.ascent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, getWidth() / 2f, y, paint);
                y += lineHeight;
            }
        }
    }

    /**
     * The word broken at spaces into lines no wider than the given width; a single word wider
     * than that stays whole on its line.
     */
    private List<String> lines(float width) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.toString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (line.isEmpty() || paint.measureText(joined) <= width) {
                line = joined;
            } else {
                lines.add(line);
                line = word;
            }
        }
        lines.add(line);
        return lines;
    }
}
