/*
 * Lists passengers by full name and reports the tapped passenger to the listener. A tap stores its
 * position in the public selectedPosition, which starts at -1 for no choice. It then asks for all
 * rows to be rebound, and then calls the listener with the bean bound to that row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import java.util.List;

import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanPasajero;

public class PassengerAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    private ItemClickListener listener;
    public int selectedPosition = -1;

    public PassengerAdapter(List items, Context context, ItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    private class PassengerHolder extends RecyclerView.ViewHolder {
        public SDImageViewCompat image;
        public TextView name;
        public BeanPasajero item;

        public PassengerHolder(View itemView) {
            super(itemView);
            image = (SDImageViewCompat) itemView.findViewById(R.id.item_icc_imagen);
            name = (TextView) itemView.findViewById(R.id.item_icc_nombrePasajero);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, if the tap
                    // comes during a layout change. That is the same value as the initial
                    // no-choice state.
                    selectedPosition = getAdapterPosition();
                    // This only requests a refresh; the rebinding happens on a later layout pass,
                    // after the listener below has returned.
                    notifyDataSetChanged();
                    listener.onItemClick(item);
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
        PassengerHolder pHolder = (PassengerHolder) holder;
        // Elements are cast to BeanPasajero, so the list must hold only that type.
        BeanPasajero pasajero = (BeanPasajero) items.get(position);
        pHolder.name.setText(pasajero.getNombreCompleto());
        // Stored on every bind so that the click handler of a recycled row sends the passenger now
        // shown.
        pHolder.item = pasajero;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pasajero, parent, false);
        return new PassengerHolder(view);
    }
}
