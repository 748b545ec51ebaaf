/*
 * Runs a two-step sign-up screen: the user first enters first and last name, then a password and
 * its confirmation, with the email prefilled from the launching intent and the phone from stored
 * preferences. A repeating timer keeps each step's button enabled only while that step's fields
 * are non-empty. Submitting checks the password and email, builds a client bean with a config bean
 * attached, and starts a registration task tagged with a process id. Server replies come back
 * through onMessageDismissed, which picks the next step from the result code and process id. Those
 * steps save the user locally, store master data, fetch configuration or offer a retry, and end by
 * opening the dynamic fields screen or the main screen.
 */
package com.belrofen.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import config.ConfigEmpresa;

import app.dao.AppDao;
import app.dao.TipoServicioDao;

import app.notification.ImeiHelper;

import app.dialog.DialogBuilder;
import app.dialog.Dialogs;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.NetworkUtils;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.RegisterUserTask;

import androidx.core.content.ContextCompat;

import app.taxi.ServerConfig;

import ui.ToastUtils;

import app.util.AppConstants;
import app.util.PreferencesUtils;

public class ActFlujoRegistro355 extends BaseActivity implements View.OnClickListener {

    /**
     * Process ids given to the registration task and the SOAP service calls. Each reply carries
     * its id back through getModel(idMensaje).getProcessId(), so onMessageDismissed can tell which
     * request finished. The three values must stay distinct, or replies would be sent to the wrong
     * handler.
     */
    private final int codigoRegistro = 6;
    private final int codigoGuardarDatos = 7;
    private final int codigoConfiguracion = 8;

    //region View Component
    @SDBindView(R.id.regp_edt_email_user)
    EditText edtEmail;
    @SDBindView(R.id.regp_edt_contra)
    EditText edtClave;
    @SDBindView(R.id.regp_edt_repe_contra)
    EditText edtRepiteClave;
    @SDBindView(R.id.regp_edt_firstname)
    EditText edtNombre;
    @SDBindView(R.id.regp_edt_lastname)
    EditText edtLasname;
    @SDBindView(R.id.btn_regi_user)
    Button btn_regi_user;
    @SDBindView(R.id.regp_cel_inicial)
    EditText edtTelefono;

    @SDBindView(R.id.btn_reg_atrasflujo3)
    View buttonAtras;

    @SDBindView(R.id.linearcontainerform)
    LinearLayout linearcontainerform;
    @SDBindView(R.id.containertextformu)
    LinearLayout containertextformu;
    @SDBindView(R.id.linercontaierpass)
    LinearLayout linercontaierpass;
    @SDBindView(R.id.containertextpassword)
    LinearLayout containertextpassword;
    @SDBindView(R.id.btn_reg_atrasNombre)
    View buttonAtrasNombre;

    @SDBindView(R.id.btnRegister_user)
    Button buttonRegistrar;
    //endregion

    private AlertDialog dialogo;
    /**
     * Built in registrarUsuarioParticular and later filled with the server-assigned ids in
     * guardarUsuarioSuscriptor. mostrarBienvenida, obtenerConfiguraciones and validarUsuarioHttp
     * all read it, so it must be set before any reply arrives.
     */
    private BeanClienteUsuario clienteUsuario;

    private Context contexto = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initControls() {
        // The layout is set before the listeners are attached, because the bound views below
        // belong to it.
        setContentView(R.layout.activity_flujo_registro355);

        buttonRegistrar.setOnClickListener(this);
        btn_regi_user.setOnClickListener(this);
        buttonAtras.setOnClickListener(this);
        buttonAtrasNombre.setOnClickListener(this);
        // Copies the "emailuser" extra into the email field. The flow reaching this screen is
        // expected to supply it.
        cargarEmailIntent();

        // Prefills the phone field from the "VerificarTelefono" shared preference. An empty stored
        // value leaves the field blank.
        String varfromFirebase = PreferencesUtils.getSharedValue(getActivity(), "VerificarTelefono");
        if (!varfromFirebase.isEmpty()) {
            edtTelefono.setText(varfromFirebase);
            Log.v("XXX", "valortele " + varfromFirebase);
        } else {
            edtTelefono.setText("");
        }

        // The screen opens on the name step, so only the back button that leaves the screen is
        // shown.
        buttonAtrasNombre.setVisibility(View.GONE);

        // Starts the periodic check that enables or disables both step buttons. onDestroy stops
        // it.
        iniciarVerificacionCampos();

    }

