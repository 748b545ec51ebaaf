/*
 * Shows cancellation reasons as a single-choice list, with a radio button and a title on each row.
 * Tapping the row or checking its radio stores the position in selectedPosition, passes the reason
 * to the listener and rebinds every row. On rebind, only the row at selectedPosition gets a
 * checked radio and an accent-colored title. Every other row is unchecked and black. The `binding`
 * flag is on while onBindViewHolder sets the radio state, so those changes do not go back into the
 * selection handler.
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

import app.util.ViewUtils;
import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import java.util.List;

import pe.com.renlerel.bean.BeanMotivoCancelacion;

public class CancelReasonAdapter extends RecyclerView.Adapter {

    private List items;
    public ItemClickListener listener;
    private Context context;
    /**
     * -1 means nothing is selected. Positions start at 0, so no row is highlighted until the first
     * tap.
     */
    public int selectedPosition = -1;
    // Suppresses checked-change callbacks fired while a row is being bound
    private boolean binding;

    public CancelReasonAdapter(List items, ItemClickListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    private class CancelReasonHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;
        public TextView title;
        public BeanMotivoCancelacion item;

        public CancelReasonHolder(View itemView) {
            super(itemView);
            radio = (RadioButton) itemView.findViewById(R.id.imc_radio);
            title = (TextView) itemView.findViewById(R.id.imc_title);
            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Without this check, each setChecked in onBindViewHolder would fire this
                    // handler. That would change the selection and call notifyDataSetChanged while
                    // rows are still being bound.
                    if(!binding) {
                        selectedPosition = getAdapterPosition();
                        listener.onItemClick(item);
                        notifyDataSetChanged();
                    }
                }
            });
            // A row tap updates the selection, notifies the listener and rebinds every row, so
            // radios and colors follow the new selection.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    listener.onItemClick(item);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CancelReasonHolder cHolder = (CancelReasonHolder) holder;
        BeanMotivoCancelacion cancelacion = (BeanMotivoCancelacion) items.get(position);
        // The flag covers only the setChecked calls. Once it is reset, the user's own radio
        // changes reach the handler again.
        binding = true;
        // Both branches set the radio and the color, so a recycled holder never keeps the state of
        // a row it showed before. Example: with selectedPosition 2, row 2 is checked and
        // accent-colored, and rows 0, 1 and 3 are unchecked and black.
        if(position == selectedPosition) {
            cHolder.radio.setChecked(true);
            cHolder.title.setTextColor(ViewUtils.getColor(context, R.color.colorAccent));
        } else {
            cHolder.radio.setChecked(false);
            cHolder.title.setTextColor(Color.BLACK);
        }
        binding = false;
        cHolder.title.setText(cancelacion.getDescripcion());
        // Kept on the holder so both click paths report the reason that this row currently shows.
        cHolder.item = cancelacion;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motivo_cancel, parent, false);
        return new CancelReasonHolder(view);
    }
}
