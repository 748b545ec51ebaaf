package res;

import com.belrofen.taxi3222222.R;

/**
 * Attribute sets of the app's own views.
 */
public final class StyleableIds {
    public static final int[] TimePickerInterval = R.styleable.TimePickerInterval;
    public static final int TimePickerInterval_minuteInterval = R.styleable.TimePickerInterval_minuteInterval;

    private StyleableIds() {
    }
}
