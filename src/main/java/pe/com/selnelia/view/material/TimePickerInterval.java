/*
 * TimePicker whose minute spinner steps by a configurable interval, read from XML with a default
 * of 1 and reapplied by setTimePickerMinuteInterval. The platform minute NumberPicker then holds
 * step indexes while its labels show the real minutes. getCurrentMinute, setCurrentMinute and the
 * wrapped change listener convert between indexes and minutes.
 */
package pe.com.selnelia.view.material;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import res.StyleableIds;

public class TimePickerInterval extends TimePicker {

    /**
     * Kept as a float but cast to int wherever indexes are computed.
     */
    private float minuteInterval = 1;
    private OnTimeChangedListener userListener;
    /**
     * Registered with the superclass in place of the caller's listener, so the callback reports
     * minutes, not indexes.
     */
    private OnTimeChangedListener internalListener = new OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            if (userListener != null) {
                userListener.onTimeChanged(view, getCurrentHour(), getCurrentMinute());
            }
        }
    };

    public TimePickerInterval(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setupMinutePicker();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.TimePickerInterval);
        setTIME_PICKER_MINUTE_INTERVAL(attributes.getFloat(StyleableIds.TimePickerInterval_minuteInterval, minuteInterval));
        attributes.recycle();
    }

    private void setupMinutePicker() {
        try {
            // Looks up the platform's internal minute spinner by resource name; any exception in
            // this block is only printed.
            int numberPickerId = Resources.getSystem().getIdentifier("minute", "id", "android");
            NumberPicker minutePicker = (NumberPicker) findViewById(numberPickerId);
            // For interval 15 this gives max index 3 and labels 00, 15, 30, 45.
            minutePicker.setMaxValue(60 / (int) getTIME_PICKER_MINUTE_INTERVAL() - 1);
            List displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += getTIME_PICKER_MINUTE_INTERVAL()) {
                displayedValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues((String[]) displayedValues.toArray(new String[displayedValues.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float getMaxMinuteValue() {
        return 60.0f / getTIME_PICKER_MINUTE_INTERVAL() - 1;
    }

    @Override
    public Integer getCurrentMinute() {
        // At interval 15, index 2 returns 30.
        return super.getCurrentMinute() * (int) getTIME_PICKER_MINUTE_INTERVAL();
    }

    public float getTIME_PICKER_MINUTE_INTERVAL() {
        return minuteInterval;
    }

    @Override
    public void setCurrentMinute(Integer currentMinute) {
        // Rounds up to the next step: at interval 15, minute 20 gives 1.33 and becomes index 2
        // (30), while minute 50 gives 3.33, past the last index 3, so the hour advances and the
        // index becomes 0.
        float i = currentMinute / getTIME_PICKER_MINUTE_INTERVAL();
        if (currentMinute % getTIME_PICKER_MINUTE_INTERVAL() > 0) {
            if ((int) i >= (int) getMaxMinuteValue()) {
                setCurrentHour(getCurrentHour() + 1);
                i = 0;
            } else
                i += 1.0f;
        }
        super.setCurrentMinute((int) i);
    }

    @Override
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        super.setOnTimeChangedListener(internalListener);
        userListener = onTimeChangedListener;
    }

    public void setTIME_PICKER_MINUTE_INTERVAL(float interval) {
        this.minuteInterval = interval;
    }

    public void setTimePickerMinuteInterval(int minuteInterval) {
        this.setTIME_PICKER_MINUTE_INTERVAL(minuteInterval);
        setupMinutePicker();
    }
}
