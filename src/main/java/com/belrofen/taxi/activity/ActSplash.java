/*
 * Runs the app's launch sequence: after a three-second timer it sends the client's device and app
 * data to the server, then chooses the first screen from the replies. Replies come back through
 * onMessageDismissed tagged with a process id, which chains the steps: config download (3) or user
 * sync (5), then the version check, the logged-user check, the check of a stored active service
 * (4) and, for offer variants, an offer status query. Shared state lives in the fields
 * currentService and updateDialog and in preference keys such as ServicioCurso and
 * key_beanServicioEnCurso. Each navigation path starts another activity and finishes this one, and
 * returning from the store reruns the chain from the config request.
 */
package com.belrofen.taxi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.taxi.ApplicationClass;

import app.taxi.AppSettings;
import config.ConfigUtils;

import app.notification.ImeiHelper;

import app.util.ActivityManager;
import app.util.AppConstants;
import app.util.PreferencesUtils;
import helper.VersionCheckTask;

import app.dao.AppDao;

import app.dialog.DialogBuilder;
import app.dialog.Dialogs;

import app.service.ServiceCaller;

import ui.ToastUtils;

import callback.OfferStatusCallback;

import app.base.BaseActivity;

import network.NetworkUtils;

import app.offer.CheckOfferStatusTask;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.DownloadConfigTask;
import pe.com.renlerel.http.SendClientUserTask;

