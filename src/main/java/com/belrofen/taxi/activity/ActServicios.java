/*
 * Lists the signed-in client's services in progress and returns the one the user picks.
 * initControls sets up the layout and starts LoadServiciosTask tagged with tipoListar. When the
 * task's message is dismissed, onMessageDismissed hands the result to fillAdapterFromResponse,
 * which builds the adapter and chooses the loading, main or empty view. Picking an item saves it
 * as JSON in a shared preference and closes the screen.
 */
package com.belrofen.taxi.activity;

import app.adapter.CurrentServiceAdapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import app.util.AppConstants;
import app.util.PreferencesUtils;

import tasks.LoadServiciosTask;

import app.listener.ItemClickListener;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import util.ActivityHelper;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanServicioEnCurso;

public class ActServicios extends BaseActivity implements ItemClickListener {

    @SDBindView(R.id.ar_listReserva)
    RecyclerView rvListReservas;

    @SDBindView(R.id.ar_layout_loading)
    View viewLoading;

    @SDBindView(R.id.ar_layout_main)
    View viewMain;

    @SDBindView(R.id.ar_layout_empty)
    View viewEmpty;

    final Context context = this;
    private CurrentServiceAdapter adapterServicios;
    /**
     * Process id given to LoadServiciosTask and checked in onMessageDismissed to recognise the
     * listing result.
     */
    private int tipoListar = 1;
    private BeanServicioEnCurso servicioEnCurso;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_servicios_en_curso);

        // Configuramos el toolbar
        setSupportActionBar(ActivityHelper.getToolbar(this));
        setupToolbar(R.id.ar_toolbar, true);

        // Configuramos la lista con LinearLayoutManager
        rvListReservas.setLayoutManager(new LinearLayoutManager(this));

        // Iniciamos la petición HTTP
        requestServicios();
    }

    @Override
    public void onItemClick(Object data) {

        // The selection is written as JSON under the "ServicioCurso" shared value before finish(),
        // so the picked service is still stored after this screen closes.
        servicioEnCurso = (BeanServicioEnCurso) data;
        PreferencesUtils.setSharedValue(this, "ServicioCurso", BeanMapper.toJson(servicioEnCurso));
        finish();
    }

    /**
     * Leaves exactly one of the loading, main and empty views visible, chosen by isLoading and
     * then by whether itemCount is positive.
     */
    private void updateViewState(boolean isLoading, int itemCount) {
        if (isLoading) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);
            if (itemCount > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An adapter is set even for an empty list, so the RecyclerView is cleared of earlier rows
     * before the empty view shows.
     */
    private void setupAdapter(ArrayList items) {
        int totalItemCount = items.size();
        adapterServicios = new CurrentServiceAdapter(items, this);
        rvListReservas.setAdapter(adapterServicios);
        updateViewState(Boolean.FALSE, totalItemCount);
    }

    private void requestServicios() {
        String idCliente = String.valueOf(ApplicationClass.getInstance().getUsuario().getIdCliente());
        new LoadServiciosTask(context, idCliente, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, tipoListar).start();

    }

    /**
     * The task result is cast unchecked to a list of BeanServicioEnCurso. If the cast throws, the
     * initial empty list is used and the empty view is shown.
     */
    private void fillAdapterFromResponse(long taskId) {
        ArrayList<BeanServicioEnCurso> items = new ArrayList<>();
        try {
            items = (ArrayList<BeanServicioEnCurso>) (getModel(taskId).getResult());
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterReservas>: " + e.getMessage());
        }
        setupAdapter(items);
    }

    @Override
    public void onMessageDismissed(long taskId) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Success and ERROR_NOMSG both fill the list, so a failed load also ends on the list or
        // empty state; other codes are ignored.
        switch (getResultCode(taskId)) {
            case OK_MSG:
            case OK_NOMSG:
                if (getModel(taskId).getProcessId() == tipoListar) {
                    fillAdapterFromResponse(taskId);
                }
                break;
            case ERROR_NOMSG:
                if (getModel(taskId).getProcessId() == tipoListar) {
                    fillAdapterFromResponse(taskId);
                }
                break;
        }
    }

}
