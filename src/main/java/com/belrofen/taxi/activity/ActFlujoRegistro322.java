/*
 * Runs a two-step sign-up screen: the first step collects first name and last name, and the second
 * collects the password and its repeat. The email comes from the launching intent and the phone
 * from preferences. A timer polls the fields to turn each step's button on or off. Submitting
 * starts a RegisterUserTask. Its result comes back through onMessageDismissed, tagged with a
 * process code. On success, the server ids are stored locally, a welcome dialog is shown, and
 * goToNextScreen opens either the dynamic-fields screen or the main screen. The validate and
 * config codes run a second chain: saveMasterData, then httpGetConfigurations, then saveConfig,
 * then goToNextScreen.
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

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.base.BaseActivity;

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

public class ActFlujoRegistro322 extends BaseActivity implements View.OnClickListener {

    /**
     * Welcome dialog. It is kept in a field so its own positive button can dismiss it.
     */
    private AlertDialog dialog;
    private Context context = this;
    /**
     * Process codes passed to the SOAP service and the register task. Each comes back as
     * getModel(requestId).getProcessId() in onMessageDismissed and picks the handler there.
     */
    private final int codeValidarUsuario = 6;
    private final int codeRegistrarUsuario = 7;
    private final int codeObtenerConfig = 8;
    /**
     * Built by httpRegisterUser and filled in with server ids by saveSubscriberData.
     * httpValidateUser, httpGetConfigurations and showWelcomeDialog read it, so it must be set
     * before any of them runs.
     */
    private BeanClienteUsuario clienteUsuario;

    /**
     * Advances from the name step to the password step.
     */
    @SDBindView(R.id.btnRegister_user)
    Button buttonRegistrar;
    @SDBindView(R.id.btn_reg_atrasflujo3)
    View buttonAtras;

    /**
     * Returns from the password step to the name step. It is hidden until handleRegistrarClick
     * shows it.
     */
    @SDBindView(R.id.btn_reg_atrasNombre)
    View buttonAtrasNombre;

    /**
     * Final submit on the password step. It triggers httpRegisterUser.
     */
    @SDBindView(R.id.btn_regi_user)
    Button btn_regi_user;

    @SDBindView(R.id.regp_edt_firstname)
    EditText edtNombre;

    @SDBindView(R.id.regp_edt_lastname)
    EditText edtLasname;

    @SDBindView(R.id.regp_edt_email_user)
    EditText edtEmail;

    @SDBindView(R.id.regp_edt_contra)
    EditText edtClave;

    @SDBindView(R.id.regp_edt_repe_contra)
    EditText edtRepiteClave;

    @SDBindView(R.id.regp_cel_inicial)
    EditText edtTelefono;

    /**
     * These four containers are swapped between the name step and the password step by
     * handleRegistrarClick and handleAtrasNombreClick.
     */
    @SDBindView(R.id.containertextformu)
    LinearLayout containertextformu;

    @SDBindView(R.id.containertextpassword)
    LinearLayout containertextpassword;

    @SDBindView(R.id.linercontaierpass)
    LinearLayout linercontaierpass;

    @SDBindView(R.id.linearcontainerform)
    LinearLayout linearcontainerform;


    @Override
    protected void initControls() {
        // The layout must be set before the bound views are used by the listener setup below.
        setContentView(R.layout.activity_flujo_registro322);
        buttonRegistrar.setOnClickListener(this);
        btn_regi_user .setOnClickListener(this);
        buttonAtras.setOnClickListener(this);
        buttonAtrasNombre.setOnClickListener(this);
        loadEmailFromIntent();
        handleAtrasButtonVisibility();
        setPhoneNumberFromPreferences();
        scheduleButtonUpdates();
    }

    private void loadEmailFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Prefills the email from the "emailuser" extra. The same field is later checked against
        // the email pattern in httpRegisterUser.
        String emailUser = bundle.getString("emailuser");
        edtEmail.setText(emailUser);
    }

    private void handleAtrasButtonVisibility() {
        // The screen starts on the name step, so the back-to-name button is hidden.
        buttonAtrasNombre.setVisibility(View.GONE);
    }

    private void setPhoneNumberFromPreferences() {
        String valorTelefonoVerificado = PreferencesUtils.getSharedValue(getActivity(), "VerificarTelefono");
        // If a phone was verified earlier and stored under "VerificarTelefono", it prefills the
        // phone field; otherwise the field is cleared. The phone is sent as typed and is never
        // validated here.
        if (!valorTelefonoVerificado.isEmpty()) {
            edtTelefono.setText(valorTelefonoVerificado);
            Log.v("XXX","valortele "+ valorTelefonoVerificado);
        } else {
            edtTelefono.setText("");
        }
    }

    /**
     * Polling timer started by scheduleButtonUpdates and cancelled in onDestroy.
     */
    private Timer timer;

    private void scheduleButtonUpdates() {
        timer = new Timer();
        // Every 400 ms, after a 400 ms initial delay, it re-evaluates both buttons. The timer
        // thread cannot touch views, so the work is posted with runOnUiThread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    try {
                        // The length is checked untrimmed. For example, "  " in both name fields
                        // enables the button, but handleRegistrarClick trims and then shows the
                        // required-data toast.
                        if (edtNombre.getText().toString().length() >= 1 && edtLasname.getText().toString().length() >= 1) {
                            buttonRegistrar.setEnabled(true);
                            buttonRegistrar.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.colorButtonVerificacion));
                            buttonRegistrar.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.background_white));
                        } else {
                            buttonRegistrar.setEnabled(false);
                            buttonRegistrar.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.colorButtonNoVerificacion));
                            buttonRegistrar.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.background_white));
                        }

                        // The password button is enabled as soon as both password fields are
                        // non-empty. Length and match are checked only on submit.
                        if (edtClave.getText().toString().length() >= 1 && edtRepiteClave.getText().toString().length() >= 1) {
                            btn_regi_user.setEnabled(true);
                            btn_regi_user.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.colorButtonVerificacion));
                            btn_regi_user.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.background_white));
                        } else {
                            btn_regi_user.setEnabled(false);
                            btn_regi_user.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.colorButtonNoVerificacion));
                            btn_regi_user.setTextColor(ContextCompat.getColorStateList(ActFlujoRegistro322.this, R.color.background_white));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }, 400, 400);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here prevents further ticks from posting view updates after the
        // activity is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Handle clicks based on the view
        if (view == buttonRegistrar) {
            // Views are matched by reference against the bound fields, so only these four buttons
            // react.
            handleRegistrarClick();
        } else if(view == btn_regi_user){
            httpRegisterUser();
            Log.v("XXX","Ingreso a subHttpRegistrarUsuarioParticular");
        }else if(view == buttonAtras){
            // Going back from the name step reopens the login screen and finishes this one, rather
            // than relying on the back stack.
            startActivity(new Intent(getActivity(), ActFlujoLogin322.class));
            finish();
        } else if (view == buttonAtrasNombre){
            handleAtrasNombreClick();
        }
    }

    private void handleRegistrarClick() {
        String nombre = edtNombre.getText().toString().trim();
        String apellido = edtLasname.getText().toString().trim();

        // Trimmed names must both be non-empty before the form switches to the password step.
        // Nothing is sent to the server at this point.
        if (!nombre.isEmpty() && !apellido.isEmpty()) {
            containertextformu.setVisibility(View.GONE);
            containertextpassword.setVisibility(View.VISIBLE);
            linearcontainerform.setVisibility(View.GONE);
            linercontaierpass.setVisibility(View.VISIBLE);
            buttonRegistrar.setVisibility(View.GONE);
            btn_regi_user.setVisibility(View.VISIBLE);
            Log.v("XXX","nombre : "+nombre);
            Log.v("XXX","apellido : "+apellido);
            buttonAtrasNombre.setVisibility(View.VISIBLE);
            // Only one back button is visible per step. From here, back returns to the name step
            // instead of to login.
            buttonAtras.setVisibility(View.GONE);
        } else {
            ToastUtils.show(ActFlujoRegistro322.this, getString(R.string.mg_datos_requeridos));
        }
    }

    private void handleAtrasNombreClick() {
        containertextformu.setVisibility(View.VISIBLE);
        containertextpassword.setVisibility(View.GONE);
        linearcontainerform.setVisibility(View.VISIBLE);
        linercontaierpass.setVisibility(View.GONE);
        buttonRegistrar.setVisibility(View.VISIBLE);
        btn_regi_user.setVisibility(View.GONE);
        // Leaving the password step clears both password fields, so the polling timer disables the
        // submit button again.
        edtClave.setText("");
        edtRepiteClave.setText("");
        buttonAtras.setVisibility(View.VISIBLE);
        buttonAtrasNombre.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class. The layout and listeners are set up in initControls.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessageDismissed(long requestId) {
        Log.v(getClass().getSimpleName(),"subAccDesMensaje");
        // The result code selects the branch, and the process id selects the handler within it.
        // For the config request, all four branches end in saveConfig, with null on errors. The
        // screen therefore moves on whether or not the configuration arrived.
        switch (getResultCode(requestId)){
            case OK_MSG:
                if(getModel(requestId).getProcessId()==codeObtenerConfig){
                    ServerConfig.noOp(context);
                    saveConfig((BeanConfig) getModel(requestId).getResult());
                }//end if
                break;
            case OK_NOMSG:
                switch (getModel(requestId).getProcessId()){
                    case codeValidarUsuario:
                        saveMasterData(requestId);
                        break;
                    case codeRegistrarUsuario:
                        handleUserSaved(requestId);
                        break;
                    case codeObtenerConfig:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        ServerConfig.noOp(context);
                        saveConfig((BeanConfig) getModel(requestId).getResult());
                        break;
                }//end switch
                break;
            case ERROR_MSG:
                if(getModel(requestId).getProcessId()==codeObtenerConfig){
                    saveConfig(null);
                }//end if
                break;
            case ERROR_NOMSG:
                switch (getModel(requestId).getProcessId()){
                    case codeRegistrarUsuario:
                    case codeValidarUsuario:
                        // Only the register and validate requests offer a retry. The dialog
                        // resends the same request kind that failed.
                        showRetryDialog(getModel(requestId).getProcessId());
                        break;
                    case codeObtenerConfig:
                        saveConfig(null);
                        break;
                }//end switch
                break;
        }
    }

    private void saveConfig(BeanConfig subBeanConfig){
        try {
            // A null config is stored as an empty string under "ConfiguracionServicio".
            String jsonConfiguracion = "";
            if (subBeanConfig != null) {
                jsonConfiguracion = BeanMapper.toJson(subBeanConfig);
            }//end if
            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", jsonConfiguracion);
            // Both the success path and the catch path call goToNextScreen, so a serialization
            // failure still leaves the screen.
            goToNextScreen();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "EROR <subGuardarParametrosConfig>:" + e.getMessage());
            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", "");
            goToNextScreen();
        }//end catch
    }

    private void saveMasterData(long requestId) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");
        // The result is cast to the master-data bean expected for the validate request. The
        // existing local data is wiped first, and each list is then saved in order.
        BeanDescMaestros descMaestros = (BeanDescMaestros) getModel(requestId).getResult();
        // Create DAO instance
        AppDao appDao = new AppDao(this);
        // Delete all data
        appDao.deleteAllData();
        // Create TipoServicioDao instance and save TipoServicios
        TipoServicioDao tipoServicioDao = new TipoServicioDao(getActivity());
        // Each save gates the next one. The final three are joined with &&, which short-circuits,
        // so a failure stops the remaining inserts. Any failure shows the try-again toast and does
        // not request the configuration.
        if (tipoServicioDao.saveTipoServicios(descMaestros.getListBeanTServicio())) {
            // Insert parameters
            if (appDao.insertParameters(descMaestros.getListParametro())) {
                // Insert Cancel Reasons
                if (appDao.insertCancelReasons(descMaestros.getListMotivoCancelacion())) {
                    // Insert Favorite Places
                    if (appDao.insertFavoritePlaces(descMaestros.getListLugarFavorito())
                            && appDao.insertFavorites(descMaestros.getListBeanFavoritos())
                            && appDao.insertPaymentTypes(descMaestros.getListBeanTipoPago())) {
                        // The configuration request is sent only after all master data was stored.
                        // Its answer arrives as codeObtenerConfig.
                        httpGetConfigurations();
                    } else {
                        ToastUtils.show(this, getString(R.string.msg_intente_otra_vez));
                    }
                } else {
                    ToastUtils.show(this, getString(R.string.msg_intente_otra_vez));
                }
            } else {
                ToastUtils.show(this, getString(R.string.msg_intente_otra_vez));
            }
        } else {
            ToastUtils.show(this, getString(R.string.msg_intente_otra_vez));
        }
    }

    private void handleUserSaved(long requestId) {
            // The welcome dialog, and with it navigation onward, appears only when both local
            // writes in saveSubscriberData succeed. Otherwise the user stays on this screen with a
            // toast.
            if(saveSubscriberData(requestId)){
                showWelcomeDialog();
            }else{
                ToastUtils.show(this, getString(R.string.msg_no_guarda_datos_equipo));
            }
    }

    private void showRetryDialog(long processId) {
        Dialogs.showBottomMessageWithPositive(getActivity(), getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // processId was captured when the dialog was built, so the button replays the
                // request that failed.
                if (processId == codeRegistrarUsuario) {
                    retryRegisterUser(ActFlujoRegistro322.this);
                } else if (processId == codeValidarUsuario) {
                    retryValidateUser(ActFlujoRegistro322.this);
                }
            }
        });
    }

    private void httpValidateUser(){
        try {
            // Sends the serialized clienteUsuario. Failures to start the request are only logged,
            // so no dismissal callback follows for them.
            new ClienteSoapService(this, codeValidarUsuario).descargarMaestrosCliente(BeanMapper.toJson(clienteUsuario), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception subEx) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + subEx.getMessage());
        }
    }

    private void httpGetConfigurations(){
        try {
            // Built from clienteUsuario's client type and id, with the same device details that
            // httpRegisterUser attaches at registration.
            BeanConfig objBeanConfig = new BeanConfig();
            objBeanConfig.setCodApp("A");
            objBeanConfig.setCodTipoCliente(clienteUsuario.getTipoCliente());
            objBeanConfig.setIdCliente(clienteUsuario.getIdCliente());
            objBeanConfig.setVersionName("36.3.3");
            objBeanConfig.setVersionCode(4613);
            objBeanConfig.setDeviceName(NetworkUtils.getDeviceName());
            objBeanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            objBeanConfig.setImei(ImeiHelper.fetchImei());
            objBeanConfig.setUpdateImei(true);
            Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(objBeanConfig));
            // The response is routed back under codeObtenerConfig, which ends in saveConfig.
            new ClienteSoapService(ActFlujoRegistro322.this,codeObtenerConfig).obtenerConfiguraciones(BeanMapper.toJson(objBeanConfig), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception subEx) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + subEx.getMessage());
        }
    }

