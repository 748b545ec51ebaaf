/*
 * Shows BeanRecientes history entries using the same row layout as FavoritesAdapter, always in
 * single-place form with a history icon and the empty favorite marker. Tapping a row passes the
 * entry to listener.onMaestroSelected. No click handler is attached to the marker area, so the
 * marker is only displayed.
 */
package app.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import app.util.MessageStyler;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanRecientes;

public class RecentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setRecents clears and refills this same list instance, so the list passed to the constructor
     * changes along with the rows.
     */
    private ArrayList recents;

    public ItemClickListener listener;

    public Context context;

    public RecentsAdapter(ArrayList recents, Context context, ItemClickListener listener) {
        this.recents = recents;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clearing first makes the new entries replace the old ones. notifyDataSetChanged then rebinds
     * every visible row.
     */
    public void setRecents(ArrayList recents) {
        this.recents.clear();
        this.recents.addAll(recents);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Elements of the raw list are cast, so each must be a BeanRecientes.
        final BeanRecientes item = ((BeanRecientes) recents.get(position));
        final RecentViewHolder VHHolder = (RecentViewHolder) holder;

        // A null name throws on toUpperCase.
        VHHolder.titleView.setText(item.getNombre().toUpperCase());
        VHHolder.subtitleView.setText(MessageStyler.format(item.getDescripcion(), ' '));

        // Every row gets the same history icon, whatever kind of place it is.
        VHHolder.avatarView.setImageResource(R.drawable.vector_ic_history);

        // All visibilities are set on each bind because holders are recycled. This keeps the end
        // and route parts hidden and the place part shown.
        VHHolder.endLayout.setVisibility(View.GONE);
        VHHolder.placeLayout.setVisibility(View.VISIBLE);
        VHHolder.routeLayout.setVisibility(View.GONE);

        // The empty marker is shown, but tapping it does nothing, since no handler is set on
        // favLayout here.
        VHHolder.favOffView.setVisibility(View.VISIBLE);
        VHHolder.favOnView.setVisibility(View.GONE);

        VHHolder.recent = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This inflates the same layout as FavoritesAdapter, so the view ids looked up in the
        // holder match that adapter's holder.
        View PlaceView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_places_favorito, parent, false);
        return new RecentViewHolder(PlaceView);
    }

    private class RecentViewHolder extends RecyclerView.ViewHolder {
        public View startLayout, endLayout, favLayout, placeLayout, routeLayout, favView;
        public TextView titleView, subtitleView, endTitleView, endSubtitleView;

        public ImageView avatarView;
        public View favOnView, favOffView;

        /**
         * Set on each bind so that the click handler sends the entry currently shown in this row.
         */
        public BeanRecientes recent;

        public RecentViewHolder(View itemView) {
            super(itemView);
            startLayout = itemView.findViewById(R.id.ipf_start);
            endLayout = itemView.findViewById(R.id.ipf_end);
            titleView = itemView.findViewById(R.id.ipf_title);
            subtitleView = itemView.findViewById(R.id.ipf_subtitle);
            endTitleView = itemView.findViewById(R.id.ipf_title_end);
            endSubtitleView = itemView.findViewById(R.id.ipf_subtitle_end);

            favLayout = itemView.findViewById(R.id.ipf_lay_fav);
            placeLayout = itemView.findViewById(R.id.ipf_place);
            routeLayout = itemView.findViewById(R.id.ipf_ruta);
            favView = itemView.findViewById(R.id.ipf_view_fav);

            avatarView = itemView.findViewById(R.id.ipf_avatar);
            favOnView = itemView.findViewById(R.id.ipf_fav_on);
            favOffView = itemView.findViewById(R.id.ipf_fav_off);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row, not the marker, is the only tap target, and it forwards the
                    // bound BeanRecientes.
                    listener.onMaestroSelected(recent);
                }
            });
        }
    }
}
