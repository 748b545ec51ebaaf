/*
 * Lists reservations by origin, destination and date, and lets the screen delete the one the user
 * tapped. A tap passes the row's bean to the listener and stores its position as pending.
 * removePending later deletes that position from the list and reports the removal to RecyclerView.
 * The list is held by reference, so removals also change the list passed to the constructor or to
 * setItems.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import app.util.MessageStyler;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanHistorialCarreraDet;

public class ReservationAdapter extends RecyclerView.Adapter {

    private ArrayList<BeanHistorialCarreraDet> items;
    /**
     * Starts at 0, the int default, so removePending called before any tap targets the first row.
     */
    private int pendingPosition;
    public ItemClickListener listener;

    public ReservationAdapter(ArrayList<BeanHistorialCarreraDet> items, ItemClickListener listener) {
        this.setItems(items);
        this.listener = listener;
    }

    public ArrayList<BeanHistorialCarreraDet> getItems() {
        return items;
    }

    public void setItems(ArrayList<BeanHistorialCarreraDet> items) {
        this.items = items;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    private class ReservationHolder extends RecyclerView.ViewHolder {

        public TextView origin, destination, date;
        public BeanHistorialCarreraDet item;

        public ReservationHolder(View itemView) {
            super(itemView);
            origin = (TextView) itemView.findViewById(R.id.item_reservas_origen);
            destination = (TextView) itemView.findViewById(R.id.item_reservas_destino);
            date = (TextView) itemView.findViewById(R.id.item_reservas_fecha);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                    // Recorded after the listener returns, so a listener that calls removePending
                    // during the tap acts on the position pending before this tap.
                    setPendingPosition(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Any exception, such as a position past the end of a shrunk list, is printed and swallowed.
     * pendingPosition is cleared afterwards, so calling this again removes nothing until another
     * row is tapped.
     */
    public void removePending() {
        try {
            getItems().remove(pendingPosition);
            // Example: with five rows and pending position 2, the element at index 2 is removed,
            // leaving four. Removal of row 2 is then reported, and a change starting at row 2, so
            // later rows rebind with their new positions.
            notifyItemRemoved(pendingPosition);
            notifyItemRangeChanged(pendingPosition, getItems().size());
        } catch(Exception e) {
            e.printStackTrace();
        }
        pendingPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanHistorialCarreraDet item = getItems().get(position);
        ReservationHolder rHolder = (ReservationHolder) holder;
        rHolder.origin.setText(item.getDirOrigen().toUpperCase());
        rHolder.destination.setText(MessageStyler.format(item.getDirDestino(), ' '));
        // The date string is shown as the bean holds it, only upper-cased, with no date formatting
        // applied.
        rHolder.date.setText(item.getDtfechaServicio().toUpperCase());
        rHolder.item = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reservas, parent, false);
        return new ReservationHolder(view);
    }
}
