/*
 * Runs a two-step corporate sign-up: an activation code (or an email passed in the launching
 * intent) is checked first, then a form with the returned user data is filled in and sent. Each
 * request is tagged with one of the process ids below, and onMessageDismissed routes every reply
 * by its result type and process id to the handler for that step. The usuario field is the shared
 * state: it is filled when the code is validated, completed by enviarRegistro, and given server
 * ids by guardarUsuario, so the code must be validated before registering. After a successful
 * registration, a welcome dialog leads to either a dynamic-fields screen or the main screen. A
 * second chain downloads master data (process 2), stores it, fetches configuration (process 4),
 * saves it to preferences and then navigates the same way.
 */
package com.belrofen.taxi.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.ActivityManager;
import app.util.AppConstants;
import app.util.PreferencesUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.ServerConfig;

import app.dialog.Dialogs;
import app.dialog.DialogBuilder;

import ui.ToastUtils;

import app.base.BaseActivity;

import network.NetworkUtils;

import app.notification.ImeiHelper;

import app.dao.AppDao;
import app.dao.TipoServicioDao;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.RegisterUserTask;
import pe.com.renlerel.http.ValidateCorporateTask;

public class ActRegistroCorporativo extends BaseActivity {

    @SDBindView(R.id.regc_edt_codigo_activacion)
    EditText edtCodigo;
    @SDBindView(R.id.regc_btn_codigo_activacion)
    Button btnCodigoActivacion;
    @SDBindView(R.id.regc_edt_email)
    EditText edtEmail;
    @SDBindView(R.id.regc_edt_empresa)
    EditText edtEmpresa;
    @SDBindView(R.id.regc_edt_nombre)
    EditText edtNombres;
    @SDBindView(R.id.regc_edt_contra)
    EditText edtPassword;
    @SDBindView(R.id.regc_edt_pin)
    EditText edtDni;
    @SDBindView(R.id.regc_chk_terminos)
    CheckBox chkTerminos;
    @SDBindView(R.id.regc_btn_reg)
    Button buttonRegistrar;
    @SDBindView(R.id.regc_txv_terminos)
    TextView txvTerminos;
    @SDBindView(R.id.regc_lyt_registro_corporativo)
    LinearLayout lytRegistro;
    @SDBindView(R.id.regc_lyt_codigo_activacion)
    LinearLayout lytCodigoActivacion;
    @SDBindView(R.id.regc_lyt_terminos_condiciones)
    LinearLayout lytTerminoCondiciones;
    /**
     * Set from the FLUJO2 extra in onCreate; Bundle.getInt gives 0 when that key is absent.
     */
    private int flujo;

    /**
     * These ids tag each request so replies can be told apart; they are final with constant
     * values, which they need to be to serve as case labels in onMessageDismissed, and they must
     * stay distinct.
     */
    private final int procesoValidarCodigo = 5;
    private final int procesoGuardarMaestra = 2;
    private final int procesoConfiguracion = 4;
    private final int procesoRegistro = 6;
    /**
     * Used inside the anonymous listeners below, where this would refer to the listener rather
     * than the activity.
     */
    private Context contexto = this;
    /**
     * Null until a validation reply is loaded by cargarUsuario; enviarRegistro, guardarUsuario and
     * mostrarBienvenida all read or write this same object.
     */
    private BeanClienteUsuario usuario;
    /**
     * Kept in a field so the welcome dialog's own button can dismiss it.
     */
    private AlertDialog dialogo;
    /**
     * When true, the next back press is swallowed and the flag is cleared, so no exit prompt
     * appears for that press.
     */
    private boolean salidaPendiente = false;