public class ActSplash extends BaseActivity {
    /**
     * Sent as the application code in the config request.
     */
    private final String appCode = "A";
    private final int pollAttempts = 3;
    private final int pollLimit = 5;
    private final int firstStep = 1;
    private final int lastStep = 4;
    private final int initialStep = 1;
    /**
     * Kept in a field so the dialog's button handlers can dismiss it; showUpdateDialog assigns it
     * before showing the dialog.
     */
    private AlertDialog updateDialog;
    private boolean appInitialized = false;
    /**
     * Set by validateLoggedUser to whether a client row exists locally.
     */
    private boolean userLogged = false;
    /**
     * Parsed from the ServicioCurso preference in validateActiveService; checkServiceTermination
     * and resumeActiveService read it, so they must run only after that parse.
     */
    private BeanServicioEnCurso currentService;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including the return from the store opened by the update dialog with request
        // code 1, restarts the chain from the config request, so the version is checked again.
        sendClientConfigRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrofen.taxi3222222.R.layout.activity_splash);
        setFlag(true);
        // Offer variants take the status bar color from resources; every other variant uses a
        // fixed color.
        if (ConfigUtils.isOfferChooseVariant(context) ||
                ConfigUtils.isOfferLoginVariant(context)) {
            int intcolorSplash = getColor2(context, com.belrofen.taxi3222222.R.color.colorSplash);
            setStatusBarColor(intcolorSplash);
        } else {
            setStatusBarColor(Color.parseColor("#A40000"));
        }

        new ServiceCaller(ActSplash.this).dispatch(getPackageName());
        ApplicationClass.getInstance().initMapStyle();
        if (!appInitialized) {
            appInitialized = true;
        }
        // The config request is sent only when the timer finishes, so the splash stays up at least
        // three seconds.
        startSplashTimer();

        ApplicationClass.logAnalyticsEvent("Inicio del Aplicativo");
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the splash screen
    }

    @Override
    public void onMessageDismissed(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + process);
        // Process ids: 1 = server configuration, 3 = client master download,
        // 4 = service verification, 5 = client user sync
        switch (getResultCode(process)) {
            // Both OK codes are handled alike; the process id picks the next step of the chain.
            case OK_MSG:
            case OK_NOMSG:
                switch (getModel(process).getProcessId()) {
                    // Stores the server connection values; no navigation follows from this step.
                    case 1:
                        configureAmazon(process);
                        break;
                    case 4:
                        processServiceVerification(process);
                        break;
                    case 3:
                        checkAppVersion();
                        break;
                    // User sync in the flow 355 variant must save the returned user before the
                    // version check runs.
                    case 5:
                        Log.i(getClass().getSimpleName(), "info <Process.LZTSDixVHjTGXffS41y2HPDkCqQhu5yRJVS>:");
                        onDeviceDataSaved(process);
                        break;
                    default:
                        break;
                }
                break;
            case ERROR_NOMSG:
                switch (getModel(process).getProcessId()) {
                    // The config download failed without a message; the text shown says the user
                    // is logged in on another device, and the click wipes the local tables and the
                    // current user before returning to the entry screen.
                    case 3:
                        Dialogs.showBottomSheetWithPositive(context, "El usuario se encuentra logeado en otro dispositivo, por favor, ingrese nuevamente.", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A failure while wiping is only logged, and then no screen is
                                // opened.
                                try {
                                    AppDao mAppDao;
                                    mAppDao = new AppDao(context);
                                    mAppDao.deleteAllData();
                                    mAppDao.deleteAllFavoriteRoutes();
                                    mAppDao.deleteComboFields();
                                    mAppDao.deleteComboItems();
                                    mAppDao.deleteTextFields();
                                    ApplicationClass.getInstance().setUsuario(null);
                                    PreferencesUtils.setSharedValue(context, "", "");
                                    mAppDao.deleteAllClients();
                                    goToChooseScreen();
                                } catch (Exception e) {
                                    Log.e(getClass().getSimpleName(), "ERROR <>:" + e.getMessage());
                                }
                            }
                        });
                        break;
                }
                break;
            case ERROR_MSG:
                switch (getModel(process).getProcessId()) {
                    // A connection failure on the config download shows a sheet that can retry the
                    // config request or exit.
                    case 3:
                        showConnectionError(process);
                        break;
                    // A failed process 1 shows a message whose button closes the splash, and the
                    // connection parameter is set to key_UrlName, while the success path in
                    // configureAmazon stores key_pcCompany.
                    case 1:
                        Dialogs.showMessageWithPositive(context,
                                getString(com.belrofen.taxi3222222.R.string.mg_act_splash_no_sincronizar),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActSplash.this.finish();
                                    }
                                });
                        PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Later checks override earlier ones, so precedence is offer-login, then flow 355, then
     * offer-choose, then the choose variant, then the default; with both flow 355 and offer-login
     * set, ActLogin is started. Only the default intent carries FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void goToChooseScreen() {
        Intent intent = new Intent(ActSplash.this, ActChoose.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent intentLogin = null;
        if (ConfigUtils.isChooseVariant(context)) {
            intentLogin = new Intent(context, ActChoose.class);
        } else {
            intentLogin = intent;
        }
        if (ConfigUtils.isOfferChooseVariant(context)) {
            intentLogin = new Intent(context, ActChoose.class);
        }
        if (ConfigUtils.isFlow355Variant(context)) {
            intentLogin = new Intent(context, ActFlujoLogin355.class);
        }
        if (ConfigUtils.isOfferLoginVariant(context)) {
            intentLogin = new Intent(context, ActLogin.class);
        }
        startActivity(intentLogin);
        finish();
    }

    private void openServiceResume() {
        Intent mIntentServicioCurso = new Intent(ActSplash.this, ActServiceResume.class);
        mIntentServicioCurso.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntentServicioCurso);
        finish();
    }

    private void openMainScreen() {
        // Opens the activity the application reports as its service-progress screen.
        Intent mIntentServicioCurso = new Intent(ActSplash.this, ApplicationClass.getInstance().
                getServiceProgressClass());
        mIntentServicioCurso.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntentServicioCurso);
        finish();
    }

    private void resumeActiveService() {
        // Flags 2, 4 and 6 go to the progress screen, 14 to the resume screen, anything else to
        // the normal next screen.
        switch (currentService.getFlagEstado()) {
            case 2:
            case 4:
            case 6:
                openMainScreen();
                break;
            case 14:
                openServiceResume();
                break;
            default:
                openNextScreen();
                break;
        }
    }

    /**
     * Called by the splash timer, by onActivityResult and by the retry button of the connection
     * error sheet. The task it starts is tagged with the process id that onMessageDismissed later
     * switches on.
     */
    private void sendClientConfigRequest() {
        try {

            BeanConfig beanConfig = new BeanConfig();

            BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getUsuario();

            BeanClienteUsuario lastBeanClienteUsuario = new BeanClienteUsuario();

            // When a user is stored, lastBeanClienteUsuario is that same object, so the IMEI and
            // config set below also change the application's current user; otherwise a blank user
            // carries the data and client id 0 is sent.
            if (beanClienteUsuario != null) {
                lastBeanClienteUsuario = beanClienteUsuario;
            }

            lastBeanClienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());

            beanConfig.setCodApp(appCode);
            beanConfig.setIdCliente(beanClienteUsuario == null ? 0 : beanClienteUsuario.getIdCliente());
            beanConfig.setVersionName("36.3.3");
            beanConfig.setVersionCode(4613);
            beanConfig.setDeviceName(NetworkUtils.getDeviceName());
            beanConfig.setCodTipoCliente(beanClienteUsuario == null ? "" : beanClienteUsuario.getTipoCliente());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);


            String imei = ImeiHelper.fetchImei();
            // A null IMEI is treated like an empty one, and an empty IMEI sends updateImei false
            // with no IMEI value.
            if (imei == null){
                imei = "";
            }
            if (imei.isEmpty()) {
                beanConfig.setUpdateImei(false);
            } else {
                beanConfig.setUpdateImei(true);
                beanConfig.setImei(imei);
            }

            // The local client row gets the IMEI only when one was found.
            if (beanConfig.isUpdateImei()) {
                AppDao mAppDao = new AppDao(ActSplash.this);
                mAppDao.updateClientImei(lastBeanClienteUsuario);
            }

            lastBeanClienteUsuario.setClientConfig(beanConfig);
            Log.i(getClass().getSimpleName(), "subHttpDescMaestCliente.INFO.beanClienteUsuario["
                    + BeanMapper.toJson(lastBeanClienteUsuario) + "]");

            // Flow 355 sends the user through SendClientUserTask as process 5; every other variant
            // downloads the config as process 3. The reply arrives in onMessageDismissed.
            if (ConfigUtils.isFlow355Variant(context)) {
                new SendClientUserTask(context, lastBeanClienteUsuario,
                        AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 5).start();
            } else {
                new DownloadConfigTask(ActSplash.this, lastBeanClienteUsuario,
                        AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 3, false).start();
            }
        } catch (Exception e) {
            // An exception here is only logged, leaving the splash with no next step.
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subHttpDescMaestCliente.ERROR.EXCEPTION["
                    + e.getMessage() + "]");
        }
    }

    private void checkServiceTermination() {
        try {
            // Needs currentService from validateActiveService. The service and driver ids go out
            // as JSON under process 4, and processServiceVerification handles the reply.
            BeanVerificarTerminoServicio beanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            beanVerificarTerminoServicio.setIdServicio(currentService.getIdServicio());
            beanVerificarTerminoServicio.setIdConductor(currentService.getIdConductor());
            String json = BeanMapper.toJson(beanVerificarTerminoServicio);
            new ClienteSoapService(ActSplash.this, 4)
                    .verificarEstadoServicio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    private void startSplashTimer() {
        // Runs 3000 ms with 1000 ms ticks that do nothing; only onFinish matters.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                sendClientConfigRequest();
            }
        }.start();
    }

    private void checkAppVersion() {

        AppDao mAppDao = new AppDao(ActSplash.this);
        // Read from the local parameter table before the task starts; the listener captures this
        // value.
        boolean forceUpdate = mAppDao.getParameterFlag("FORCE_UPDATE_CLIENT_APP");

        new VersionCheckTask(ActSplash.this).setListener(new VersionCheckTask.Listener() {
            @Override
            public void onResult(VersionCheckTask.VersionInfo obj) {
                // The decision uses only isAppNewer; the parsed version numbers are just logged.
                if (obj.isAppNewer()) {
                    Log.e("ACTSPLASH", "OLD : " + obj.getOldVersion() + " new : " + obj.getNewVersion());
                    Log.e("ACTSPLASH", "int : " + parseVersionNumber(obj.getOldVersion()) + " new : " + parseVersionNumber(obj.getNewVersion()));
                    Log.e("ACTSPLASH", "compare int old < new : " + (parseVersionNumber(obj.getOldVersion()) < parseVersionNumber(obj.getNewVersion())));
                    Log.e("ACTSPLASH", "subResponseDescargaMaestra [V APP ES MAYOR A LA VERSION]");
                    // abrir dialog update
                    showUpdateDialog(forceUpdate);
                } else {
                    Log.e("ACTSPLASH", "OLD : " + obj.getOldVersion() + " new : " + obj.getNewVersion());
                    Log.e("ACTSPLASH", "int : " + parseVersionNumber(obj.getOldVersion()) + " new : " + parseVersionNumber(obj.getNewVersion()));
                    Log.e("ACTSPLASH", "compare int old < new : " + (parseVersionNumber(obj.getOldVersion()) < parseVersionNumber(obj.getNewVersion())));
                    Log.e("ACTSPLASH", "subResponseDescargaMaestra [V APP ES IGUAL A LA VERSION]");
                    // No newer version, so the flow goes on to the logged-user check.
                    validateLoggedUser();
                }
            }
        }).start();
    }

    private void showUpdateDialog(boolean forceUpdate) {
        String msg_nueva_version = String.format(getString(com.belrofen.taxi3222222.R.string.msg_ultima_version), getString(com.belrofen.taxi3222222.R.string.app_name));
        String msg_nueva_version_force = String.format(getString(com.belrofen.taxi3222222.R.string.mg_nueva_version_force), getString(com.belrofen.taxi3222222.R.string.app_name));
        // With forceUpdate the dialog shows the forced message and only the continue button, so
        // the user can only go to the store; without it a second button dismisses the dialog and
        // continues the normal flow.
        DialogBuilder dialog = new DialogBuilder(context, forceUpdate ? msg_nueva_version_force : msg_nueva_version);
        dialog.setPositiveButton(getString(com.belrofen.taxi3222222.R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                final String appPackageName = getPackageName();
                Log.i(getClass().getSimpleName(), "INFO appPackageName: " + appPackageName);
                try {
                    // Tries the store app's market scheme first and falls back to the web address
                    // when no activity handles it; request code 1 brings the user back through
                    // onActivityResult.
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), 1);
                } catch (ActivityNotFoundException anfe) {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)), 1);
                }
            }
        });
        if (!forceUpdate) {
            dialog.setNegativeButton(getString(com.belrofen.taxi3222222.R.string.mp_solicicar_servicio_actualizar_no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                    validateLoggedUser();
                }
            });
        }
        // Must be set before show because both click handlers dismiss through this field.
        updateDialog = dialog.create();
        updateDialog.show();
    }

    private void validateActiveService() {
        String jsonServicio = PreferencesUtils.getSharedValue(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        // A non-empty ServicioCurso value means a service may still be running, so its end state
        // is asked from the server; otherwise the next screen opens directly.
        if ((jsonServicio != null) && (!jsonServicio.isEmpty())) {
            currentService = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            checkServiceTermination();
        } else {
            openNextScreen();
        }
    }

    private void onDeviceDataSaved(long process) {
        // If saving fails a toast is shown and the chain stops without navigation.
        if (saveUser(process)) {
            checkAppVersion();
        } else {
            ToastUtils.show(ActSplash.this, getString(com.belrofen.taxi3222222.R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void processServiceVerification(long process) {
        // The process 4 result carries a string code: 1 resumes the active service, 2 opens the
        // next screen without clearing stored data, and 3 or any other value clears the stored
        // service data first.
        BeanVerificarTerminoServicio beanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getModel(process).getResult();
        String respuesta = beanVerificarTerminoServicio.getResultado();
        switch (respuesta) {
            case "1":
                Log.i(getClass().getSimpleName(),
                        "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                resumeActiveService();
                break;
            case "2":
                Log.i(getClass().getSimpleName(),
                        "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                openNextScreen();
                break;
            case "3":
                Log.i(getClass().getSimpleName(),
                        "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                clearServiceData();
                break;
            default:
                clearServiceData();
                break;
        }
    }

    private void validateLoggedUser() {
        try {
            AppDao mAppDao = new AppDao(ActSplash.this);
            // A stored client means the user is logged in, so the active-service checks follow;
            // otherwise the phone check picks the first screen. Exceptions are only logged.
            BeanClienteUsuario beanClienteUsuario = mAppDao.getClient();
            Log.i(getClass().getSimpleName(), "info jsonbeanClienteUsuario" + BeanMapper.toJson(beanClienteUsuario));
            if (beanClienteUsuario != null) {
                Log.v(getClass().getSimpleName(), "<subValidarUsuarioLogeado> jsonUsuario entro 1");
                userLogged = true;
                validateActiveService();
            } else {
                Log.v(getClass().getSimpleName(), "<subValidarUsuarioLogeado> jsonUsuario entro 2");
                userLogged = false;
                checkPhoneVerification();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subValidarUsuarioLogeado>:" + e.getMessage());
        }
    }

    private void openNextScreen() {
        Intent intent = new Intent(ActSplash.this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        String jsonStringServicioDetalle = PreferencesUtils.getSharedValue(context, "key_beanServicioEnCurso");
        // Offer variants with a stored service detail in key_beanServicioEnCurso query the offer
        // status first; all others open the service-creation screen directly.
        if ((ConfigUtils.isOfferChooseVariant(context) && !jsonStringServicioDetalle.isEmpty())
                || (ConfigUtils.isOfferLoginVariant(context) && !jsonStringServicioDetalle.isEmpty())) {

            validateServiceState(jsonStringServicioDetalle, intent);

        } else {
            startActivity(intent);
            finish();
        }
    }

    private void checkPhoneVerification() {
        // With SMS phone verification enabled and VerificarTelefono still empty, the verification
        // screen opens; in every other case the entry screen opens.
        if (AppSettings.isPhoneVerifiedBySms(context)) {
            String verificarTelefono = PreferencesUtils.getSharedValue(context, "VerificarTelefono");
            if (verificarTelefono.isEmpty()) {
                openVerifyPhone();
            } else {
                goToChooseScreen();
            }
        } else {
            goToChooseScreen();
        }
    }

    private void clearServiceData() {
        // Empties the stored service keys and then opens the next screen; since
        // key_beanServicioEnCurso is now empty, openNextScreen skips the offer status query.
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        PreferencesUtils.setSharedValue(context, "key_beanServicioEnCurso", "");
        PreferencesUtils.setSharedValue(context, "prefkey_IdServicio", "");
        PreferencesUtils.setSharedValue(context, "key_beanGeneric", "");
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        openNextScreen();
    }

    private void configureAmazon(long process) {
        try {
            // Reads the values map from the process 1 result and stores service name, URL, server
            // and MQTT host, trimmed, in preferences. If a lookup yields null, trim throws and the
            // catch logs it; keys after that point are not written, while earlier ones stay.
            BeanGeneric beanGeneric = (BeanGeneric) getModel(process).getResult();
            String jsonBeanGeneric = BeanMapper.toJson(beanGeneric);
            Log.i(getClass().getSimpleName(), "INFO <subConfigurarAmazon>: jsonBeanGeneric" + jsonBeanGeneric);
            PreferencesUtils.setSharedValue(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
            PreferencesUtils.setSharedValue(getApplicationContext(), "key_ServiceName", beanGeneric.getValues().get("SERVICE_NAME").trim());
            PreferencesUtils.setSharedValue(getApplicationContext(), "key_UrlName", beanGeneric.getValues().get("URL_SERVER").trim());
            PreferencesUtils.setSharedValue(getApplicationContext(), "key_Server", beanGeneric.getValues().get("SERVER").trim());
            PreferencesUtils.setSharedValue(getApplicationContext(), "key_MqttHost", beanGeneric.getValues().get("MQTT_HOST").trim());
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subConfigurarAmazon> " + ex.getMessage());
        }
    }

    private void openVerifyPhone() {
        Intent intent = new Intent(ActSplash.this, ActVerificarTelefono.class);
        startActivity(intent);
        finish();
    }

    public boolean saveUser(long process) {
        try {
            // Returns true only when the user row is inserted and the master queries run; a client
            // id of 0 runs only the master queries and leaves the client table alone.
            BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getModel(process).getResult();
            if (beanClienteUsuario.getIdCliente() != 0) {
                beanClienteUsuario.setDefaults();
                beanClienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
                beanClienteUsuario.setFlagRealizandoPago(0);
                Log.i(getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(beanClienteUsuario));
                AppDao mAppDao = new AppDao(ActSplash.this);
                // Deleting first makes a repeated sync replace the stored row for that id.
                mAppDao.deleteClient(beanClienteUsuario.getIdCliente());
                boolean insertClient = mAppDao.insertClient(beanClienteUsuario);

                if (insertClient) {
                    // The client is marked active only after a successful insert.
                    mAppDao.setActiveClient(beanClienteUsuario.getIdCliente());
                }
                // Short-circuit: when the insert fails the master queries are not run.
                return insertClient && mAppDao.executeBatch(beanClienteUsuario.getLstQueryMaestro(), null);
            } else {
                AppDao mAppDao = new AppDao(ActSplash.this);
                return mAppDao.executeBatch(beanClienteUsuario.getLstQueryMaestro(), null);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
            return false;
        }
    }

    public void validateServiceState(String jsonstringBeanServicio, final Intent intent) {

        Log.v(getClass().getSimpleName(), "_subValidarEstadoServicio jsonServicio = " + jsonstringBeanServicio);
        final BeanServicioDet beanServicioDetalle = BeanMapper.fromJson(jsonstringBeanServicio,
                BeanServicioDet.class);

        // The offer status is asked for the service id stored in prefkey_IdServicio; every branch
        // of the callback opens a screen and finishes this activity, directly or through
        // clearServiceData.
        String idServicio = PreferencesUtils.getSharedValue(getContext(), "prefkey_IdServicio");

        new CheckOfferStatusTask(new OfferStatusCallback() {
            @Override
            public void onResult(Object result) {
                // A null result means no status could be read, so the service-creation screen
                // opens unchanged.
                if (result != null) {
                    BeanOfertaConsultarResponse beanOfertaConsultarResponse = (BeanOfertaConsultarResponse) result;
                    int estado = beanOfertaConsultarResponse.getIdEstado();
                    Log.i(tag, "_subValidarEstadoServicio.INGRESO");
                    Log.i(tag, "_subValidarEstadoServicio.estado:" + "[" + estado + "]");
                    Log.w(tag,
                            "_subValidarEstadoServicio.JSON RESPUESTA DEL VALIDAR ESTADO:" + "[ " + BeanMapper.toJson(beanOfertaConsultarResponse) + "]");
                    switch (estado) {
                        // States 1 and 12 reopen service creation with the stored detail attached
                        // as an extra.
                        case 1:
                        case 12:
                            String jsonBeanServicioDetalle = BeanMapper.toJson(beanServicioDetalle);
                            intent.putExtra("EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO", jsonBeanServicioDetalle);
                            startActivity(intent);
                            finish();
                            break;
                        // States 2 to 7 and 14 clear key_beanGeneric, store the returned service
                        // under ServicioCurso and open the progress screen.
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 14:
                            PreferencesUtils.setSharedValue(context, "key_beanGeneric", "");
                            String jsonBeanServicioDet = BeanMapper.toJson(beanOfertaConsultarResponse.getServicio());
                            PreferencesUtils.setSharedValue(context, "ServicioCurso", jsonBeanServicioDet);
                            openMainScreen();
                            break;
                        // States 8 to 10 clear the stored service; clearServiceData then calls
                        // openNextScreen, which starts the intent directly because the stored
                        // detail is now empty.
                        case 8:
                        case 9:
                        case 10:
                            clearServiceData();
                            break;
                        default:
                            startActivity(intent);
                            finish();
                            break;
                    }
                } else {
                    startActivity(intent);
                    finish();
                }
            }
        }, idServicio).start();
    }

    public void showConnectionError(long process) {
        Log.i(getClass().getSimpleName(), "[fnVolverConsultar]-> process: " + process);
        // The first handler retries the config request and the second exits the application.
        Dialogs.showBottomSheet(context, getString(com.belrofen.taxi3222222.R.string.mg_no_conectar_servidor),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendClientConfigRequest();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActivityManager().exitApplication(ActSplash.this, false);
                    }
                });
    }

    // Keeps only the digits of a version string; returns 0 when nothing can be parsed
    public long parseVersionNumber(String version) {
        // Strips every run of non-digits, so 36.3.3 becomes 3633; an empty result, or one too long
        // for a long, makes valueOf throw and yields 0. The argument must be non-null because this
        // line runs outside the try.
        String versionValue = version.replaceAll("\\D+", "");
        try {
            long convertToLong = Long.valueOf(versionValue).longValue();
            return convertToLong;
        } catch (Exception ex) {
            return 00000000000L;
        }
    }


}
