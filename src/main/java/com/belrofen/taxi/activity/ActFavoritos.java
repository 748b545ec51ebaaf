/*
 * Shows the user's saved favorite places in two vertical lists, one filled from the local
 * database's custom favorites and one from its mixed favorites, and lets the user pick, add or
 * switch off a favorite. initControls builds both lists through refreshFavoritosLists. A change
 * reported by an adapter is stored in selectedFavorito and starts a background task tagged with a
 * process code. When that task's message is dismissed, onMessageDismissed reads the code, applies
 * the successful server change to the local database, reloads both lists and shows a message bar.
 * Picking an item returns it as JSON to the calling activity.
 */
package com.belrofen.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConstants;

import app.listener.ItemClickListener;
import app.listener.KeyboardHeightListener;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.places.FavoritesAdapter;

import app.base.BaseActivity;

import message.MessageBar;

import java.util.ArrayList;
import java.util.Timer;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;

import app.dao.AppDao;

import app.places2.SaveFavoriteTask;
import app.places2.UpdateFavoriteTask;

public class ActFavoritos extends BaseActivity implements ItemClickListener, KeyboardHeightListener, View.OnClickListener {

    @SDBindView(R.id.place_imb_loading)
    View imbLoading;

    @SDBindView(R.id.aspl_viewResultados)
    CoordinatorLayout viewResultados;
    @SDBindView(R.id.aspl_rcvFavoritosCustom)
    RecyclerView rcvFavoritosCustom;
    @SDBindView(R.id.aspl_rcvFavoritosMix)
    RecyclerView rcvFavoritosMix;


    /**
     * Process codes given to the save and update tasks; onMessageDismissed switches on
     * getProcessId() of the returned model, so each value must stay distinct and match the code
     * its task was started with.
     */
    private final int codeGuardarFavorito = 2;
    private final int codeAsignarCliente = 3;
    private final int codeActualizarFavorito = 6;
    private final int codeEliminarFavorito = 5;
    private final int codeEliminarFavoritoAlt = 4;
    private final int codeListarFavoritos = 1;

    private FavoritesAdapter adapterCustom;
    private FavoritesAdapter adapterMix;

