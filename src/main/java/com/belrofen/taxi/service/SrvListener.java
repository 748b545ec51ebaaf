/*
 * A background service that polls the status of a requested service. On start it reloads the
 * stored request (key_beanGeneric), the polling interval and the client timeout from preferences.
 * It then runs a CountDownTimer that starts a ConsultarEstadoTask on each tick, tagging each
 * request with its attempt number and with whether it is the last query. Responses arrive in
 * onResult. States 3 and 4 build and store the in-progress service, broadcast
 * action.gotoserviciocurso and show a notification. States 8, 9 and 10 broadcast
 * action.backtosolicitarservicio. In all five of those states the timer is cancelled, which also
 * stops the service.
 */
package com.belrofen.taxi.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import listener.GenericListener;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;
import app.taxi.ServerConfig;

import app.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.ConsultarEstadoTask;

import app.util.PreferencesUtils;

public class SrvListener extends Service implements GenericListener {
    /**
     * Only one timer is kept. startCountdown cancels any previous timer before replacing it.
     */
    private CountDownTimer timer;
    /**
     * These defaults apply when preferences give nothing. loadPreferences recomputes maxAttempts
     * from timeoutSeconds and intervalSeconds.
     */
    private int maxAttempts = 5;
    private int intervalSeconds = 4;
    private int timeoutSeconds = 30;
    private String logTag = "SrvListener";
    /**
     * Set once the final query (ultimaConsulta 1) has been sent, so later ticks do not send it
     * again. startCountdown resets neither this flag nor attempt, so restarting the same instance
     * sends no more queries once they have run out.
     */
    private boolean cancelled = false;

    /**
     * The request payload sent with each query. onResult replaces it with each response, so later
     * ticks send the last response's values back to the server.
     */
    BeanGeneric beanGeneric;
    /**
     * Starts at 2, so with the default maxAttempts of 7 (30 / 4) the regular queries carry intento
     * 2 through 7.
     */
    private int attempt = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy()  {
        // cancelTimer both cancels the timer and runs onFinish, so no tick fires after destruction
        // and stopSelf is called once more.
        cancelTimer();
        Log.i(logTag,"Destruyendo mis iluciones :'c");
        super.onDestroy();
    }