private void httpRegisterUser() {
    Log.v("LogCOntraeña","Entra al http");
    String nombreUsuario = edtNombre.getText().toString().trim();
    String apeliidoUser=  edtLasname.getText().toString().trim();
    // The last-name field is split on single spaces. "Perez Gomez" gives "Perez" here and "Gomez"
    // below. For "Perez", index 1 throws, the exception is caught, and the second name stays "".
    String primernombre = apeliidoUser.split(" ")[0];
    Log.v("pellidopaterno","valor "+primernombre);
    String segundodNombre = "";
    try {
         segundodNombre = apeliidoUser.split(" ")[1];
        Log.v("pellidomaterno","valor "+segundodNombre);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // The full name joins the name and last-name fields with one space, for example "Ana" and
    // "Perez Gomez" give "Ana Perez Gomez". The welcome dialog shows this full name.
    String nombreCompletoJunto=nombreUsuario+" "+apeliidoUser;
    String emailUser = edtEmail.getText().toString().trim();
    String contraseña = edtClave.getText().toString().trim();
    String contraseñaRepiteRegistro = edtRepiteClave.getText().toString().trim();
    String telefonoRegistro =  edtTelefono.getText().toString().trim();
    //validación de correo
    Pattern pattern = Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
    Matcher mather = pattern.matcher(emailUser);

    // The checks run in order: both passwords required, minimum length, match, then email format.
    // Only the first failing check shows a toast. For example, "abcd" fails with the
    // minimum-length message before the match is tested.
    if (!contraseña.isEmpty() || !contraseñaRepiteRegistro.isEmpty()) {

        if (contraseña.isEmpty() || contraseñaRepiteRegistro.isEmpty()){
            ToastUtils.show(this, getString(R.string.mg_datos_requeridos));
        } else {
            // The length is measured after trimming, so "ab12 " counts as 4 characters and is
            // rejected.
            if (contraseña.length() < 5) {
                ToastUtils.show(ActFlujoRegistro322.this, getString(R.string.msg_contrasena_minimo));
            } else if (!contraseñaRepiteRegistro.equals(contraseña)) {
                ToastUtils.show(ActFlujoRegistro322.this, getString(R.string.msg_contrasena_no_coincide));
            } else if (!mather.matches()) {
                ToastUtils.show(ActFlujoRegistro322.this, getString(R.string.mp_reg_particular_mail_incorrect));
            } else {
                try {
                    clienteUsuario = new BeanClienteUsuario();
                    // Id 0 is sent for a new client. The server-assigned id replaces it in
                    // saveSubscriberData.
                    clienteUsuario.setIdCliente(0);
                    clienteUsuario.setIdEmpresa(ConfigEmpresa.ID_EMPRESA);
                    clienteUsuario.setNombreCompleto(nombreCompletoJunto);
                    clienteUsuario.setDtfechaNacimiento("");
                    clienteUsuario.setNombres(nombreUsuario);
                    clienteUsuario.setEmail(emailUser);
                    clienteUsuario.setClave(contraseña);
                    clienteUsuario.setCodigoActivacion("");

                    // Materno is set only when the last name had a second word.
                    if (!segundodNombre.isEmpty()) {
                        clienteUsuario.setMaterno(segundodNombre);
                    } else if (!segundodNombre.isEmpty()) {
                        clienteUsuario.setMaterno("");
                    }

                    clienteUsuario.setPaterno(primernombre);
                    clienteUsuario.setCelular(telefonoRegistro);
                    clienteUsuario.setDni("");
                    clienteUsuario.setCodCentroCosto("");
                    clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
                    clienteUsuario.setTipoCliente("P");

                    BeanConfig objBeanConfig = new BeanConfig();
                    objBeanConfig.setCodApp("A");
                    objBeanConfig.setCodTipoCliente(clienteUsuario.getTipoCliente());
                    objBeanConfig.setIdCliente(clienteUsuario.getIdCliente());
                    objBeanConfig.setVersionName("36.3.3");
                    objBeanConfig.setVersionCode(4613);
                    objBeanConfig.setDeviceName(NetworkUtils.getDeviceName());
                    objBeanConfig.setVersionSDK(Build.VERSION.SDK_INT);
                    objBeanConfig.setImei(ImeiHelper.fetchImei());
                    objBeanConfig.setUpdateImei(true);
                    // The device and app details travel inside the registration request as the
                    // client's config.
                    clienteUsuario.setClientConfig(objBeanConfig);

                    // The serialized user carries the password, so it is not logged
                    Log.i(getClass().getSimpleName(), "subHttpRegistrarUsuarioParticular.ioClienteUsuario");

                    // The task reports back under codeRegistrarUsuario. The outcome arrives in
                    // onMessageDismissed, which then calls handleUserSaved or showRetryDialog.
                    RegisterUserTask registrarUser = new RegisterUserTask(this, clienteUsuario, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, codeRegistrarUsuario);
                    registrarUser.start();

                } catch (Exception subEx) {
                    // Errors while building or starting the request are only logged, so the screen
                    // stays as it is with no toast.
                    Log.e("ActRegistroParticular", "Error <subHttpRegistrarUsuarioParticular>: " + subEx.getMessage());
                }
            }
        }
    } else {
        ToastUtils.show(this, getString(R.string.mg_datos_requeridos));
    }
}

    private void retryValidateUser(ActFlujoRegistro322 actFlujoRegistro322) {
        // Calls the method on the instance passed in, which showRetryDialog passes as this
        // activity.
        actFlujoRegistro322.httpValidateUser();
    }

    private void retryRegisterUser(ActFlujoRegistro322 actFlujoRegistro322) {
        // Re-runs the full validation on the current field contents, so edits made since the
        // failure are picked up.
        actFlujoRegistro322.httpRegisterUser();
    }


    public void goToNextScreen(){
        // ServerConfig.hasDynamicFields decides whether extra profile fields are collected before
        // the main screen.
        if(ServerConfig.hasDynamicFields(this)){
            goToDynamicFields();
        }else{
            goToMainActivity();
        }//end if
    }

    private void showWelcomeDialog() {
         // clienteUsuario is read here, so the dialog can only follow a successful registration
         // that set it.
         DialogBuilder builder = new DialogBuilder(getActivity(), getString(R.string.msg_bienvenido) + clienteUsuario.getNombreCompleto());
         builder.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         // The dialog field is assigned below, before show(), so it is already set when this
         // button can be pressed.
         dialog.dismiss();
         goToNextScreen();
         }
         });
         // create() returns the dialog that is shown and later dismissed through the field.
         dialog = builder.create();
         dialog.show();
    }

    public void goToDynamicFields(){
        Intent intent = new Intent(this, ActCamposDinamicos.class);
        // CLEAR_TOP plus finish() removes this sign-up screen from the stack, so back does not
        // return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "registrarUsuario" value under "CamposDinamicos" is passed to ActCamposDinamicos as
        // an extra.
        intent.putExtra("CamposDinamicos", "registrarUsuario");
        startActivity(intent);
        finish();
    }

    public void goToMainActivity(){
        // The target class comes from ApplicationClass.getInstance().getServiceCreateClass()
        // rather than being fixed here.
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public boolean saveSubscriberData(long requestId) {
        try {
            // Copies the server's client id, company id and token into clienteUsuario. A wrong
            // result type or a missing clienteUsuario throws, and the catch below turns that into
            // false.
            BeanResSuscriptor subBeanResSuscriptor = (BeanResSuscriptor) getModel(requestId).getResult();
            clienteUsuario.setIdCliente(subBeanResSuscriptor.getIdCliente());
            clienteUsuario.setIdEmpresa(subBeanResSuscriptor.getIdEmpresa());
            clienteUsuario.setUserTokenId(subBeanResSuscriptor.getUserTokenId());
            clienteUsuario.setFlagRealizandoPago(0);
            AppDao appDao = new AppDao(this);
            // Errors reported by the DAO are recorded in Crashlytics instead of propagating.
            AppDao.ErrorListener errorListener = new AppDao.ErrorListener() {
                @Override
                public void onError(Exception e) {
                    try {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            };
            // Both writes must succeed for a true result. The && skips the master-data batch if
            // the client insert fails.
            return appDao.insertClientFull(clienteUsuario, errorListener) &&
                    appDao.executeBatch(subBeanResSuscriptor.getLstQueryMaestro(), errorListener);
        } catch (Exception e) {
            // Recording is wrapped in its own try, so a Crashlytics failure cannot escape and the
            // method still returns false.
            try {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
        }

        return false;
    }
}//end class
