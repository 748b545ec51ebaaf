/*
 * Shows three stacked text rows, the middle one bold and fully opaque, holding the items around
 * the chosen index, and moves that index when the user drags vertically. setContentList turns each
 * item into its String.valueOf text and resets maxValue to the last index, while setValue and
 * setMaxValue clamp the index. Every change goes through refresh, which rewrites all three rows
 * via textAt. Touch moves feed moveBy, which wraps or clamps the index and then calls the
 * scrolling listener before the value-changed listener, both with the same old and new values.
 */
package pe.com.renlerel.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker over a list of items: the chosen item in the middle, its neighbours above and
 * below. Dragging up or down moves one item per row height; each change is reported.
 */
public class NumberPickerView extends LinearLayout {
    /**
     * Index 0 shows the item before the chosen one, index 1 the chosen one and index 2 the next;
     * refresh relies on this order.
     */
    private final TextView[] rows = new TextView[3];
    private List<Object> items = new ArrayList<>();
    private List<String> displayedValues = new ArrayList<>();
    private int value = 0;
    /**
     * Highest selectable index. setContentList sets it to the list size minus one, but setMaxValue
     * may set any value, so textAt still checks the list size.
     */
    private int maxValue = 0;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener valueChangedListener;
    private OnValueChangeListener scrollingListener;
    /**
     * Y of the last point where a step was taken, so each move measures only the distance since
     * then.
     */
    private float dragStartY;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new TextView(context);
            rows[i].setGravity(Gravity.CENTER);
            rows[i].setAlpha(i == 1 ? 1f : 0.4f);
            if (i == 1) {
                rows[i].setTypeface(Typeface.DEFAULT_BOLD);
            }
            addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shows the items' texts. A refill of a picker that already showed a list keeps the chosen
     * position as far as the new list reaches; a first fill starts at the first item.
     */
    public void setContentList(List<?> contents, boolean keepValue) {
        items = new ArrayList<>(contents);
        displayedValues = new ArrayList<>();
        for (Object item : items) {
            displayedValues.add(String.valueOf(item));
        }
        maxValue = Math.max(0, items.size() - 1);
        // With keepValue false the choice returns to the first item. With true, an index past the
        // new end is pulled back, e.g. index 7 over a 5-item list becomes 4.
        value = keepValue ? Math.min(value, maxValue) : 0;
        refresh();
    }

    public List<String> getDisplayedValues() {
        return displayedValues;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = Math.max(0, maxValue);
        }
        refresh();
    }

    public void setValue(int value) {
        // A negative maxValue still yields 0 here, because the outer max is applied last.
        this.value = Math.max(0, Math.min(value, maxValue));
        refresh();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrapSelectorWheel = wrap;
    }

    public Object getContentByCurrValue() {
        return items.isEmpty() ? null : items.get(value);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.valueChangedListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListener listener) {
        this.scrollingListener = listener;
    }

    private String textAt(int index) {
        if (displayedValues.isEmpty()) {
            return "";
        }
        int size = maxValue + 1;
        if (index < 0 || index > maxValue) {
            if (!wrapSelectorWheel) {
                return "";
            }
            // Wraps out-of-range indexes into 0..maxValue. With 5 items, index -1 becomes (-1 % 5
            // + 5) % 5 = 4, so the row above the first item shows the last.
            index = (index % size + size) % size;
        }
        return index < displayedValues.size() ? displayedValues.get(index) : "";
    }

    private void refresh() {
        for (int i = 0; i < rows.length; i++) {
            rows[i].setText(textAt(value + i - 1));
        }
    }

    private void moveBy(int steps) {
        int old = value;
        int next = value + steps;
        if (wrapSelectorWheel && maxValue > 0) {
            // Same wrap as textAt, e.g. value 4 plus 2 steps over 5 items gives 6 % 5 = 1; with a
            // single item wrapping is skipped and the clamp keeps 0.
            next = (next % (maxValue + 1) + maxValue + 1) % (maxValue + 1);
        } else {
            next = Math.max(0, Math.min(next, maxValue));
        }
        // No change means no refresh and no listener calls, which is what happens at either end
        // when wrapping is off.
        if (next == old) {
            return;
        }
        value = next;
        refresh();
        if (scrollingListener != null) {
            scrollingListener.onValueChange(this, old, next);
        }
        if (valueChangedListener != null) {
            valueChangedListener.onValueChange(this, old, next);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the row height is 0; the floor of 1 avoids dividing by zero.
        float rowHeight = Math.max(1, rows[1].getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                // Claiming the down event is needed for the following move events to arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up makes this positive and raises the index. The cast truncates toward
                // zero, so with 60 px rows a 130 px drag up gives 2 steps and a 50 px drag gives
                // none.
                int steps = (int) ((dragStartY - event.getY()) / rowHeight);
                if (steps != 0) {
                    moveBy(steps);
                    // Resetting the start here drops the leftover part of a row, the 10 px in the
                    // example above.
                    dragStartY = event.getY();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
