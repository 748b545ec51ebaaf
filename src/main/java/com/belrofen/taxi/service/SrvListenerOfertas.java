/*
 * A service that polls the state of an offer for the stored service id and reacts to each result.
 * A start command with mode 0 begins a very long CountDownTimer that starts a CheckOfferStatusTask
 * on every tick. Mode 1 instead takes a BeanServicioEnCurso from the intent, saves it under
 * ServicioCurso, broadcasts action.gotoserviciocurso and shows a notification. Each poll result is
 * broadcast, saved, and may end polling. Cancelling the timer also stops the service, because
 * cancelTimer runs onFinish, which calls stopSelf.
 */
package com.belrofen.taxi.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import callback.OfferStatusCallback;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;

import app.notification.NotificationHelper;

import app.offer.CheckOfferStatusTask;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.bean.push.BeanNotificationOS;

import app.util.PreferencesUtils;

public class SrvListenerOfertas extends Service implements OfferStatusCallback {
    private CountDownTimer timer;
    /**
     * The id being polled. cancelTimer clears it, and a tick that finds it empty stops polling.
     */
    String idServicio = "";
    private int intervalSeconds = 4;
    private int timeoutSeconds = 30;
    private String logTag = "SrvListenerOfertas";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy()  {
        cancelTimer();
        Log.i(logTag,"Destruyendo mis iluciones :'c");
        super.onDestroy();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(this.logTag, "onStart");
        // Nothing starts without an intent or extras. A missing mode extra reads as 0 and starts
        // polling, and a mode other than 0 or 1 does nothing.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int mode = intent.getIntExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", 0);
                switch (mode){
                    case 0:
                        startCountdown();
                        break;
                    case 1:
                        String idServicioEnCurso = bundle.getString("EXTRA_KEY_SERVICIO_OFERTA_DATA");
                        // The data extra must hold BeanServicioEnCurso JSON, which
                        // saveAndGoToCurso then saves and announces.
                        BeanServicioEnCurso beanServicioEnCurso = BeanMapper.fromJson(idServicioEnCurso, BeanServicioEnCurso.class);
                        saveAndGoToCurso(beanServicioEnCurso);
                        break;
                }
            }


        }
    }

    private void saveAndGoToCurso(BeanServicioEnCurso beanServicioEnCurso) {
        // Polling ends first, so no new status request is started after the in-progress service is
        // saved.
        cancelTimer();
        PreferencesUtils.setSharedValue(this, "ServicioCurso",BeanMapper.toJson(beanServicioEnCurso));
        goToServicioCurso(beanServicioEnCurso, true);
    }

    private void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        // Preferences load before the timer is built, because the tick interval comes from
        // intervalSeconds.
        loadPreferences();
        computeNextDelay();
        idServicio = PreferencesUtils.getSharedValue(this, "prefkey_IdServicio");
        // Polls the offer status until the timer is cancelled
        timer = new CountDownTimer(1500000000L, intervalSeconds * 1000)
        {
            @Override
            public void onTick(long millisUntilFinished) {
                // An empty id, whether never saved or cleared by cancelTimer, stops polling on the
                // spot.
                if (idServicio.isEmpty()) {
                    cancelTimer();
                    return;
                }
                int cantidadConsulta = (int) (millisUntilFinished/1000);
                Log.i(logTag,"subIniciarContador-millisUntilFinished:["+millisUntilFinished+"]");
                Log.i(logTag,"subIniciarContador-cantidadConsulta:["+cantidadConsulta+"]");
                // The task reports back to this service as its OfferStatusCallback, so each result
                // lands in onResult.
                new CheckOfferStatusTask(SrvListenerOfertas.this,idServicio).start();
            }

            @Override
            public void onFinish() {
                stopSelf();
            }
        }.start();
    }

    private long computeNextDelay() {
        // Rewrites timeoutSeconds in place and returns the new value. Example: 30 becomes 30 *
        // 1000 + 300 = 30300.
        timeoutSeconds = ((timeoutSeconds * 1000) + 300);
        return timeoutSeconds;
    }


    public void cancelTimer() {
        // idServicio is cleared before cancelling so any later onTick sees it empty. onFinish is
        // called directly, so cancelling also stops the service.
        idServicio = "";
        if (timer != null) {
            timer.cancel();
            timer.onFinish();

        }
    }


    @Override
    public void onResult(Object object){
        // A null result is ignored and polling goes on. Any other result is first broadcast as
        // action.mostrarcontador with its JSON under keyContador, and its servicio is saved as
        // ServicioCurso, whatever the state.
        if (object == null) return;
        try {
            BeanOfertaConsultarResponse beanOferta = (BeanOfertaConsultarResponse) object;
            Intent intent = new Intent("action.mostrarcontador");
            intent.putExtra("keyContador", BeanMapper.toJson(beanOferta));
            sendBroadcast(intent);

            int estado = beanOferta.getIdEstado();
            Log.i(logTag,"subValidarEstadoServicio_ex1.INGRESO");
            Log.i(logTag,"subValidarEstadoServicio_ex1.estado:[" + estado + "]");
            Log.w(logTag,"subValidarEstadoServicio_ex1.JSON RESPUESTA DEL VALIDAR ESTADO:[ " + BeanMapper.toJson(beanOferta) + "]");
            PreferencesUtils.setSharedValue(this, "ServicioCurso",BeanMapper.toJson(beanOferta.getServicio()));
            // Example: state 3 or 14 only stops polling. State 9 stops it and broadcasts
            // action.backtosolicitarservicio. States 1, 11 or 12 match no case, so the next tick
            // polls again.
            switch (estado){
                case 14:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    cancelTimer();
                    break;
                case 8:
                case 9:
                case 10:
                    cancelTimer();
                    goToSolicitarServicio();
                    break;
            }
        } catch (Exception ex) {
            Log.e(logTag,"subValidarEstadoServicio_ex1.Exception: " + ex.getMessage());
        }
    }

    private void goToSolicitarServicio() {
        sendBroadcast(new Intent("action.backtosolicitarservicio"));
    }

    private void loadPreferences(){
        try {
            // Only the interval and timeout are read here. A non-numeric setting throws
            // NumberFormatException, which is logged, and the field after it stays unchanged.
            String SRV_INTERVALO_CONTADOR = AppSettings.getIntervalCounter(this);
            String SRV_TIME_CLIENTE_CONTADOR = AppSettings.getClientCounter(this);
            if(SRV_INTERVALO_CONTADOR != null && !SRV_INTERVALO_CONTADOR.isEmpty()){
                this.intervalSeconds = Integer.parseInt(SRV_INTERVALO_CONTADOR);
            }
            if(SRV_TIME_CLIENTE_CONTADOR != null && !SRV_TIME_CLIENTE_CONTADOR.isEmpty()){
                this.timeoutSeconds = Integer.parseInt(SRV_TIME_CLIENTE_CONTADOR);
            }
            Log.i(this.logTag,"subObtenerDatosPreferencia.SRV_INTERVALO_CONTADOR"
                    + "[" + this.intervalSeconds + "]");
            Log.i(this.logTag,"subObtenerDatosPreferencia.SRV_TIME_CLIENTE_CONTADOR"
                    + "[" + this.timeoutSeconds + "]");
        }catch (Exception ex){
            Log.e(this.logTag, "subObtenerDatosPreferencia.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The broadcast always goes out. Only when playNotification is true does it also show a
     * notification titled with the app name, using the service id as its id and opening the
     * service-progress class.
     */
    private void goToServicioCurso(BeanServicioEnCurso beanServicioEnCurso , boolean playNotification) {
        Log.i(this.logTag,"subGoToServicioCurso");
        sendBroadcast(new Intent("action.gotoserviciocurso"));
        if(!playNotification)return;
        Log.v(this.logTag,"subGoToServicioCurso");
        Intent intent = new Intent();
        intent.setClass(this, ApplicationClass.getInstance().getServiceProgressClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_ONE_SHOT
                        | PendingIntent.FLAG_UPDATE_CURRENT);
        BeanNotificationOS notification = new BeanNotificationOS();
        notification.setTitle(String.format(getString(R.string.mg_en_camino), getString(R.string.app_name)));
        notification.setBody(beanServicioEnCurso.getNombreCompleto() +" "+ beanServicioEnCurso.getPlaca());
        notification.setIdNotification(beanServicioEnCurso.getIdServicio());
        NotificationHelper.showNotification(notification,pendingIntent,this);
    }
}
