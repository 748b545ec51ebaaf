/*
 * Shows BeanFavorito entries in a RecyclerView, and the FavoriteMode given at construction decides
 * how each row is laid out: a single place, a route with start and end, or a favorite showing its
 * alias. Tapping a row sends the entry to placeListener. The favorite marker goes to
 * favoriteListener, and removing asks for confirmation first. A long press on a favorite opens an
 * alias dialog. The adapter is also the ItemClickListener for that dialog's IconAdapter, so the
 * dialog widgets and the picked type are kept in fields shared by showAliasDialog and
 * onMaestroSelected.
 */
package app.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.listener.KeyboardHeightListener;

import com.belrofen.taxi3222222.R;

import app.util.DirectionCallback;
import app.taxi.MaestroRepository;
import app.util.MessageStyler;

import java.util.ArrayList;

import app.dialog.DialogBuilder;
import app.dialog.Dialogs;

import ui.ToastUtils;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanMaestro;

/**
 * Implements ItemClickListener so that icon taps inside the alias dialog come back to
 * onMaestroSelected here.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemClickListener {

    /**
     * FAVORITO and FAVORITO_EDIT bind the same way, except that FAVORITO_EDIT also makes favView
     * visible. RUTA shows the end layout, and RECIENTE shows the empty marker.
     */
    public enum FavoriteMode {
        FAVORITO, RUTA, RECIENTE, FAVORITO_EDIT
    }

    private FavoriteMode mode;
    /**
     * replaceFavorites clears and refills this same list instance, so any other holder of the list
     * passed to the constructor sees the change.
     */
    private ArrayList favorites;

    public ItemClickListener placeListener;
    public KeyboardHeightListener favoriteListener;

    public Context context;
    /**
     * dialog, dialogAvatar, aliasEdit and iconContainer are set only by showAliasDialog.
     * onMaestroSelected uses two of them, so it may only run after a dialog has been built.
     */
    private AlertDialog dialog;
    /**
     * The type picked in the open alias dialog. It stays null until an icon is tapped and is reset
     * for each new dialog.
     */
    private BeanMaestro selectedMaestro;
    private ImageView dialogAvatar;
    private EditText aliasEdit;
    private View iconContainer;

    public FavoritesAdapter(FavoriteMode mode, ArrayList favorites, Context context, ItemClickListener placeListener, KeyboardHeightListener favoriteListener) {
        this.mode = mode;
        this.favorites = favorites;
        this.context = context;
        this.placeListener = placeListener;
        this.favoriteListener = favoriteListener;
    }

    /**
     * Clearing before addAll replaces the rows rather than appending them. notifyDataSetChanged
     * then rebinds every row.
     */
    public void replaceFavorites(ArrayList favorites) {
        this.favorites.clear();
        this.favorites.addAll(favorites);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @Override
    public void onMaestroSelected(Object item) {
        // The picked type updates the preview icon and hides the icon strip again. The type is
        // applied to the favorite only when Accept is pressed.
        selectedMaestro = ((BeanMaestro) item);
        dialogAvatar.setImageResource(DirectionCallback.getMaestroIcon(selectedMaestro.getValue()));
        iconContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Elements of the raw list are cast, so each must be a BeanFavorito. A null origin or
        // destination name throws on toUpperCase below.
        final BeanFavorito favorito = ((BeanFavorito) favorites.get(position));
        final FavoriteViewHolder VHHolder = (FavoriteViewHolder) holder;

        VHHolder.titleView.setText(favorito.getNombreOrigen().toUpperCase());
        VHHolder.subtitleView.setText(MessageStyler.format(favorito.getDescripcionOrigen(), ' '));

        VHHolder.endTitleView.setText(favorito.getNombreDestino().toUpperCase());
        VHHolder.endSubtitleView.setText(MessageStyler.format(favorito.getDescripcionDestino(), ' '));

        // This icon is the starting point only. Every mode branch below sets the avatar again.
        VHHolder.avatarView.setImageResource(DirectionCallback.getFavoriteIcon(favorito.getTipoFavorito()));

        switch (mode) {
            case RECIENTE: {
                // Recent places use a fixed place icon and show the empty marker, so tapping the
                // marker adds the place.
                VHHolder.avatarView.setImageResource(R.drawable.vector_ic_place);

                VHHolder.endLayout.setVisibility(View.GONE);
                VHHolder.placeLayout.setVisibility(View.VISIBLE);
                VHHolder.routeLayout.setVisibility(View.GONE);

                VHHolder.favOffView.setVisibility(View.VISIBLE);
                VHHolder.favOnView.setVisibility(View.GONE);
                break;
            }
            case RUTA: {
                // Routes show the end layout with the destination and the filled marker, so
                // tapping the marker asks to remove the route.
                VHHolder.avatarView.setImageResource(R.drawable.vector_ic_directions);

                VHHolder.endLayout.setVisibility(View.VISIBLE);
                VHHolder.placeLayout.setVisibility(View.GONE);
                VHHolder.routeLayout.setVisibility(View.VISIBLE);

                VHHolder.favOffView.setVisibility(View.GONE);
                VHHolder.favOnView.setVisibility(View.VISIBLE);
                break;
            }
            case FAVORITO: {
                VHHolder.avatarView.setImageResource(DirectionCallback.getFavoriteIcon(favorito.getTipoFavorito()));
                // Only a non-blank alias replaces the title. Otherwise the uppercased origin name
                // set above stays.
                if (favorito.getNombreFavorito() == null || favorito.getNombreFavorito().trim().isEmpty()) {

                } else
                    VHHolder.titleView.setText(favorito.getNombreFavorito().toUpperCase());

                VHHolder.endLayout.setVisibility(View.GONE);
                VHHolder.placeLayout.setVisibility(View.VISIBLE);
                VHHolder.routeLayout.setVisibility(View.GONE);

                VHHolder.favOffView.setVisibility(View.GONE);
                VHHolder.favOnView.setVisibility(View.VISIBLE);

                // A negative client favorite id hides both markers. The favLayout click then
                // matches neither branch and does nothing.
                if (favorito.getIdClienteFavorito() < 0) {
                    VHHolder.favOffView.setVisibility(View.GONE);
                    VHHolder.favOnView.setVisibility(View.GONE);
                } else {
                    VHHolder.favOffView.setVisibility(View.GONE);
                    VHHolder.favOnView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case FAVORITO_EDIT: {
                VHHolder.avatarView.setImageResource(DirectionCallback.getFavoriteIcon(favorito.getTipoFavorito()));
                if (favorito.getNombreFavorito() == null || favorito.getNombreFavorito().trim().isEmpty()) {

                } else
                    VHHolder.titleView.setText(favorito.getNombreFavorito().toUpperCase());

                VHHolder.endLayout.setVisibility(View.GONE);
                VHHolder.placeLayout.setVisibility(View.VISIBLE);
                VHHolder.routeLayout.setVisibility(View.GONE);

                VHHolder.favOffView.setVisibility(View.GONE);
                VHHolder.favOnView.setVisibility(View.VISIBLE);
                // Unlike FAVORITO, edit mode reveals favView.
                VHHolder.favView.setVisibility(View.VISIBLE);
                if (favorito.getIdClienteFavorito() < 0) {
                    VHHolder.favOffView.setVisibility(View.GONE);
                    VHHolder.favOnView.setVisibility(View.GONE);
                } else {
                    VHHolder.favOffView.setVisibility(View.GONE);
                    VHHolder.favOnView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // The holder keeps the bound entry so that its click handlers act on the row as currently
        // shown.
        VHHolder.favorite = favorito;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every mode inflates the same row layout and differs only in the visibilities set while
        // binding.
        View ChatView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_places_favorito, parent, false);
        return new FavoriteViewHolder(ChatView);
    }

    private class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public View startLayout, endLayout, favLayout, placeLayout, routeLayout, favView;
        public TextView titleView, subtitleView, endTitleView, endSubtitleView;

        public ImageView avatarView;
        public View favOnView, favOffView;

        public BeanFavorito favorite;

        public FavoriteViewHolder(View itemView) {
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

            favLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A negative position means the holder is no longer bound to a row, for
                    // example while it is being removed, so the tap is ignored.
                    if (getAdapterPosition() < 0) return;
                    // The visible marker decides the action. Filled asks for confirmation and then
                    // reports false (remove). Empty reports true (add) at once. Both pass false as
                    // the last argument.
                    if (favOnView.getVisibility() == View.VISIBLE) {
                        Dialogs.showBottomSheetWithPositive(v.getContext(),
                                v.getContext().getString(R.string.mp_act_search_place_delete_message),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The position is read when the confirmation is accepted,
                                        // not when the marker was first tapped.
                                        favoriteListener.onFavoriteChanged(favorite, false, getAdapterPosition(), false);
                                    }
                                });
                    } else if (favOffView.getVisibility() == View.VISIBLE) {
                        favoriteListener.onFavoriteChanged(favorite, true, getAdapterPosition(), false);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap hands the BeanFavorito itself to placeListener.
                    placeListener.onMaestroSelected(favorite);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only entries whose isFavorito is true can be renamed. Returning true
                    // consumes the long press in every case, so no click follows it.
                    if (favorite.isFavorito()) {
                        showAliasDialog(favorite);
                    }
                    return true;
                }
            });
        }
    }

    private void showAliasDialog(final BeanFavorito favorite) {
        ArrayList maestros = MaestroRepository.getFavoriteTypes(context);
        // Clearing the previous pick stops a type chosen in an earlier dialog from being applied
        // to this favorite.
        selectedMaestro = null;
        final IconAdapter adapter = new IconAdapter(context, maestros, this);
        DialogBuilder dialog = new DialogBuilder(context, R.layout.dialog_favorito_alias, "Lugar favorito");

        dialog.setPositiveButton(context.getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank alias after trimming shows a toast and returns early, so the dialog
                // stays open and nothing is changed.
                String alias = aliasEdit.getText().toString().trim();
                if (alias.isEmpty()) {
                    ToastUtils.show(context, context.getString(R.string.mp_act_search_place_edit_empty));
                    return;
                } else {
                    FavoritesAdapter.this.dialog.dismiss();
                }
                if (selectedMaestro != null) {
                    // The type id changes only if an icon was picked in this dialog.
                    favorite.setTipoFavorito(selectedMaestro.getId());
                }
                favorite.setNombreFavorito(alias);
                // The alias edit is reported with position 0 and the last flag true, which sets it
                // apart from the marker path, where that flag is false.
                favoriteListener.onFavoriteChanged(favorite, false, 0, true);
            }
        });
        dialog.setNegativeButton(context.getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesAdapter.this.dialog.dismiss();
            }
        });

        // The field is assigned here, before any button can be pressed, because both button
        // handlers dismiss through this.dialog.
        this.dialog = dialog.create();

        iconContainer = dialog.findView(R.id.dfa_viewRecycler);
        dialogAvatar = (ImageView) dialog.findView(R.id.dfa_avatar);
        dialogAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon strip toggles only when there are types to show. An empty list leaves
                // it as it is.
                if (!maestros.isEmpty()) {
                    if (iconContainer.getVisibility() == View.VISIBLE) {
                        iconContainer.setVisibility(View.GONE);
                    } else {
                        iconContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The preview starts at the icon for the favorite's current type.
        dialogAvatar.setImageResource(DirectionCallback.getFavoriteIcon(favorite.getTipoFavorito()));
        RecyclerView recyclerView = (RecyclerView) dialog.findView(R.id.recyclerIcon);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        aliasEdit = (EditText) dialog.findView(R.id.dfa_name);
        // The alias field is prefilled with the uppercased origin name, not with the existing
        // alias.
        aliasEdit.setText(favorite.getNombreOrigen().toUpperCase());

        this.dialog.show();
    }
}
