package com.belrofen.taxi.activity.servicecreate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrofen.taxi.activity.ActOfertarTarifa;
import com.belrofen.taxi.activity.a322.ServiceOffersActivity;
import com.belrofen.taxi3222222.R;

import config.ConfigUtils;
import location.LocationHelper;
import pe.com.renlerel.bean.BeanServicioDet;

/**
 * Base de las pantallas que arman y piden un servicio sobre el mapa: el panel de ofertas de
 * ServiceOffersActivity, el servicio que la pantalla arma y la ubicación del dispositivo.
 */
public abstract class BaseServiceCreateActivity extends ServiceOffersActivity {
    public BeanServicioDet servicioDetalle;
    public Context activityContext = this;

    /**
     * En modo contraoferta el pasajero propone su tarifa antes de pedir; la pantalla recibe el
     * resultado con el código 10. Un servicio que ya se pide al abrir no pregunta de nuevo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && !isFinishing() && ConfigUtils.isModoContraoferta(this)
                && getIntent().getStringExtra("KEY_EXTRA_DETAIL_SERVICE_PEDIR") == null) {
            startActivityForResult(new Intent(this, ActOfertarTarifa.class), 10);
        }
    }

    // El panel de ofertas se enlaza en cuanto la pantalla pone su layout.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupOfertas();
    }

    protected void initToolbar() {
        setupToolbar(R.id.det_serv_lyt_toolbar, false);
    }

    public void setLocationEnabled(boolean enabled) {
        if (enabled) {
            startTracking(new LocationHelper.TrackingRequest());
        } else {
            stopTracking();
        }
    }

    /**
     * Modo 0 inicia la consulta de ofertas del servicio buscado; 1 prepara el servicio aceptado.
     */
    public void showOferta(int modo, String data) {
        startOfertaService(modo, data);
    }

    public void showOfertaCountdown(Bundle bundle) {
        loadOfertas(bundle);
    }

    /**
     * 2 muestra el panel de ofertas del servicio buscado y 3 lo oculta.
     */
    public void onEstadoChanged(int aCodeEstado) {
        servicio = servicioDetalle;
        updateOfertaView(aCodeEstado);
    }

    // Los botones de cancelar del panel de ofertas.
    @Override
    public void goBack() {
        onCancelarServicio();
    }

    public abstract void onCancelarServicio();

    /**
     * La pantalla atiende sus resultados en onProcessResult; lo que sigue a su super llega al
     * panel de ofertas (aceptar y subir la tarifa).
     */
    @Override
    public void onMessageDismissed(long processId) {
        onProcessResult(processId);
    }

    public void onProcessResult(long processId) {
        super.onMessageDismissed(processId);
    }
}