    @Override
    public void onMessageDismissed(long idMensaje) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Only the combinations listed here cause any action. For example, an OK_MSG reply for
        // codigoRegistro or codigoGuardarDatos, or an ERROR_MSG reply for either, is ignored.
        switch (getResultCode(idMensaje)) {
            case OK_NOMSG: {
                switch (getModel(idMensaje).getProcessId()) {
                    case codigoRegistro:
                        // Registration data download finished without a message. The master tables
                        // are stored, and on success the configuration request follows.
                        guardarDataMaestra(idMensaje);
                        break;

                    case codigoGuardarDatos:
                        // The register-user task succeeded. The local save of the new client
                        // decides between the welcome dialog and an error toast.
                        manejarGuardadoUsuario(idMensaje);
                        break;

                    case codigoConfiguracion:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        ServerConfig.noOp(contexto);
                        // The configuration reply is saved whether or not the server attached a
                        // message, as the OK_MSG branch below shows.
                        guardarConfiguracion((BeanConfig) getModel(idMensaje).getResult());
                        break;

                }
                break;
            }
            case OK_MSG: {
                switch (getModel(idMensaje).getProcessId()) {
                    case codigoConfiguracion:
                        ServerConfig.noOp(contexto);
                        guardarConfiguracion((BeanConfig) getModel(idMensaje).getResult());
                        break;
                }
                break;
            }
            case ERROR_MSG: {
                switch (getModel(idMensaje).getProcessId()) {

                    case codigoConfiguracion:
                        // A failed configuration request still moves the user on.
                        // guardarConfiguracion(null) stores an empty value and then navigates.
                        guardarConfiguracion(null);
                        break;

                }
                break;
            }
            case ERROR_NOMSG: {
                switch (getModel(idMensaje).getProcessId()) {

                    case codigoRegistro:
                        // A silent failure of either data request offers a retry dialog. The
                        // dialog re-runs whichever request matches the process id.
                        mostrarErrorReintentar(idMensaje);

                        break;

                    case codigoGuardarDatos:
                        mostrarErrorReintentar(idMensaje);
                        break;
                    case codigoConfiguracion:
                        guardarConfiguracion(null);
                        break;
                }
                break;
            }
        }
    }

    private void manejarGuardadoUsuario(long idMensaje){
        // The welcome dialog appears only when both the client row and the returned batch queries
        // were saved. Otherwise the user sees a toast and stays on this screen.
        if (this.guardarUsuarioSuscriptor(idMensaje)) {
            this.mostrarBienvenida();
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void mostrarErrorReintentar(final long idMensaje) {
        // The positive button re-sends the request that failed. Registration is rebuilt from the
        // current field values, while the master data download reuses clienteUsuario.
        Dialogs.showBottomMessageWithPositive(getActivity(), getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getModel(idMensaje).getProcessId() == codigoGuardarDatos) {
                    ActFlujoRegistro355.this.registrarUsuarioParticular();
                } else if (getModel(idMensaje).getProcessId() == codigoRegistro) {
                    ActFlujoRegistro355.this.validarUsuarioHttp();
                }
            }
        });
    }

    private Timer timer;

    // Habilita o deshabilita los botones según se hayan llenado los campos
    private void iniciarVerificacionCampos() {

        // The Timer runs on its own background thread, so each tick posts its view work to the UI
        // thread with runOnUiThread.
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(() -> {
                    try {
                        String firstName = edtNombre.getText().toString();
                        String lastName = edtLasname.getText().toString();

                        // Name step: the continue button is enabled once both name fields hold at
                        // least one character. Whitespace counts here, while onClick trims and
                        // rejects blank names.
                        if (firstName.length() >= 1 && lastName.length() >= 1) {
                            buttonRegistrar.setEnabled(true);
                            buttonRegistrar.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.colorButtonVerificacion));
                            buttonRegistrar.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.background_white));
                        } else {
                            buttonRegistrar.setEnabled(false);
                            buttonRegistrar.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.colorButtonNoVerificacion));
                            buttonRegistrar.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.background_white));
                        }

                        String passwoerd = edtClave.getText().toString();
                        String confirmpasword = edtRepiteClave.getText().toString();

                        // Password step: the register button is enabled once both password fields
                        // are non-empty. Length and equality are checked later in
                        // registrarUsuarioParticular.
                        if (passwoerd.length() >= 1 && confirmpasword.length() >= 1) {
                            btn_regi_user.setEnabled(true);
                            btn_regi_user.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.colorButtonVerificacion));
                            btn_regi_user.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.background_white));
                        } else {
                            btn_regi_user.setEnabled(false);
                            btn_regi_user.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.colorButtonNoVerificacion));
                            btn_regi_user.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro355.this, R.color.background_white));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        };
        // First tick after 400 ms, then every 400 ms, so button state lags typing by at most about
        // that long.
        timer.scheduleAtFixedRate(timerTask, 400, 400);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread. Without it, ticks would keep touching this activity's
        // views after it is destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // Buttons are told apart by identity, since one listener serves all four.
        if (v == buttonRegistrar) {

            if ((edtNombre.getText().toString().trim().isEmpty()) || (edtLasname.getText().toString().trim().isEmpty())) {

                ToastUtils.show(this, getString(R.string.mg_datos_requeridos));
                return;

            } else {

                // Swaps the name container for the password container and the continue button for
                // the register button. This moves the form to its second step without leaving the
                // activity.
                containertextformu.setVisibility(View.GONE);
                containertextpassword.setVisibility(View.VISIBLE);
                linearcontainerform.setVisibility(View.GONE);
                linercontaierpass.setVisibility(View.VISIBLE);
                buttonRegistrar.setVisibility(View.GONE);
                btn_regi_user.setVisibility(View.VISIBLE);
                Log.v("XXX", "nombre : " + edtNombre.getText().toString().trim());
                Log.v("XXX", "apellido : " + edtLasname.getText().toString().trim());

                // On the password step, back returns to the name step instead of leaving the
                // screen.
                buttonAtrasNombre.setVisibility(View.VISIBLE);
                buttonAtras.setVisibility(View.GONE);
            }

        } else {
            if (v == btn_regi_user) {
                registrarUsuarioParticular();
                Log.v("XXX", "Ingreso a subHttpRegistrarUsuarioParticular");
            } else {
                if (v == buttonAtras) {
                    // Leaving the flow opens the login screen and finishes this one, so it is not
                    // kept in the back stack.
                    startActivity(new Intent(getActivity(), ActFlujoLogin355.class));
                    finish();
                } else {
                    if (v == buttonAtrasNombre) {
                        containertextformu.setVisibility(View.VISIBLE);
                        containertextpassword.setVisibility(View.GONE);
                        linearcontainerform.setVisibility(View.VISIBLE);
                        linercontaierpass.setVisibility(View.GONE);
                        buttonRegistrar.setVisibility(View.VISIBLE);
                        btn_regi_user.setVisibility(View.GONE);
                        // Both password fields are cleared when going back, so a later pass
                        // through the password step starts empty.
                        edtClave.setText("");
                        edtRepiteClave.setText("");
                        buttonAtras.setVisibility(View.VISIBLE);
                        buttonAtrasNombre.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void registrarUsuarioParticular() {
        Log.v("LogCOntraeña", "Entra al http");
        String nombres = edtNombre.getText().toString().trim();
        String apellidos = edtLasname.getText().toString().trim();
        String materno = "";
        String paterno = "";
        // The surname text is split on single spaces. For "Perez Soto", paterno is "Perez" and
        // materno is "Soto". For "Perez" alone, index 1 throws, the exception is caught, and
        // materno stays "". With two spaces, as in "Perez  Soto", index 1 is the empty string.
        paterno = apellidos.split(" ")[0];
        Log.v("pellidopaterno", "valor " + paterno);
        try {
            materno = apellidos.split(" ")[1];
            Log.v("pellidomaterno", "valor " + materno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String nombreCompleto = nombres + " " + apellidos;
        String email = edtEmail.getText().toString().trim();
        String password = edtClave.getText().toString().trim();
        String repitePassword = edtRepiteClave.getText().toString().trim();

        String celular = edtTelefono.getText().toString().trim();

        Pattern pattern = Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
        Matcher mather = pattern.matcher(email);

        // Checks run in a fixed order and stop at the first failure: missing password fields,
        // password shorter than 5 characters, mismatch, then email format. The length is measured
        // after trimming, so "  abcd " counts as 4 characters and is rejected.
        if (password.isEmpty() && repitePassword.isEmpty()) {
            ToastUtils.show(this, getString(R.string.mg_datos_requeridos));
            return;
        } else {
            if (password.isEmpty() || repitePassword.isEmpty()) {
                ToastUtils.show(this, getString(R.string.mg_datos_requeridos));
                return;
            }else{
                if(password.length() < 5){
                    ToastUtils.show(this, getString(R.string.msg_contrasena_minimo));
                    return;
                }
            }
        }

        // The comparison also uses trimmed values, so passwords differing only in surrounding
        // spaces count as equal.
        if (!repitePassword.equals(password)) {
            ToastUtils.show(this, getString(R.string.msg_contrasena_no_coincide));
            return;
        }
        if (mather.matches() == false) {
            ToastUtils.show(this, getString(R.string.mp_reg_particular_mail_incorrect));
            return;
        }

        try {
            clienteUsuario = new BeanClienteUsuario();
            // Id 0 is sent for a new client. guardarUsuarioSuscriptor replaces it with the id the
            // server returns.
            clienteUsuario.setIdCliente(0);
            clienteUsuario.setIdEmpresa(ConfigEmpresa.ID_EMPRESA);
            clienteUsuario.setNombreCompleto(nombreCompleto);
            clienteUsuario.setDtfechaNacimiento("");
            clienteUsuario.setNombres(nombres);
            clienteUsuario.setEmail(email);
            clienteUsuario.setClave(password);
            clienteUsuario.setCodigoActivacion("");
            if(!materno.isEmpty()){
                clienteUsuario.setMaterno(materno);
            }else{
                if(!materno.isEmpty())
                    clienteUsuario.setMaterno("");
            }
            clienteUsuario.setPaterno(paterno);
            clienteUsuario.setCelular(celular);
            clienteUsuario.setDni("");
            clienteUsuario.setCodCentroCosto("");
            clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
            clienteUsuario.setTipoCliente("P");

            // The config bean travels inside the registration request, with the same fields that
            // obtenerConfiguraciones sends later on its own.
            BeanConfig clientConfig = new BeanConfig();
            clientConfig.setCodApp("A");
            clientConfig.setCodTipoCliente(clienteUsuario.getTipoCliente());
            clientConfig.setIdCliente(clienteUsuario.getIdCliente());
            clientConfig.setVersionName("36.3.3");
            clientConfig.setVersionCode(4613);
            clientConfig.setDeviceName(NetworkUtils.getDeviceName());
            clientConfig.setVersionSDK(Build.VERSION.SDK_INT);
            clientConfig.setImei(ImeiHelper.fetchImei());
            clientConfig.setUpdateImei(true);
            clienteUsuario.setClientConfig(clientConfig);

            Log.i(getClass().getSimpleName(), "subHttpRegistrarUsuarioParticular");

            // The task reports back under codigoGuardarDatos, which onMessageDismissed sends to
            // manejarGuardadoUsuario or to the retry dialog.
            new RegisterUserTask(this, clienteUsuario, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, codigoGuardarDatos).start();
        } catch (Exception e) {
            Log.e("ActRegistroParticular", "Error <subHttpRegistrarUsuarioParticular>: " + e.getMessage());
        }
    }


    private void cargarEmailIntent() {
        Bundle bundle = this.getIntent().getExtras();
        String varfromFirebase = bundle.getString("emailuser");
        edtEmail.setText(varfromFirebase);
    }


    public void abrirCamposDinamicos() {
        Intent intent = new Intent(this, ActCamposDinamicos.class);
        // CLEAR_TOP together with finish() leaves neither this screen nor activities above the
        // target in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CamposDinamicos", "registrarUsuario");
        startActivity(intent);
        finish();
    }

    public void abrirPantallaPrincipal() {
        // The target activity class comes from the application object, not from a class fixed in
        // this file.
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public boolean guardarUsuarioSuscriptor(long idMensaje) {
        try {
            // A result of the wrong type or a null result throws. The outer catch reports it and
            // returns false.
            BeanResSuscriptor registroCliente = (BeanResSuscriptor) getModel(idMensaje).getResult();
            clienteUsuario.setIdCliente(registroCliente.getIdCliente());
            clienteUsuario.setIdEmpresa(registroCliente.getIdEmpresa());
            clienteUsuario.setUserTokenId(registroCliente.getUserTokenId());
            clienteUsuario.setFlagRealizandoPago(0);
            AppDao appDao = new AppDao(this);
            AppDao.ErrorListener errorListener = new AppDao.ErrorListener() {
                @Override
                public void onError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            // The && short-circuits, so the server's batch of master queries runs only after the
            // client row was inserted. Either step returning false makes the method return false.
            return appDao.insertClientFull(clienteUsuario, errorListener)
                    && appDao.executeBatch(registroCliente.getLstQueryMaestro(), errorListener);
        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
            return false;
        }
    }

    private void mostrarBienvenida() {
        // The greeting is the string resource followed directly by the full name built during
        // registration.
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity(), getString(R.string.msg_bienvenido) + clienteUsuario.getNombreCompleto());
        dialogBuilder.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in a field so this listener can dismiss it before navigating
                // away.
                ActFlujoRegistro355.this.dialogo.dismiss();
                abrirPantallaPrincipal();
            }
        });
        dialogo = dialogBuilder.create();
        dialogo.show();
    }



    //region Consultar configuración de la app
    private void obtenerConfiguraciones() {
        try {
            BeanConfig currentConfig = new BeanConfig();
            currentConfig.setCodApp("A");
            currentConfig.setCodTipoCliente(clienteUsuario.getTipoCliente());
            currentConfig.setIdCliente(clienteUsuario.getIdCliente());
            currentConfig.setVersionName("36.3.3");
            currentConfig.setVersionCode(4613);
            currentConfig.setDeviceName(NetworkUtils.getDeviceName());
            currentConfig.setVersionSDK(Build.VERSION.SDK_INT);
            currentConfig.setImei(ImeiHelper.fetchImei());
            currentConfig.setUpdateImei(true);
            Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(currentConfig));
            // The configuration reply returns under codigoConfiguracion and is always passed to
            // guardarConfiguracion, as a bean on success or null on failure.
            new ClienteSoapService(this, codigoConfiguracion).obtenerConfiguraciones(BeanMapper.toJson(currentConfig), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    private void validarUsuarioHttp() {
        try {
            // The whole client bean is sent as JSON, and the reply arrives under codigoRegistro.
            new ClienteSoapService(this, codigoRegistro).descargarMaestrosCliente(BeanMapper.toJson(clienteUsuario), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    private void guardarConfiguracion(BeanConfig config) {
        try {
            // A null config is stored as an empty string rather than skipped, so the stored value
            // always reflects the latest request.
            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", config != null ? BeanMapper.toJson(config) : "");
            irSiguientePantalla();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "EROR <subGuardarParametrosConfig>:" + e.getMessage());
            // Even if saving fails, the empty value is written and navigation continues, so the
            // user is never stuck on this screen.
            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", "");
            irSiguientePantalla();
        }
    }

    private void irSiguientePantalla() {
        // ServerConfig decides whether the extra dynamic fields screen is shown before the main
        // screen.
        if (ServerConfig.hasDynamicFields(this)) {
            abrirCamposDinamicos();
        } else {
            abrirPantallaPrincipal();
        }
    }

    private void guardarDataMaestra(long idMensaje) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");

        BeanDescMaestros maestros = (BeanDescMaestros) getModel(idMensaje).getResult();

        AppDao appDao = new AppDao(this);
        // Existing local data is deleted before the inserts. The && chain stops at the first
        // insert that returns false, so later tables stay empty in that case.
        appDao.deleteAllData();

        boolean flagInsertar = new TipoServicioDao(getActivity()).saveTipoServicios(maestros.getListBeanTServicio())
                && appDao.insertParameters(maestros.getListParametro())
                && appDao.insertCancelReasons(maestros.getListMotivoCancelacion())
                && appDao.insertFavoritePlaces(maestros.getListLugarFavorito())
                && appDao.insertFavorites(maestros.getListBeanFavoritos())
                && appDao.insertPaymentTypes(maestros.getListBeanTipoPago());

        // Only a complete save leads on to the configuration request. A partial save shows a retry
        // toast and the user stays here.
        if (flagInsertar) {
            //Consultar configuración cliente
            obtenerConfiguraciones();
        } else {
            ToastUtils.show(this, getString(R.string.msg_intente_otra_vez));
        }
    }
    //endregion
}
