/*
 * Shows a list of instance names as rows with a radio button, one of which is selected at a time.
 * The index selected drives binding: the row at that position is checked and drawn in the accent
 * colour, and every other row is unchecked and black. A tap on a row or on its radio stores that
 * row's position in selected and rebinds all rows. The suppressed flag, shared by binding and the
 * holders' listeners, keeps the radio changes that binding itself makes from moving the selection.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

/**
 * Single-choice list of instance names. selected holds the chosen index and starts at the
 * index given to the constructor.
 */
public class InstanceAdapter extends RecyclerView.Adapter {

    public int selected;
    private Context context;
    private ArrayList instances;
    /**
     * True only while onBindViewHolder sets a radio's state, so the check listener ignores those
     * changes.
     */
    private boolean suppressed;

    public InstanceAdapter(ArrayList instances, int index, Context context) {
        this.instances = instances;
        this.context = context;
        this.selected = index;
    }

    /**
     * selected must lie within instances, or the lookup throws. With an empty list no instance can
     * be returned.
     */
    public String getSelectedInstance() {
        // The list is untyped, so an element that is not a String throws ClassCastException here.
        return (String) instances.get(selected);
    }

    @Override
    public int getItemCount() {
        return instances.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        InstanceHolder viewHolder = (InstanceHolder) holder;
        String item = (String) instances.get(position);

        // Ignore check changes triggered while binding
        suppressed = true;

        // With selected 2, rows 0 and 1 are bound unchecked and black, and row 2 checked and in
        // the accent colour.
        if (position == selected) {
            viewHolder.radio.setChecked(true);
            viewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            viewHolder.radio.setChecked(false);
            viewHolder.title.setTextColor(Color.BLACK);
        }

        // Cleared before binding returns, so later taps by the user change the selection again.
        suppressed = false;

        viewHolder.title.setText(item);
        viewHolder.instance = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout must contain imc_radio and imc_title, which the holder looks up.
        View view = inflater.inflate(R.layout.item_motivo_cancel, parent, false);
        return new InstanceHolder(view);
    }

    /**
     * Not static, so its listeners write the adapter's selected field and read its suppressed
     * flag.
     */
    private class InstanceHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RadioButton radio;
        public String instance;

        public InstanceHolder(View itemView) {
            super(itemView);

            radio = itemView.findViewById(R.id.imc_radio);
            title = itemView.findViewById(R.id.imc_title);

            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (!suppressed) {
                        selected = getAdapterPosition();
                        // Rebinding every row unchecks the radio of the row that was selected
                        // before.
                        notifyDataSetChanged();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!suppressed) {
                        selected = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