    private AppDao favoritosDb;
    /**
     * Favorite last reported by an adapter; it is kept between starting a task and handling its
     * result, so onMessageDismissed acts on whichever item was touched last.
     */
    private BeanFavorito selectedFavorito;
    private Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_favoritos);
        setupToolbar(R.id.af_toolbar, true);
        rcvFavoritosCustom.setLayoutManager(new LinearLayoutManager(this));
        rcvFavoritosMix.setLayoutManager(new LinearLayoutManager(this));

        // With nested scrolling off, the lists take no part in nested scroll dispatch and
        // scrolling is left to the enclosing layout.
        rcvFavoritosCustom.setNestedScrollingEnabled(false);
        rcvFavoritosMix.setNestedScrollingEnabled(false);

        // favoritosDb carries the writes made in onMessageDismissed; the two loaders open their
        // own AppDao instances for reading.
        favoritosDb = new AppDao(this);
        refreshFavoritosLists();
    }

    private void refreshFavoritosLists() {
        loadMixFavoritos();
        loadCustomFavoritos();
    }

    private void loadCustomFavoritos() {
        // The adapter is created and bound only on the first load; later refreshes only swap its
        // data, so the RecyclerView keeps the same adapter instance.
        ArrayList<BeanFavorito> list = new AppDao(context).getFavoritesCustom();
        if (adapterCustom == null) {
            adapterCustom = new FavoritesAdapter(FavoritesAdapter.FavoriteMode.FAVORITO_EDIT, list, context, this, this);
            rcvFavoritosCustom.setAdapter(adapterCustom);
        } else {
            adapterCustom.replaceFavorites(list);
        }
    }

    private void loadMixFavoritos() {
        // Same create-once-then-replace pattern as the custom list, fed by the mixed favorites
        // query.
        ArrayList<BeanFavorito> list = new AppDao(context).getFavoritesMix();
        if (adapterMix == null) {
            adapterMix = new FavoritesAdapter(FavoritesAdapter.FavoriteMode.FAVORITO_EDIT, list, context, this, this);
            rcvFavoritosMix.setAdapter(adapterMix);
        } else {
            adapterMix.replaceFavorites(list);
        }
    }

    @Override
    protected void onMessageDismissed(long codResponse) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "subAccDesMensaje.process[" + codResponse + "]," +
                "IdHttpResultado[" + getResultCode(codResponse) + "]");

        // The process id tells which task produced the response; both OK_MSG and OK_NOMSG count as
        // success, and any other result code only shows the generic problem message without
        // touching the local database.
        switch (getModel(codResponse).getProcessId()) {
            case codeGuardarFavorito:
                if (getResultCode(codResponse) == AppConstants.ResultCode.OK_MSG || getResultCode(codResponse) == AppConstants.ResultCode.OK_NOMSG) {
                    BeanGeneric generic = (BeanGeneric) getModel(codResponse).getResult();
                    // The server's id arrives as a string in getValue(), so "57" becomes
                    // idClienteFavorito 57; a non-numeric value makes Integer.parseInt throw
                    // NumberFormatException.
                    selectedFavorito.setIdClienteFavorito(Integer.parseInt(generic.getValue()));
                    selectedFavorito.setFavorito(true);
                    favoritosDb.saveFavorite(selectedFavorito);
                    refreshFavoritosLists();
                    showMessage(getString(R.string.mp_act_search_place_fav, selectedFavorito.getNombreOrigen()));
                } else {
                    showMessage(getString(R.string.msg_problema_guardar_favorito));
                }
                break;

            case codeAsignarCliente:
                if (getResultCode(codResponse) == AppConstants.ResultCode.OK_MSG || getResultCode(codResponse) == AppConstants.ResultCode.OK_NOMSG) {
                    BeanGeneric generic = (BeanGeneric) getModel(codResponse).getResult();
                    selectedFavorito.setIdClienteFavorito(Integer.parseInt(generic.getValue()));
                    selectedFavorito.setFavorito(true);
                    // The local row is removed first, then the favorite is saved again carrying
                    // the server-assigned id.
                    favoritosDb.deleteFavorite(selectedFavorito);
                    favoritosDb.saveFavorite(selectedFavorito);
                    refreshFavoritosLists();
                    showMessage(getString(R.string.mp_act_search_place_fav, selectedFavorito.getNombreOrigen()));
                } else {
                    showMessage(getString(R.string.msg_problema_guardar_favorito));
                }
                break;

            // Both delete codes share this branch; onFavoriteChanged starts the task with
            // codeEliminarFavorito when a favorite is switched off, and success drops it from the
            // local database.
            case codeEliminarFavoritoAlt:
            case codeEliminarFavorito:
                if (getResultCode(codResponse) == AppConstants.ResultCode.OK_MSG || getResultCode(codResponse) == AppConstants.ResultCode.OK_NOMSG) {
                    favoritosDb.deleteFavorite(selectedFavorito);
                    refreshFavoritosLists();
                    showMessage(getString(R.string.mp_act_search_place_delete, selectedFavorito.getNombreOrigen()));
                } else {
                    showMessage(getString(R.string.msg_problema_guardar_favorito));
                }
                break;

            case codeActualizarFavorito:
                if (getResultCode(codResponse) == AppConstants.ResultCode.OK_MSG || getResultCode(codResponse) == AppConstants.ResultCode.OK_NOMSG) {
                    // Persists the estado flag that onFavoriteChanged set before starting the
                    // update.
                    favoritosDb.updateFavorite(selectedFavorito);
                    refreshFavoritosLists();
                    showMessage(getString(R.string.mp_act_search_place_update));
                } else {
                    showMessage(getString(R.string.msg_problema_guardar_favorito));
                }
                break;
        }
    }


    private void showMessage(String str) {
        MessageBar.getInstance().show(this, viewResultados, str, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its background thread so it does not outlive the activity.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onMaestroSelected(Object item) {
        // The chosen item goes back as JSON under the "result" extra with RESULT_OK, and the
        // activity closes so the caller receives it as its activity result.
        Intent intent = new Intent();
        intent.putExtra("result", BeanMapper.toJson(item));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemStateChanged(Object item, boolean higth) {

    }

    @Override
    public void onFavoriteChanged(Object item, boolean add, int action, boolean agregar) {
        BeanFavorito favorito = (BeanFavorito) item;
        selectedFavorito = favorito;
        // add stamps the current user's client id and saves the favorite, handled as
        // codeAsignarCliente; otherwise agregar sets estado true and updates with
        // codeActualizarFavorito, or sets it false and updates with codeEliminarFavorito, which
        // the result handler treats as a deletion.
        if (add) {
            int currentIdCliente = ApplicationClass.getInstance().getUsuario().getIdCliente();
            selectedFavorito.setIdCliente(currentIdCliente);
            new SaveFavoriteTask(this, selectedFavorito, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, codeAsignarCliente).start();
        } else if (agregar) {
            favorito.setEstado(true);
            new UpdateFavoriteTask(this, selectedFavorito, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, codeActualizarFavorito).start();
        } else {
            favorito.setEstado(false);
            new UpdateFavoriteTask(this, selectedFavorito, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, codeEliminarFavorito).start();
        }

    }

    @Override
    public void onClick(View view) {

    }
}
