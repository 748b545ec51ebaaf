/*
 * Shows BeanPlaces search results, each with a filled or empty favorite marker taken from
 * isFavorite. Tapping a row sends the place to placeListener.onMaestroSelected. Tapping the marker
 * toggles it: removing waits for a confirmation sheet, and adding happens at once. In both cases
 * the marker views and the list item's favorite flag flip before
 * favoriteListener.onPlaceFavoriteChanged is told.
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
import app.listener.KeyboardHeightListener;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.Dialogs;

import pe.com.renlerel.bean.BeanPlaces;

public class PlacesAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first holder is created, since only onCreateViewHolder assigns it.
     */
    private Context context;
    /**
     * The constructor keeps the caller's list, while setPlaces replaces it with a new copy.
     */
    private List places;

    public ItemClickListener placeListener;
    public KeyboardHeightListener favoriteListener;

    public PlacesAdapter(List places, ItemClickListener placeListener, KeyboardHeightListener favoriteListener) {
        this.places = places;
        this.placeListener = placeListener;
        this.favoriteListener = favoriteListener;
    }

    /**
     * Copying into a new list means later changes to the argument do not reach the rows until
     * setPlaces is called again.
     */
    public void setPlaces(ArrayList places) {
        this.places = new ArrayList();
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final BeanPlaces place = ((BeanPlaces) places.get(position));
        final PlaceViewHolder VHHolder = (PlaceViewHolder) holder;

        VHHolder.titleView.setText(place.getNombre());
        VHHolder.subtitleView.setText(place.getDescripcion());
        // Both markers are set on every bind because recycled holders keep the visibility of their
        // previous row.
        if (place.isFavorite()) {
            VHHolder.favOffView.setVisibility(View.GONE);
            VHHolder.favOnView.setVisibility(View.VISIBLE);
        } else {
            VHHolder.favOnView.setVisibility(View.GONE);
            VHHolder.favOffView.setVisibility(View.VISIBLE);
        }
        VHHolder.place = place;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View PlaceView = LayoutInflater.from(context)
                .inflate(R.layout.item_places, parent, false);
        return new PlaceViewHolder(PlaceView);
    }

    private class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, subtitleView;
        public ImageView avatarView;
        public View favOnView, favOffView, favLayout;

        public BeanPlaces place;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.afmrs_title);
            subtitleView = itemView.findViewById(R.id.afmrs_subtitle);
            avatarView = itemView.findViewById(R.id.afmrs_avatar);
            favOnView = itemView.findViewById(R.id.afmrs_fav_on);
            favOffView = itemView.findViewById(R.id.afmrs_fav_off);

            favLayout = itemView.findViewById(R.id.afmrs_lay_fav);
            favLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The current state is read from which marker view is visible, not from the
                    // bean.
                    if (favOnView.getVisibility() == View.VISIBLE) {
                        Dialogs.showBottomSheetWithPositive(v.getContext(), v.getContext().getString(R.string.mp_act_search_place_delete_message), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The views flip at once, so the row shows the new state without
                                // waiting for a rebind.
                                favOnView.setVisibility(View.GONE);
                                favOffView.setVisibility(View.VISIBLE);
                                ((BeanPlaces) places.get(getAdapterPosition())).setFavorite(false);
                                // Reports the holder's bound place, which is the same item whose
                                // flag was just changed through the adapter position.
                                favoriteListener.onPlaceFavoriteChanged(place, false);
                            }
                        });
                    } else if (favOffView.getVisibility() == View.VISIBLE) {
                        // Adding a favorite skips confirmation and applies the same
                        // flip-then-report steps directly.
                        favOffView.setVisibility(View.GONE);
                        favOnView.setVisibility(View.VISIBLE);
                        ((BeanPlaces) places.get(getAdapterPosition())).setFavorite(true);
                        favoriteListener.onPlaceFavoriteChanged(place, true);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap hands the BeanPlaces to placeListener regardless of its favorite
                    // state.
                    placeListener.onMaestroSelected(place);
                }
            });
        }
    }
}