    /**
     * Filled from the correocorpflujo2 extra and sent as the code for validation in onCreate.
     */
    private String correoCorporativo = "";
    /**
     * Dispatches a reply by result type, then by process id. Configuration replies always end in
     * guardarConfiguracion, with null on error, so a failed configuration fetch never blocks
     * navigation. Validation replies load the user both with and without a message.
     */
    @Override
    public void onMessageDismissed(long idMensaje) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        switch (getResultType(idMensaje)) {
            case ERROR_MSG:
                // A configuration error still moves on: null is stored as an empty configuration,
                // and then the next screen opens.
                if (getModel(idMensaje).getProcessId() == procesoConfiguracion) {
                    guardarConfiguracion(null);
                }
                break;
            case OK_MSG:
                if (getModel(idMensaje).getProcessId() == procesoConfiguracion) {
                    Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                    ServerConfig.noOp(contexto);
                    guardarConfiguracion((BeanConfig) getModel(idMensaje).getResult());
                } else if (getModel(idMensaje).getProcessId() == procesoValidarCodigo) {
                    cargarUsuario(idMensaje);
                }
                break;
            case OK_NOMSG:
                // Each case hands the reply to the handler for its step: master data saving, user
                // loading, configuration saving, or saving the registration.
                switch (getModel(idMensaje).getProcessId()) {
                    case procesoGuardarMaestra:
                        guardarDataMaestra(idMensaje);
                        break;
                    case procesoValidarCodigo:
                        cargarUsuario(idMensaje);
                        break;
                    case procesoConfiguracion:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        ServerConfig.noOp(contexto);
                        guardarConfiguracion((BeanConfig) getModel(idMensaje).getResult());
                        break;
                    case procesoRegistro:
                        onRegistroExitoso(idMensaje);
                        break;
                }
                break;
            case ERROR_NOMSG:
                // A silent master-data failure offers a retry dialog; a silent configuration
                // failure proceeds with an empty configuration.
                if (getModel(idMensaje).getProcessId() == procesoGuardarMaestra) {
                    mostrarErrorEnvio(getModel(idMensaje).getProcessId());
                } else if (getModel(idMensaje).getProcessId() == procesoConfiguracion) {
                    guardarConfiguracion(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Trims the code and rejects an empty one with a message; otherwise it starts validation
     * tagged with procesoValidarCodigo, and the reply returns through onMessageDismissed.
     */
    private void validarCodigoActivacion() {
        String codigo = edtCodigo.getText().toString().trim();

        if (codigo.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_codigo_activacion_ingrese_codigo));
            return;
        }

        try {
            new ValidateCorporateTask(this, codigo, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, procesoValidarCodigo).start();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subValidarCodigoActivacion>: " + e.getMessage());
        }
    }

    /**
     * If the result is not a BeanClienteUsuario, the cast exception is only logged and usuario
     * keeps its previous value. On a first attempt that value is null, so mostrarDatosUsuario
     * shows the error and closes the screen.
     */
    private void cargarUsuario(long idMensaje) {
        try {
            usuario = (BeanClienteUsuario) getModel(idMensaje).getResult();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR");
            e.printStackTrace();
        }
        mostrarDatosUsuario();
    }

    /**
     * Makes only characters 65 through 81 of the terms string clickable (the end index 82 is
     * exclusive). The offsets must match the link words in every translation of that resource, and
     * setSpan throws IndexOutOfBoundsException if the text is shorter than 82 characters.
     */
    private void configurarTerminos() {
        SpannableString texto = new SpannableString(getString(R.string.msg_termino_condiciones_aceptar));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String url = getResources().getString(R.string.mp_terminos_condiciones);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.e(getClass().getSimpleName(), "ERROR ActivityNotFoundException:" + e.getMessage());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the span's default link colouring but removes the underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Tramo del texto que abre los terminos y condiciones
        texto.setSpan(clickableSpan, 65, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvTerminos.setText(texto);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; a transparent
        // highlight hides the coloured box shown while pressing.
        txvTerminos.setMovementMethod(LinkMovementMethod.getInstance());
        txvTerminos.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Copies the validated user into the form and switches from the code step to the form step.
     * Email is always locked, while company and name are locked only when the server supplied a
     * value.
     */
    private void mostrarDatosUsuario() {
        if (usuario != null) {
            edtEmail.setText(usuario.getEmail());
            edtEmail.setEnabled(false);
            edtEmpresa.setText(usuario.getNomEmpresa());
            edtNombres.setText(usuario.getNombreCompleto());
            // For example, if getNomEmpresa returns "  ", the trimmed text is empty, so the field
            // stays editable for the user to fill in.
            if(!edtEmpresa.getText().toString().trim().equals("")){
                edtEmpresa.setEnabled(false);
            }

            if(!edtNombres.getText().toString().trim().equals("")){
                edtNombres.setEnabled(false);
            }

            edtDni.setText(usuario.getDni());
            lytCodigoActivacion.setVisibility(View.GONE);
            lytRegistro.setVisibility(View.VISIBLE);
            lytTerminoCondiciones.setVisibility(View.VISIBLE);

            btnCodigoActivacion.setVisibility(View.GONE);
            buttonRegistrar.setVisibility(View.VISIBLE);
        } else {
            // A null user means validation gave nothing usable; confirming the message closes this
            // activity.
            Dialogs.showMessageWithPositive(this, getString(R.string.mp_reg_corporativo_msg_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActRegistroCorporativo.this.finish();
                }
            });
        }
    }

    /**
     * Runs when the registration reply arrives. The analytics event and welcome dialog appear only
     * if both local saves in guardarUsuario succeed; otherwise a toast reports that the data was
     * not saved.
     */
    private void onRegistroExitoso(long id) {
        if (guardarUsuario(id)) {
            ApplicationClass.logAnalyticsEvent("Registro corporativo");
            mostrarBienvenida();
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void mostrarBienvenida() {

        // The greeting string is joined directly to the full name, so any separating space must
        // come from the resource text.
        DialogBuilder builder = new DialogBuilder(getActivity(), getString(R.string.msg_bienvenido) + usuario.getNombreCompleto());
        builder.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogo.dismiss();
                irPantallaSiguiente();
            }
        });

        dialogo = builder.create();
        dialogo.show();
    }

    /**
     * Chooses the next screen according to ServerConfig.hasDynamicFields; both targets finish this
     * activity.
     */
    private void irPantallaSiguiente() {
        if (ServerConfig.hasDynamicFields(this)) {
            abrirCamposDinamicos();
        } else {
            abrirPantallaPrincipal();
        }
    }

    /**
     * The retry button acts only for the master-data process, by requesting the master data again;
     * for any other id, the dialog just closes.
     */
    private void mostrarErrorEnvio(long processId) {
        Dialogs.showMessageWithPositive(getActivity(), getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processId == procesoGuardarMaestra) {
                    httpValidarUsuario();
                }
            }
        });
    }

    /**
     * Validates and sends the form. Email and password must be non-empty after trimming, and the
     * password needs at least 5 characters: "abcd" is rejected, while " abcde " passes as "abcde".
     * It then fills usuario and attaches a client configuration before starting the registration
     * task tagged procesoRegistro.
     */
    private void enviarRegistro() {
        String email = edtEmail.getText().toString().trim();
        String nombres = edtNombres.getText().toString().trim();

        String clave = edtPassword.getText().toString().trim();
        String dni = edtDni.getText().toString().trim();

        if (email.isEmpty() || clave.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_reg_corporativo_complete_datos));
            return;
        }

        if (clave.length() < 5) {
            Dialogs.showMessage(this, getString(R.string.msg_contrasena_minimo));
            return;
        }


        try {
            usuario.setEmail(email);
            usuario.setClave(clave);
            usuario.setDni(dni);
            usuario.setCodigoIMEI(ImeiHelper.fetchImei());


            String celular = ServerConfig.getVerificationPhone(contexto);
            usuario.setCelular(celular);

            // The client type must be set before the configuration is built, because the next
            // lines copy it into setCodTipoCliente.
            usuario.setTipoCliente("C");
            usuario.setNombres(nombres);
            usuario.setNombreCompleto(nombres);

            BeanConfig configuracion = new BeanConfig();
            configuracion.setCodApp("A");
            configuracion.setCodTipoCliente(usuario.getTipoCliente());
            configuracion.setIdCliente(usuario.getIdCliente());
            configuracion.setVersionName("36.3.3");
            configuracion.setVersionCode(4613);
            configuracion.setDeviceName(NetworkUtils.getDeviceName());
            configuracion.setVersionSDK(Build.VERSION.SDK_INT);
            String imei = ImeiHelper.fetchImei();

            // A null or empty IMEI sets updateImei to false and leaves the configuration's imei
            // unset; otherwise both are set.
            if (imei == null || imei.isEmpty()) {
                configuracion.setUpdateImei(false);
            } else {
                configuracion.setUpdateImei(true);
                configuracion.setImei(imei);
            }

            // This overwrites the IMEI set at the start of the block with the value from the
            // second fetch.
            usuario.setCodigoIMEI(imei);
            usuario.setClientConfig(configuracion);



            new RegisterUserTask(this, usuario, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, procesoRegistro).start();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subValidarCodigoActivacion>: " + e.getMessage());
        }
    }


    /**
     * Copies the client id, company id and token from the server reply into usuario. It then
     * inserts the full client and runs the reply's batch of master queries. The && short-circuits,
     * so the batch runs only after a successful insert. Any exception, such as a reply of the
     * wrong type, is reported to Crashlytics and gives false.
     */
    public boolean guardarUsuario(long lId) {
        try {
            BeanResSuscriptor suscriptor = (BeanResSuscriptor) getModel(lId).getResult();

            usuario.setIdCliente(suscriptor.getIdCliente());
            usuario.setIdEmpresa(suscriptor.getIdEmpresa());
            usuario.setUserTokenId(suscriptor.getUserTokenId());
            usuario.setFlagRealizandoPago(0);

            // DAO errors go to Crashlytics, and a failure while reporting is only printed, so
            // reporting never breaks the save.
            AppDao.ErrorListener errorListener = new AppDao.ErrorListener() {
                @Override
                public void onError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception ie) {
                        ie.printStackTrace();
                    }
                }
            };

            AppDao dao = new AppDao(this);
            boolean guardarUser = dao.insertClientFull(usuario, errorListener);
            return guardarUser && dao.executeBatch(suscriptor.getLstQueryMaestro(), errorListener);
        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ei) {
                ei.printStackTrace();
            }
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Clears all local data before storing the downloaded master lists. The && chain stops at the
     * first insert that fails, leaving later lists unstored. Only full success moves on to
     * fetching configuration; a failure shows a toast and does not retry.
     */
    private void guardarDataMaestra(long lId) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");
        BeanDescMaestros _objMaestro = (BeanDescMaestros) getModel(lId).getResult();
        AppDao dao = new AppDao(this);
        dao.deleteAllData();
        TipoServicioDao maestroDao = new TipoServicioDao(getActivity());

        if (maestroDao.saveTipoServicios(_objMaestro.getListBeanTServicio())
                && dao.insertParameters(_objMaestro.getListParametro())
                && dao.insertCancelReasons(_objMaestro.getListMotivoCancelacion())
                && dao.insertFavoritePlaces(_objMaestro.getListLugarFavorito())
                && dao.insertFavorites(_objMaestro.getListBeanFavoritos())
                && dao.insertPaymentTypes(_objMaestro.getListBeanTipoPago())) {
            httpObtenerConfiguraciones();
        } else {
            ToastUtils.show(this, getString(R.string.msg_intente_otra_vez));
        }
    }

    /**
     * Stores the configuration as JSON under ConfiguracionServicio, or an empty string for null. A
     * serialization failure also stores an empty string, and every path then calls
     * irPantallaSiguiente exactly once.
     */
    private void guardarConfiguracion(BeanConfig configuracion) {
        try {
            String json = "";

            if (configuracion != null) {
                json = BeanMapper.toJson(configuracion);
            }

            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", json);
            irPantallaSiguiente();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "EROR <subGuardarParametrosConfig>:" + e.getMessage());
            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", "");
            irPantallaSiguiente();
        }
    }

    /**
     * Requests the client's master data for the current usuario, tagged procesoGuardarMaestra. The
     * reply is therefore saved by guardarDataMaestra, or on a silent error leads to the retry
     * dialog.
     */
    private void httpValidarUsuario() {
        try {
            ClienteSoapService clienteDelivery = new ClienteSoapService(this, procesoGuardarMaestra);
            clienteDelivery.descargarMaestrosCliente(BeanMapper.toJson(usuario), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }


    /**
     * Builds the same client configuration as enviarRegistro from the current usuario and requests
     * the server configurations, tagged procesoConfiguracion. The reply ends in
     * guardarConfiguracion.
     */
    private void httpObtenerConfiguraciones() {
        try {
            BeanConfig configuracion = new BeanConfig();
            configuracion.setCodApp("A");
            configuracion.setCodTipoCliente(usuario.getTipoCliente());
            configuracion.setIdCliente(usuario.getIdCliente());
            configuracion.setVersionName("36.3.3");
            configuracion.setVersionCode(4613);
            configuracion.setDeviceName(NetworkUtils.getDeviceName());
            configuracion.setVersionSDK(Build.VERSION.SDK_INT);
            String imei = ImeiHelper.fetchImei();

            if (imei == null || imei.isEmpty()) {
                configuracion.setUpdateImei(false);
            } else {
                configuracion.setUpdateImei(true);
                configuracion.setImei(imei);
            }

            Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(configuracion));

            ClienteSoapService clienteDelivery = new ClienteSoapService(this, procesoConfiguracion);
            clienteDelivery.obtenerConfiguraciones(BeanMapper.toJson(configuracion), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    /**
     * Inflates the layout and wires the buttons, then starts on the activation-code step with the
     * registration form and terms hidden.
     */
    @Override
    protected void initControls() {
        setContentView(R.layout.activity_reg_corporativo);

        configurarTerminos();

        buttonRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviarRegistro();
            }
        });

        btnCodigoActivacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validarCodigoActivacion();
            }
        });

        // The box is unchecked before its listener is attached, so the listener does not fire here
        // and the button is disabled explicitly. From then on, the checkbox alone enables or
        // disables registration.
        chkTerminos.setChecked(false);
        buttonRegistrar.setEnabled(false);
        buttonRegistrar.setBackground(getResources().getDrawable(R.drawable.selector_btn_disable_v3));

        chkTerminos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonRegistrar.setEnabled(true);
                    buttonRegistrar.setBackground(getResources().getDrawable(R.drawable.selector_btn_origen_v3));
                } else {
                    buttonRegistrar.setEnabled(false);
                    buttonRegistrar.setBackground(getResources().getDrawable(R.drawable.selector_btn_disable_v3));
                }
            }
        });


        lytTerminoCondiciones.setVisibility(View.GONE);
        lytRegistro.setVisibility(View.GONE);
        lytCodigoActivacion.setVisibility(View.VISIBLE);
    }

    /**
     * super is never called, so back never closes this screen directly; it asks for confirmation
     * and then exits the whole application.
     */
    @Override
    public void onBackPressed() {
        if (salidaPendiente) {
            salidaPendiente = false;
            return;
        }

        String message = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));

        Dialogs.showBottomSheetWithPositive(getActivity(), message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityManager().exitApplication(contexto, false);
            }
        });
    }

    /**
     * When extras are present, validation starts at once with the passed email as the code,
     * skipping manual entry. The reply arrives through onMessageDismissed like a manually entered
     * code. getString yields null if that key is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                flujo = extras.getInt("FLUJO2");
                correoCorporativo = extras.getString("correocorpflujo2");
                Log.v("XXXPRIMERO","onCreate");
                new ValidateCorporateTask(this, correoCorporativo, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, procesoValidarCodigo).start();
                Log.v("XXX", "Valor correo " + correoCorporativo);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setFlag(false);

    }

    /**
     * CLEAR_TOP plus finish removes this screen, so back does not return to the sign-up form.
     */
    public void abrirCamposDinamicos() {

            Intent intent = new Intent(this, ActCamposDinamicos.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CamposDinamicos", "registrarUsuario");
            startActivity(intent);
            finish();
    }

    /**
     * The main screen's class comes from ApplicationClass.getServiceCreateClass, and this activity
     * is finished after starting it.
     */
    public void abrirPantallaPrincipal(){
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
