/*
 * Shows flight entries as a RecyclerView list, one row per BeanVueloDet, with the airline name as
 * the label. A tap on a row stores that row's position in the public `selected` field, passes the
 * row's item to the listener and rebinds every row. Binding here never reads `selected`, so it
 * only records the last tap for other code to read. The click handler calls the listener directly,
 * so setListener must be given a listener before the first tap.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.listener.ItemClickListener;
import pe.com.renlerel.bean.BeanVueloDet;

public class AirlineAdapter extends RecyclerView.Adapter {

    /**
     * Position of the last tapped row. It starts at 0, the first row, before any tap.
     */
    public int selected = 0;
    private ItemClickListener listener;
    private BaseActivity callback;
    private List items;

    public AirlineAdapter(List items, BaseActivity callback) {
        this.items = items;
        setListener(listener);
        this.callback = callback;
    }

    /**
     * Copies into a fresh ArrayList, so later adds or removes on the caller's list do not change
     * what the adapter shows until setItems is called again.
     */
    public void setItems(List items) {
        this.items = new ArrayList();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AirlineHolder viewHolder = (AirlineHolder) holder;
        BeanVueloDet item = (BeanVueloDet) items.get(position);

        viewHolder.label.setText(item.getAerolinea());
        // The holder keeps the item it is bound to now, so a recycled row reports its current item
        // and not the one it showed when it was created.
        viewHolder.item = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_vuelos_aerolinea, parent, false);
        return new AirlineHolder(view);
    }

    private class AirlineHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public BeanVueloDet item;

        public AirlineHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.imageView);
            label = itemView.findViewById(R.id.textView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at the moment of the tap.
                    selected = getAdapterPosition();
                    AirlineAdapter.this.listener.onItemClick(item);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
