package com.belrofen.taxi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;

import app.base.BaseActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.belrofen.taxi3222222.R;

import app.dialog.Dialogs;

import util.ActivityHelper;
import app.taxi.ServerType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanRespuesta;
import pe.com.renlerel.bean.GrParametro;

import app.util.PreferencesUtils;

import remoteconfig.RemoteConfigSettings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ActCloudSync extends BaseActivity {

    private FirebaseRemoteConfig remoteConfig;

    /**
     * Only HTTP processes whose getProcessType() equals this value are acted on after a success or
     * ERROR_MSG response, and after a retry delay.
     */
    private int targetProcessType = 1;
    private int retryCount = 0;
    private int fetchRetryCount = 0;
    private boolean toggleState = false;

    /**
     * Static, so all instances share it. onCreate rebuilds it every time, before checkPermissions
     * reads it.
     */
    private static String[] permissionsToRequest;
    private Context hostContext;

    /**
     * Kept as a field so the anonymous listeners and startSplashActivity can build Intents with
     * this activity as the Context.
     */
    public ActCloudSync(){
        hostContext  = this;
    }

    @Override
    protected void initControls() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_could_sync);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        RemoteConfigSettings configuracion = new RemoteConfigSettings.Builder().build();
        // Settings are applied here in initComponents, before any fetch is started from onCreate.
        remoteConfig.o(configuracion);
    }

    /**
     * Construye la lista de permisos y dispara la verificación.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildPermissionList();
        checkPermissions();
        // Cleared on every creation of this screen, whether or not the permissions are granted.
        PreferencesUtils.setSharedValue(this, "key_NotificationUser", "");
    }

    /**
     * Construye la lista de permisos necesarios según versión de Android.
     * En Android 13+ (TIRAMISU) se requiere POST_NOTIFICATIONS explícitamente.
     */
    private void buildPermissionList() {
        List<String> permisos = new ArrayList<>();
        // READ_PHONE_STATE is requested on both paths. Location, and notifications on API 33+, are
        // added only when the full set is required.
        if (ActivityHelper.requiresMinimalPermissions(this)) {
            permisos.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            permisos.add(Manifest.permission.READ_PHONE_STATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permisos.add(Manifest.permission.POST_NOTIFICATIONS);
            }
            permisos.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permisos.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        permissionsToRequest = new String[permisos.size()];
        for (int i = 0; i < permisos.size(); i++) {
            permissionsToRequest[i] = permisos.get(i);
        }
    }

    /**
     * Si ya se tienen los permisos continúa con la configuración, si no los solicita.
     */
    private void checkPermissions() {
        if (hasPermissions(permissionsToRequest)) {
            fetchIfExpired();
            return;
        }
        // Request code 100 must match the case in onPermissionResult, or the result is ignored.
        askPermissions(permissionsToRequest, 100);
    }

    /**
     * Back is disabled. The screen leaves only through startSplashActivity or the finish() in the
     * permission-denied dialog.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Callback de permisos otorgados/denegados.
     * Si se otorgaron: revisa si la config remota está expirada y actualiza, luego lanza ActSplash.
     * Si se denegaron: muestra un diálogo informativo que cierra la actividad.
     */
    @Override
    public void onPermissionResult(int requestCode, boolean permisoOtorgado) {
        switch (requestCode) {
            case 100: {
                if (permisoOtorgado) {
                    fetchIfExpired();
                } else {
                    Dialogs.showMessageWithPositive(this, getString(R.string.mp_act_cloud_no_permisos),new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Lanza ActSplash y cierra ActCloudSync.
     * Es el paso final una vez obtenidos o verificados los parámetros de conexión.
     */
    private void startSplashActivity() {
        Intent intent = new Intent(hostContext , ActSplash.class);
        startActivity(intent);
        // finish() removes this screen from the back stack, so Back from ActSplash does not return
        // here.
        finish();
    }

    /**
     * Decide si se debe hacer fetch de Remote Config o ir directo a ActSplash.
     * Si la config expiró, dispara el fetch asíncrono.
     * Si aún está vigente, salta directo a ActSplash.
     */
    private void fetchIfExpired() {
        if (isConfigExpired()) {
            fetchRemoteConfig();
        } else {
            startSplashActivity();
        }
    }

    /**
     * Compara el timestamp guardado en preferences con la fecha actual.
     * Retorna true si hay que actualizar (nunca se guardó, no es válida,
     * o la diferencia en días completos es mayor a 1).
     */
    private boolean isConfigExpired() {
        String fechaGuardada = PreferencesUtils.getSharedValue(this, "PREFERENCE_KEY_FECHA_AMAZON");
        // An empty value means no successful sync has been saved yet.
        if (fechaGuardada.equals("")) return true;

        long diff = 0;
        try {
            long fechaGuardadaEnMillis = Long.parseLong(fechaGuardada);
            Calendar fechaGuardadaCalendar = Calendar.getInstance();
            fechaGuardadaCalendar.setTimeInMillis(fechaGuardadaEnMillis);
            diff = Calendar.getInstance().getTimeInMillis() - fechaGuardadaCalendar.getTimeInMillis();
            // Integer division keeps only whole days. Example: 36 h elapsed gives 1, which is not
            // expired. 48 h gives 2, which is expired. A saved time in the future gives a value of
            // zero or less, so it never expires.
            diff = diff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // A value that does not parse as a long counts as expired, so a fresh fetch replaces
            // it.
            return true;
        }
        return diff > 1;
    }

    /**
     * Escribe los parámetros obtenidos en SharedPreferences.
     * Omite las claves cuyo nuevo valor está vacío.
     */
    private void saveParameters(HashMap parametros) {
        Set keys = parametros.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String valor = PreferencesUtils.getSharedValue(getApplicationContext(), key);
            // An empty new value never overwrites what is already stored for that key.
            if (parametros.get(key).equals("")) {
                if (valor.equals("")) {
                }
            } else {
                PreferencesUtils.setSharedValue(getApplicationContext(), key, (String) parametros.get(key));
            }
        }
    }

    /**
     * Fallback: cuando no hay forma de obtener parámetros de ninguna fuente.
     * Guarda "key_UrlName" como parámetro de conexión y lanza ActSplash directamente.
     */
    private void useDefaultParameters() {
        PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
        startSplashActivity();
    }

    /**
     * Itera el HashMap esperado y verifica que cada clave tenga un valor válido en memoria.
     * Si alguna clave está vacía en el HashMap y también en preferences, retorna false.
     */
    private boolean isParameterSetComplete(HashMap parametros) {
        Set keys = parametros.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String valor = PreferencesUtils.getSharedValue(getApplicationContext(), key);
            // An empty new value is accepted only when preferences already hold a value for that
            // key. Otherwise the set is incomplete.
            if (parametros.get(key).equals("")) {
                if (valor.equals("")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Alterna el flag toggleState y devuelve su nuevo valor.
     */
    private boolean toggleFlag() {
        if (toggleState) {
            toggleState = false;
            return false;
        } else {
            toggleState = true;
            return true;
        }
    }

    /**
     * Hook vacío que se llama justo antes de esperar para reintentar.
     */
    public void onConfigReady() {

    }

    /**
     * Reintenta la respuesta con delay de 1 segundo usando CountDownTimer.
     */
    public void retryOnServerError(final long proceso) {
        // Called from retryRequest, which caps consecutive calls at four.
        Log.w( "ewe","[fnVolverConsultarPorErrorServidor]-> process: " + proceso );
        toggleFlag();
        onConfigReady();
        // One tick of 1000 ms, so onFinish runs once after about one second.
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // fetchIfExpired checks the saved date again. If it is still valid by then, this
                // goes straight to ActSplash.
                if (getModel(proceso).getProcessId() == targetProcessType) {
                    fetchIfExpired();
                }

            }
        }.start();

    }

    /**
     * Reintenta hasta cuatro veces; después reinicia el contador y usa los valores por defecto.
     */
    private void retryRequest(long proceso) {
        // retryCount runs from 0 to 3 here. Errors 1 to 4 retry, and the 5th resets the counter
        // and falls back to the defaults. The counter is reset only on this path.
        if (retryCount <= 3) {
            retryCount++;
            retryOnServerError(proceso);
        } else {
            retryCount = 0;
            Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
            useDefaultParameters();
        }
    }

    /**
     * Callback principal de respuesta HTTP del servicio REST.
     * Maneja OK, ERROR_MSG y ERROR_NOMSG dependiendo del código HTTP.
     */
    @Override
    public void onMessageDismissed(long proceso) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:" + proceso);
        Log.v(getClass().getSimpleName(), "getIdHttpResultado() :" + getResultCode(proceso));
        switch (getResultCode(proceso)) {
            case OK_MSG:
            case OK_NOMSG: {
                if (getModel(proceso).getProcessId() == targetProcessType) {
                    processConfigResponse(proceso);
                }
                break;
            }
            // ERROR_NOMSG retries for any process type. The OK and ERROR_MSG branches act only on
            // targetProcessType.
            case ERROR_NOMSG: {
                retryRequest(proceso);
                break;
            }
            case ERROR_MSG: {
                if (getModel(proceso).getProcessId() == targetProcessType) {
                    Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
                    useDefaultParameters();
                }
                break;
            }
        }
    }

    /**
     * Obtiene los parámetros de conexión desde Remote Config.
     * Si están completos los guarda y lanza ActSplash; si no, vuelve a intentarlo.
     */
    private void fetchRemoteConfig() {
        remoteConfig.h().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // Every failure path retries after a delay, and falls back to the defaults once
                // the retries run out.
                if (task.isSuccessful()) {
                    // Remote Config keys are prefixed with this client code, e.g.
                    // "<code>_URL_SERVER".
                    String COD_NEXUS_CLIENT = ServerType.COD_NEXUS_CLIENT.getValue(hostContext);
                    String SERVICE_NAME =remoteConfig.getString(COD_NEXUS_CLIENT + "_SERVICE_NAME");
                    String URL_SERVER =remoteConfig.getString(COD_NEXUS_CLIENT + "_URL_SERVER");
                    String SERVER =remoteConfig.getString(COD_NEXUS_CLIENT + "_SERVER");
                    String MQTT_HOST =remoteConfig.getString(COD_NEXUS_CLIENT + "_MQTT_HOST");
                    Log.i(getClass().getSimpleName(), "jsonList:" + SERVICE_NAME);
                    Log.i(getClass().getSimpleName(), "jsonList:" + URL_SERVER);
                    Log.i(getClass().getSimpleName(), "jsonList:" + SERVER);
                    Log.i(getClass().getSimpleName(), "jsonList:" + MQTT_HOST);
                    // Written before validation, so it stays "key_pcCompany" even when this
                    // attempt goes on to retry.
                    PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");

                    HashMap parametros = new HashMap();
                    parametros.put("key_ServiceName", SERVICE_NAME);
                    parametros.put("key_UrlName", URL_SERVER);
                    parametros.put("key_Server", SERVER);
                    parametros.put("key_MqttHost", MQTT_HOST);

                    // All four values must be non-empty. A single empty value repeats the whole
                    // fetch.
                    if (!SERVICE_NAME.isEmpty() && !URL_SERVER.isEmpty() && !SERVER.isEmpty() && !MQTT_HOST.isEmpty()) {
                        if (isParameterSetComplete(parametros)) {
                            saveParameters(parametros);
                            Log.i(getClass().getSimpleName(), "ACTUALIZADO CORRECTAMENTE");
                            PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                            // The success timestamp is saved only after the parameters are stored,
                            // so an interrupted sync stays expired.
                            PreferencesUtils.setSharedValue(context, "PREFERENCE_KEY_FECHA_AMAZON", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            startSplashActivity();
                        } else {
                            retryFetchRemoteConfig();
                        }
                    } else {
                        retryFetchRemoteConfig();
                    }


                } else {
                    retryFetchRemoteConfig();
                }
            }
        });
    }

    /**
     * Reintenta el fetch tras 1 segundo, hasta cuatro veces; después usa los valores por defecto.
     */
    private void retryFetchRemoteConfig() {
        if (fetchRetryCount <= 3) {
            fetchRetryCount++;
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    fetchRemoteConfig();
                }
            }.start();
        } else {
            fetchRetryCount = 0;
            useDefaultParameters();
        }
    }

    /**
     * Procesa la lista de parámetros recibida del servidor REST.
     * Deserializa cada GrParametro, valida que todos estén completos y guarda en preferences.
     * En caso de error o incompleto, guarda "key_UrlName" como parámetro de conexión.
     */
    private void processConfigResponse(final long proceso) {
        try {
            BeanRespuesta respuesta = (BeanRespuesta) getModel(proceso).getResult();
            List<Object> porObject = respuesta.getLista();
            String jsonList;
            HashMap<String, String> parametros = new HashMap<String, String>();
            if (porObject != null) {
                if (porObject.size() > 0) {
                    for (Object item : porObject) {
                        jsonList = BeanMapper.toJson(item);
                        Log.i(getClass().getSimpleName(), "jsonList:" + jsonList);
                        GrParametro parametro = BeanMapper.fromJson(jsonList, GrParametro.class);

                        // A duplicate code overwrites the earlier one, so the last item in the
                        // list wins.
                        parametros.put(parametro.getCodParametro(), parametro.getValor());
                    }

                    PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");

                    HashMap parametrosFinal = new HashMap();
                    // If any of the four codes is missing, get() returns null and trim() throws.
                    // The catch below then applies the "key_UrlName" fallback.
                    parametrosFinal.put("key_ServiceName", parametros.get("SERVICE_NAME").trim());
                    parametrosFinal.put("key_UrlName", parametros.get("URL_SERVER").trim());
                    parametrosFinal.put("key_Server", parametros.get("SERVER").trim());
                    parametrosFinal.put("key_MqttHost", parametros.get("MQTT_HOST").trim());

                    if (isParameterSetComplete(parametrosFinal)) {
                        saveParameters(parametrosFinal);
                        Log.i(getClass().getSimpleName(), "ACTUALIZADO CORRECTAMENTE");
                        PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                        // Same as the Remote Config path: the timestamp is written only after
                        // saveParameters.
                        PreferencesUtils.setSharedValue(this, "PREFERENCE_KEY_FECHA_AMAZON", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        startSplashActivity();
                    } else {
                        Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                        PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                        startSplashActivity();
                    }
                } else {
                    Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                    PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                    startSplashActivity();
                }
            } else {
                Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                startSplashActivity();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subConfigurarAmazon> " + e.getMessage());
            PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
            startSplashActivity();
        }
    }

}