    /**
     * Each start command restarts the countdown through startCountdown. The intent itself is not
     * read.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(this.logTag, "onStart");

        startCountdown();
    }

    private void startCountdown() {
        // Preferences must load before computeNextDelay and the timer, because both read
        // timeoutSeconds and intervalSeconds.
        loadPreferences();
        long finishMillis = computeNextDelay();
        if (timer != null) {
            timer.cancel();
        }

        // Queries the service status on every tick; once the attempts run out, one last query is sent
        timer = new CountDownTimer(finishMillis, intervalSeconds * 1000)
        {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(logTag,"millisUntilFinished:  " + String.valueOf(millisUntilFinished));
                int cantidadConsulta = (int) (millisUntilFinished/1000);
                Log.i(logTag,"subIniciarContador-millisUntilFinished:["+millisUntilFinished+"]");
                Log.i(logTag,"subIniciarContador-cantidadConsulta:["+cantidadConsulta+"]");
                Log.i(logTag,"subIniciarContador-iiIntentoActual:["+attempt+"]");
                Log.i(logTag,"subIniciarContador-SRV_CANTIDAD_MAXIMO_INTENTOS:["+maxAttempts+"]");
                // Trace with the defaults: ticks send intento 2 to 7 with ultimaConsulta 0.
                // attempt then reaches 8, which is above 7, so the next tick sends one query with
                // ultimaConsulta 1 and intento 8. Any tick after that sends nothing.
                if (attempt <= maxAttempts) {
                    Log.i(logTag,"subIniciarContador-if.iiIntentoActual:["+attempt+"]");
                    Log.i(logTag,"subIniciarContador-if.SRV_CANTIDAD_MAXIMO_INTENTOS:["+maxAttempts+"]");
                    BeanGeneric beanGeneric = SrvListener.this.beanGeneric;
                    HashMap<String, String> values = SrvListener.this.beanGeneric.getValues();
                    Log.i(logTag,"subIniciarContador-ultimaConsulta:[0]");
                    // ultimaConsulta 0 marks a regular query and intento carries the attempt
                    // number. setValues puts the updated map back on the request before the task
                    // sends it.
                    values.put("ultimaConsulta", "0");
                    values.put("intento", String.valueOf(attempt));
                    beanGeneric.setValues(values);
                    handleGeneric(beanGeneric);
                    new ConsultarEstadoTask(getBaseContext(), SrvListener.this,beanGeneric)
                            .start();
                    attempt++;
                }else{
                    Log.i(logTag,"subIniciarContador-TIENE QUE ANULAR");
                    if(!cancelled){
                        Log.i(logTag,"subIniciarContador-TIENE QUE ANULAR_ENTRO");
                        BeanGeneric beanGeneric = SrvListener.this.beanGeneric;
                        HashMap<String, String> values = SrvListener.this.beanGeneric.getValues();
                        Log.i(logTag,"subIniciarContador-ultimaConsulta:[1]");
                        values.put("ultimaConsulta", "1");
                        values.put("intento", String.valueOf(attempt));
                        beanGeneric.setValues(values);
                        handleGeneric(beanGeneric);
                        new ConsultarEstadoTask(getBaseContext(), SrvListener.this,beanGeneric)
                                .start();
                        cancelled = true;
                    }

                }
            }

            @Override
            public void onFinish() {
                // Reached either when the countdown runs out or through cancelTimer. Either way
                // the service stops itself.
                stopSelf();
            }
        }.start();



    }

    private void handleGeneric(BeanGeneric generic) {
    }


    private long computeNextDelay() {
        // Example: a 30 s timeout gives 30 * 1000 + 300 = 30300 ms. The cast to long applies
        // before the multiplication, so a large timeout cannot overflow int.
        return ((long) timeoutSeconds * 1000) + 300;
    }


    /**
     * Calling onFinish directly means cancelling the timer also runs stopSelf and ends the
     * service.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.onFinish();

        }
    }


    @Override
    public void onResult(Object object){
        try {
            BeanGeneric beanGeneric = (BeanGeneric) object;
            this.beanGeneric = beanGeneric;
            String estado = (String)beanGeneric.getValues().get("estado");
            Log.i(logTag,"subValidarEstadoServicio.INGRESO");
            Log.i(logTag,"subValidarEstadoServicio.estado:[" + estado + "]");
            Log.w(logTag,"subValidarEstadoServicio.JSON RESPUESTA DEL VALIDAR ESTADO:[ " + BeanMapper.toJson(beanGeneric) + "]");
            String conductorAsignado = (String)beanGeneric.getValues().get("conductorasignado");
            String cantConductorEncontrado = (String)beanGeneric.getValues().get("CANTIDAD_CONDUCTOR_ENCONTRADO");
            Log.i(logTag, "CANTIDAD_CONDUCTOR_ENCONTRADO = "+cantConductorEncontrado+" - conductorasignado = "+conductorAsignado);
            // When a driver is assigned (conductorasignado is non-empty), the first list element
            // is first saved as BeanRptaServicio JSON under key_beanRptaServicio. Both branches
            // then react to estado in the same way.
            if(conductorAsignado != null && !conductorAsignado.isEmpty() ){
                String jsonRptaServicio = BeanMapper.toJson(extractRespuestaServicio(beanGeneric));
                PreferencesUtils.setSharedValue(this, "key_beanRptaServicio", jsonRptaServicio);
                if (estado != null && estado.length() > 0) {
                    // estado must be numeric text; a value like "abc" makes parseInt throw and
                    // ends in the catch. Example: "4" cancels the timer and updates the
                    // in-progress service. "9" cancels and broadcasts
                    // action.backtosolicitarservicio. "5" matches no case, so polling continues.
                    int nroEstado = Integer.parseInt(estado);
                    switch (nroEstado){
                        case 3:
                        case 4:
                            // The timer is cancelled first so no further query goes out once a
                            // final state is seen.
                            cancelTimer();
                            updateServicioEnCurso();
                            break;
                        case 9:
                        case 10:
                        case 8:
                            cancelTimer();
                            goToSolicitarServicio();
                            break;
                        default:break;
                    }

                }else{
                    Log.e(logTag,"ERROR ESTADO NULL");
                }
            }else{
                if (estado != null && estado.length() > 0) {
                    int nroEstado = Integer.parseInt(estado);
                    switch (nroEstado){
                        case 3:
                        case 4:
                            cancelTimer();
                            updateServicioEnCurso();
                            break;
                        case 9:
                        case 10:
                        case 8:
                            cancelTimer();
                            goToSolicitarServicio();
                            break;
                        default:break;
                    }

                }else{
                    Log.e(logTag,"ERROR ESTADO NULL");
                }

            }

        }catch (Exception ex){
            Log.e(logTag,"subValidarEstadoServicio.Exception: " + ex.getMessage());
        }

    }



    /**
     * Only the first element of the response list is converted, through ServerConfig.castList. An
     * empty or missing list throws, which is logged, and onResult then receives null.
     */
    private BeanRptaServicio extractRespuestaServicio(BeanGeneric result) {
        BeanRptaServicio beanRptaServicio = null;
        try {
            List<Object> beanGenericList = new ArrayList<>();
            Object beanGeneric = result.getList().get(0);
            beanGenericList.add(beanGeneric);
            beanRptaServicio = ServerConfig.castList(beanGenericList, BeanRptaServicio.class).get(0);
            Log.i(logTag,"*****************************************************************");
            Log. i (logTag, "****** UN CONDUCTOR ACEPTO EL SERVICIO Y SE AUTOASIGNO  *********");
            Log.i(logTag,"*****************************************************************");


        } catch (Exception ex) {
            Log.e(logTag, "subObtenerBeanRptaServicio.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        return beanRptaServicio;
    }

    private void loadPreferences(){
        try {
            String beanGenericJson = PreferencesUtils.getSharedValue(this,"key_beanGeneric");
            PreferencesUtils.getSharedValue(this,"key_beanRptaServicio");
            PreferencesUtils.getSharedValue(this,"key_beanServicioEnCurso");

            // The settings are strings, and only non-empty ones override the interval and timeout.
            // A non-numeric value throws NumberFormatException, which is logged, and the fields
            // after it keep their earlier values.
            String SRV_INTERVALO_CONTADOR = AppSettings.getIntervalCounter(this);
            String SRV_TIME_CLIENTE_CONTADOR = AppSettings.getClientCounter(this);
            // The stored request must exist before the timer ticks, because onTick reads its
            // values map.
            if(beanGenericJson != null && !beanGenericJson.isEmpty()){
                this.beanGeneric = BeanMapper.fromJson(beanGenericJson,BeanGeneric.class);
            }

            if(SRV_INTERVALO_CONTADOR != null && !SRV_INTERVALO_CONTADOR.isEmpty()){
                this.intervalSeconds =Integer.parseInt(SRV_INTERVALO_CONTADOR);
            }

            if(SRV_TIME_CLIENTE_CONTADOR != null && !SRV_TIME_CLIENTE_CONTADOR.isEmpty()){
                this.timeoutSeconds = Integer.parseInt(SRV_TIME_CLIENTE_CONTADOR);
            }

            // The division is on integers, so 30 / 4 gives 7. An interval of 0 throws
            // ArithmeticException, which is logged, and maxAttempts keeps its previous value.
            this.maxAttempts = (int) Math.floor((this.timeoutSeconds) / this.intervalSeconds);
            Log.i(logTag,"subObtenerDatosPreferencia.SRV_INTERVALO_CONTADOR"
                    + "[" + this.intervalSeconds + "]");
            Log.i(logTag,"subObtenerDatosPreferencia.SRV_TIME_CLIENTE_CONTADOR"
                    + "[" + this.timeoutSeconds + "]");

            Log.i(logTag,"subObtenerDatosPreferencia.SRV_CANTIDAD_MAXIMO_INTENTOS"
                    + "[" + this.maxAttempts + "]");
        }catch (Exception ex){
            Log.e(logTag, "subObtenerDatosPreferencia.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void goToSolicitarServicio() {
        // The broadcast carries no extras, so the receiving side decides what to show from the
        // action alone.
        sendBroadcast(new Intent("action.backtosolicitarservicio"));
    }


    /**
     * beanGeneric must hold a response with at least one list element. The first element becomes
     * the BeanRptaServicio that is copied into the in-progress service.
     */
    private void updateServicioEnCurso() {
        try {
            String jsonServicioEnCurso = PreferencesUtils.getSharedValue(this,"key_beanServicioEnCurso");
            List<Object> beanGenericList = new ArrayList<>();
            Object beanGeneric = this.beanGeneric.getList().get(0);
            beanGenericList.add(beanGeneric);
            BeanRptaServicio objRptaServicio = ServerConfig.castList(beanGenericList, BeanRptaServicio.class).get(0);
            String jsonServicioCurso = PreferencesUtils.getSharedValue(this, "ServicioCurso");
            // A stored ServicioCurso with flagEstado 2 has already been built and notified. In
            // that case only the broadcast is repeated, without a second notification.
            if(!jsonServicioCurso.isEmpty()){
                BeanServicioEnCurso objBeanServicioEnCurso = BeanMapper.fromJson(jsonServicioCurso, BeanServicioEnCurso.class);
                if(objBeanServicioEnCurso.getFlagEstado()==2){
                    goToServicioCurso(objBeanServicioEnCurso,false);
                    return;
                }
            }
            // Otherwise the service detail saved under key_beanServicioEnCurso is combined with
            // the driver response. The ids are trimmed first, flagEstado 2 marks the result as
            // built, and it is saved under ServicioCurso before the broadcast and notification. If
            // no detail is stored, nothing happens.
            if(jsonServicioEnCurso!= null && !jsonServicioEnCurso.isEmpty()){
                BeanServicioDet objServicioDet = BeanMapper.fromJson(jsonServicioEnCurso, BeanServicioDet.class);
                BeanServicioEnCurso objBeanServicioEnCurso = new BeanServicioEnCurso();
                objRptaServicio.setIdConductor(objRptaServicio.getIdConductor().trim());
                objRptaServicio.setIdMovil(objRptaServicio.getIdMovil().trim());
                objBeanServicioEnCurso.copiarValores(this, objRptaServicio, objServicioDet);
                objBeanServicioEnCurso.setFlagEstado(2);
                PreferencesUtils.setSharedValue(this, "ServicioCurso",BeanMapper.toJson(objBeanServicioEnCurso));
                goToServicioCurso(objBeanServicioEnCurso,true);
            }
        } catch (Exception ex) {
            Log.e(logTag,"subUpdateDataServicioEnCurso.Exception: "+ ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void goToServicioCurso(BeanServicioEnCurso beanServicioEnCurso , boolean isNotification) {
        Log.i(this.logTag,"subGoToServicioCurso");
        sendBroadcast(new Intent("action.gotoserviciocurso"));
        // The broadcast always goes out, but the notification is shown only when isNotification is
        // true.
        if(!isNotification)return;
        Log.v(this.logTag,"subGoToServicioCurso");
        Intent intent = new Intent();
        intent.setClass(this, ApplicationClass.getInstance().getServiceProgressClass());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call update the same PendingIntent,
        // which opens the class returned by getServiceProgressClass. FLAG_ONE_SHOT lets it be used
        // once.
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
