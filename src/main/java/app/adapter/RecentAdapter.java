/*
 * Lists recent entries by name and description and passes the tapped entry to the listener. It
 * also records the tapped position in the public selectedPosition. replaceItems changes the
 * contents of the held list in place instead of swapping the reference, so the list given to the
 * constructor is the one that changes.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import java.util.List;

import pe.com.renlerel.bean.BeanRecientes;

public class RecentAdapter extends RecyclerView.Adapter {

    private List items;
    public int selectedPosition;
    public ItemClickListener listener;

    public RecentAdapter(List items, ItemClickListener listener) {
        this.selectedPosition = 0; // Por defecto el primero
        this.items = items;
        this.listener = listener;
    }

    private class RecentHolder extends RecyclerView.ViewHolder {
        public TextView name, description;
        public BeanRecientes item;

        public RecentHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_recientes_nombre);
            description = (TextView) itemView.findViewById(R.id.item_recientes_descripcion);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                    // Set after the listener returns, so a listener that reads selectedPosition
                    // during the call still sees the previous value.
                    selectedPosition = getAdapterPosition();
                }
            });
        }
    }

    public void replaceItems(List servicios) {
        // servicios must be a different object from the held list. Clearing first would otherwise
        // empty both, and addAll would then add nothing.
        items.clear();
        items.addAll(servicios);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentHolder rHolder = (RecentHolder) holder;
        // Elements are cast to BeanRecientes, so the list must hold only that type.
        BeanRecientes recientes = (BeanRecientes) items.get(position);
        rHolder.name.setText(recientes.getNombre());
        rHolder.description.setText(recientes.getDescripcion());
        rHolder.item = recientes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recientes, parent, false);
        return new RecentHolder(view);
    }
}
