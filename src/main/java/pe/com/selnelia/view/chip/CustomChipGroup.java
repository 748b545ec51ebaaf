/*
 * Builds a wrapping row of checkable Material chips, one per list element and labelled with its
 * toString text, and reports each check change to one listener by the element's index. Callers
 * chain addChips and setListener in either order, because the callback reads the listener field
 * only when an event fires. Each addChips call numbers its chips from zero again.
 */
package pe.com.selnelia.view.chip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import res.ViewIds;
import res.LayoutIds;

public class CustomChipGroup extends FlexboxLayout {

    /**
     * Stays null until setListener is called; check changes made while it is null are not
     * reported.
     */
    private ChipListener listener;

    @SuppressLint("RestrictedApi")
    public CustomChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        // centered content, items and justification; wrapping enabled
        setAlignContent(2);
        setAlignItems(2);
        setFlexWrap(1);
        setJustifyContent(2);
    }

    /**
     * For example, the list ["a", "b"] adds chips tagged 0 and 1. An empty list adds nothing.
     */
    public CustomChipGroup addChips(ArrayList<?> list) {
        for (int i = 0; i < list.size(); i++) {
            addChip(list.get(i).toString(), i);
        }
        return this;
    }

    public CustomChipGroup setListener(ChipListener listener) {
        this.listener = listener;
        return this;
    }

    private void addChip(String text, final int position) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. The whole inflated layout, not only the chip inside it,
        // becomes a child of this group at the addView call.
        View chipLayout = inflater.inflate(LayoutIds.chipItem, null);
        Chip chip = chipLayout.findViewById(ViewIds.chip);
        // the tag holds the chip's index in the list
        chip.setTag(position);
        chip.setText(text);
        chip.setCheckable(true);
        chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // Unboxes the Integer tag set above, so the index always matches the one this
                    // chip was created with.
                    int position = (int) buttonView.getTag();
                    if (isChecked) {
                        listener.onChipSelected(position);
                    } else {
                        listener.onChipDeselected(position);
                    }
                }
            }
        });
        addView(chipLayout);
    }

    /**
     * Both callbacks receive the index the chip was given when it was added.
     */
    public interface ChipListener {
        void onChipSelected(int position);

        void onChipDeselected(int position);
    }

}
