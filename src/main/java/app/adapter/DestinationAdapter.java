/*
 * Lists destination points, each showing its address and a delete control. Tapping delete removes
 * that point from the held list. If points remain, every row is redrawn; if the last point is
 * removed, the listener's isEmpty is called instead so the screen can react. The constructor keeps
 * the caller's list, so deletions also change that list. setItems instead copies the given
 * elements into a new list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callback.PointListener;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.renlerel.bean.BeanPunto;

public class DestinationAdapter extends RecyclerView.Adapter {

    private List items;
    private PointListener listener;

    private class DestinationHolder extends RecyclerView.ViewHolder {

        public TextView address;
        public View deleteView, mainView;

        public DestinationHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.id_txvDireccion);
            deleteView = (View) itemView.findViewById(R.id.id_viewEliminar);
            mainView = (View) itemView.findViewById(R.id.id_viewMain);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A tap can arrive while the row is being removed or laid out, when there is
                    // no valid position. Calling remove with that value would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    items.remove(position);
                    // Once the list is empty, no notify is issued here, and redrawing is left to
                    // the listener.
                    if(items.isEmpty()) {
                        listener.isEmpty();
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }
        public BeanPunto item;
    }

    public DestinationAdapter(List items, PointListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public List getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        // With a new ArrayList, later changes to the argument do not reach the adapter, and
        // deletions here no longer reach the caller.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Elements are cast to BeanPunto, so the list must hold only that type.
        BeanPunto punto = (BeanPunto) items.get(position);
        DestinationHolder destinationHolder = (DestinationHolder) holder;
        destinationHolder.address.setText(punto.getDireccion());
        destinationHolder.item = punto;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_destinos_322, parent, false);
        return new DestinationHolder(view);
    }
}
