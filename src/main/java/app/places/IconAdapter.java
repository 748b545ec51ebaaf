/*
 * Shows BeanMaestro entries as icons, each found through DirectionCallback.getMaestroIcon from the
 * entry's value. A tap on an icon is passed to the given ItemClickListener through
 * onMaestroSelected. FavoritesAdapter uses it for the type picker in its alias dialog, passing
 * itself as the listener.
 */
package app.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import app.util.DirectionCallback;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanMaestro;

public class IconAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor is kept as it is, so its size and order are what the
     * strip shows.
     */
    ArrayList items;
    Context context;
    ItemClickListener listener;

    public IconAdapter(Context context, ArrayList items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanMaestro item = ((BeanMaestro) items.get(position));
        IconViewHolder AIHolder = (IconViewHolder) holder;

        // This is the same value-to-icon mapping FavoritesAdapter.onMaestroSelected uses for its
        // preview, so the picked icon and the preview match.
        AIHolder.icon.setImageResource(DirectionCallback.getMaestroIcon(item.getValue()));
        // Set on every bind so that a recycled holder reports the entry it now shows.
        AIHolder.maestro = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View TeamView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_places_favorito_icon, parent, false);
        return new IconViewHolder(TeamView);
    }

    private class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public BeanMaestro maestro;

        public IconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_places_favorito_icon_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the last bound entry. This is null only if a tap lands before the
                    // first bind.
                    listener.onMaestroSelected(maestro);
                }
            });
        }
    }
}
