/*
 * Runs a staged login screen: the user first enters an email, which the server checks, and the
 * flow number in the reply either reveals the password step or hands off to the corporate or
 * registration screens. Password login and Facebook login both send a BeanClienteUsuario that
 * carries a BeanConfig describing the app and device; on success, saveUserData stores the returned
 * client and its query batch through AppDao before the next screen opens. A recovery mode swaps
 * the form for an email-only form that asks the server for a password reset. Every server reply
 * comes back through onMessageDismissed, which routes on the process id stored with that
 * connection, while a 400 ms timer keeps the two action buttons enabled only when their fields
 * hold text.
 */
package com.belrofen.taxi.activity;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.h3_2;
import com.onesignal.t0_2;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.adapter.InstanceAdapter;
import app.base.BaseActivity;
import app.taxi.ActivityHelper;
import app.taxi.AppSettings;
import app.taxi.ServerConfig;
import app.dao.AppDao;
import network.NetworkUtils;
import app.dialog.BottomAlertDialog;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import app.notification.ImeiHelper;
import androidx.core.content.ContextCompat;
import app.util.ActivityManager;
import task.ValidarCorreoTask;
import ui.ToastUtils;
import app.util.ActivityManager;
import app.util.AppConstants;
import app.util.ImageUtils;
import app.util.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.bean.BeanValues;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.ValidateFacebookTask;
import pe.com.renlerel.http.ValidateUserTask;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Acts as the click listener for every button wired in initControls, except btn_validar, whose
 * listener is replaced later in that method, so its taps never reach onClick.
 */
public class ActFlujoLogin322 extends BaseActivity implements View.OnClickListener {
    /**
     * The annotated views below are bound to their layout ids and are used directly from
     * initControls onward, right after setContentView.
     */
    @SDBindView(R.id.btnSiguiente322)
    Button btnSiguiente;

    @SDBindView(R.id.btn_validarusuario)
    Button btn_validar;

    @SDBindView(R.id.reg_edt_email)
    EditText edt_email;

    @SDBindView(R.id.btn_reg_atrasflujo1)
    View buttonAtras;

    @SDBindView(R.id.contentpass)
    LinearLayout cont_contra;

    @SDBindView(R.id.regp_edt_contrasena)
    EditText edt_contra;

    @SDBindView(R.id.regp_edt_tele_inicial)
    EditText regp_edt_tele_user;

    @SDBindView(R.id.mens_email_text)
    LinearLayout mens_email_text;

    @SDBindView(R.id.containerveriemail)
    LinearLayout containerveriemail;

    @SDBindView(R.id.btn_recuperar_contra_user)
    TextView btnRecuperarContra;

    @SDBindView(R.id.ln_recuperarpass)
    LinearLayout ln_recuperarpass;

    @SDBindView(R.id.btnRecu_Contra)
    Button btnIngresar;

    @SDBindView(R.id.containerrecuperarpass)
    LinearLayout containerrecuperarpass;

    @SDBindView(R.id.reg_rec_pass)
    EditText reg_rec_pass;

    @SDBindView(R.id.lyt_correo_enviado_user)
    LinearLayout lytCorreoEnviado;

    @SDBindView(R.id.lyt_login_user)
    LinearLayout lytLogin;

    @SDBindView(R.id.btn_regresar_login_user)
    View btnRegresarLogin;

    @SDBindView(R.id.aca_txvInstancia322) TextView txvInstancia;
    @SDBindView(R.id.btnInstancia) Button btnInstancia;
    /**
     * Built once by createInstanceDialog; checkInstanceCredentials fills its list and shows it, so
     * both depend on createInstanceDialog having run first.
     */
    private BottomAlertDialog instanceDialog;
    private InstanceAdapter instanceAdapter;

    @SDBindView(R.id.btn_facebook)
    View btnfacebook;

    @SDBindView(R.id.mensajecabecera)
    TextView mensajecabecera;
    /**
     * Created in initControls and fed by onActivityResult; the Facebook login callback registered
     * in onClick only fires through it.
     */
    private CallbackManager facebookCallbackManager;

    /**
     * Process ids handed to each task or service and read back with getModel(id).getProcessId() in
     * onMessageDismissed to tell which request finished: 5 is the email check, 6 the password
     * login, 15 the Facebook login and 4 the password reset.
     */
    private final int tipoRecuperarContra = 2;
    private final int tipoNinguno = 0;

    private final int tipoValidarMaestros = 6;
    private final int tipoRecuperarPass = 4;
    private final int tipoValidarCorreo = 5;
    private final int tipoValidarFacebook = 3;
    private final int tipoValidarFacebookRes = 15;
    private final int tipoReservado100 = 100;
    private final int tipoReservado200 = 200;


    /**
     * Starts as an empty bean whose tipo and id feed each BeanConfig sent to the server;
     * saveUserData replaces it with the client returned after a successful login.
     */
    private BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
    private BeanValues values = new BeanValues();
    private AlertDialog welcomeDialog;
    /**
     * Set from ServerConfig.checkPlayServices just before openMainScreen reads it to pick between
     * the two launch methods.
     */
    private boolean permisosOtorgados = false;
    /**
     * True while the password-recovery form is shown; onClick, btn_validar, onBackPressed and
     * toggleRecoveryMode all branch on it.
     */
    private boolean modoRecuperarContra = false;
    private RecyclerView instanceList;
    private Context contextoActual = this;
    private int estadoInicial = 1;
    /**
     * Holds the email, first name and last name from the Facebook Graph reply, filled in
     * requestFacebookUserData.
     */
    private Bundle facebookBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_flujo_login_322);

        // Only writes log lines, so its position in initControls does not affect the form setup
        // that follows.
        logOneSignalStatus();

        btnSiguiente.setOnClickListener(this);
        btn_validar.setOnClickListener(this);
        buttonAtras.setOnClickListener(this);
        btnRecuperarContra.setOnClickListener(this);
        btnIngresar.setOnClickListener(this);
        btnRegresarLogin.setOnClickListener(this);
        btnInstancia.setOnClickListener(this);
        btnfacebook.setOnClickListener(this);

        // Initial state is the email step: Siguiente and the email text are visible, while the
        // password, recovery and instance controls are hidden.
        btnSiguiente.setVisibility(View.VISIBLE);
        btn_validar.setVisibility(View.GONE);
        edt_email.setText("");
        cont_contra.setVisibility(View.GONE);
        mens_email_text.setVisibility(View.VISIBLE);
        containerveriemail.setVisibility(View.VISIBLE);
        ln_recuperarpass.setVisibility(View.GONE);
        btnIngresar.setVisibility(View.GONE);
        containerrecuperarpass.setVisibility(View.GONE);
        btnInstancia.setVisibility(View.GONE);
        txvInstancia.setVisibility(View.GONE);
        // Must run after btnSiguiente is made visible, because the Facebook button is only changed
        // while Siguiente is visible.
        updateFacebookButtonVisibility();
        startButtonStateTimer();

        // A phone number stored under VerificarTelefono is prefilled into the phone field; an
        // empty value clears the field.
        String telefonoencontra = PreferencesUtils.getSharedValue(context, "VerificarTelefono");
        if(telefonoencontra.isEmpty()){
            regp_edt_tele_user.setText("");
        }else{
            regp_edt_tele_user.setText(telefonoencontra);
            Log.v("XXX","valortele "+telefonoencontra);
        }

        // Shows the forced-logout notice at most once per request, because it resets the flag it
        // reads.
        checkForcedLogout();
        // A non-empty instance name is shown on screen and in a long toast; an empty one keeps the
        // label hidden.
        String instancia = ServerConfig.getInstanceName(context);
        if (!instancia.isEmpty()) {
            txvInstancia.setText(instancia);
            txvInstancia.setVisibility(View.VISIBLE);
            Toast.makeText(context, "INSTANCIA "+instancia, Toast.LENGTH_LONG).show();
            Log.v(TAG_INSTANCIA, "XXX " + instancia);
        } else {
            txvInstancia.setVisibility(View.GONE);
            Log.v(TAG_INSTANCIA, "XXX " + instancia);
        }
        // Builds the instance dialog now so that instanceList and instanceDialog exist before
        // checkInstanceCredentials can use them.
        createInstanceDialog();

        facebookCallbackManager = CallbackManager.Factory.create();

        // clienteUsuario is still the empty bean here, so these fields get whatever that bean
        // returns before any login.
        edt_email.setText(clienteUsuario.getEmail());
        edt_contra.setText(clienteUsuario.getClave());

        // Replaces the activity listener set a few lines above: in recovery mode the button sends
        // the reset email, otherwise it runs the password login.
        btn_validar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (modoRecuperarContra) {
                    sendPasswordRecovery();
                } else {
                    validateUserWithMaestros();
                }
            }
        });

        DialogBuilder dialogBuilder = new DialogBuilder(this, R.layout.dialog_bienvenido);
        dialogBuilder.setCancelable(true);

        // The welcome dialog appears only when settings enable it and it has not yet been
        // accepted; accepting stores "OK" under PREF_KEY_L_BIENVENIDO, so the dialog stays hidden
        // on later visits.
        if (AppSettings.isLoginDialogShown(this)
                && PreferencesUtils.getSharedValue(this, "PREF_KEY_L_BIENVENIDO").isEmpty()) {
            Button button = (Button) dialogBuilder.findView(R.id.dlg_bienvenido_aceptar);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.setSharedValue(getContext(), "PREF_KEY_L_BIENVENIDO", "OK");
                    welcomeDialog.dismiss();
                }
            });
            welcomeDialog = dialogBuilder.create();
            welcomeDialog.show();
        }

        // Clears the stored payment type, service type and card values each time this screen is
        // set up, so no payment choice carries over into the next session.
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TIPO_PAGO", "");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TIPO_SERVICIO", "");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TOKEN_CARD", "");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TCARD", "");
    }

    /**
     * Forwarding the result to the Facebook callback manager is what delivers the login outcome to
     * the callback registered in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the Graph API for the current user's id, names and email; the reply arrives
     * asynchronously in onCompleted, which then starts the server-side Facebook validation.
     */
    private void requestFacebookUserData() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("RequestValuesFacebook", "getRequestValuesFacebook = " + object);
                        try {
                            // If any of the three fields is missing, or the reply object is null,
                            // the exception is printed and no validation request is sent.
                            facebookBundle = new Bundle();
                            facebookBundle.putString("email", object.getString("email"));
                            facebookBundle.putString("first_name", object.getString("first_name"));
                            facebookBundle.putString("last_name", object.getString("last_name"));
                            validateFacebookUser(object.getString("email"));
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
        Bundle param = new Bundle();
        param.putString("fields", "id, first_name, last_name, email");
        request.setParameters(param);
        request.executeAsync();
    }

    /**
     * First step of the login: an empty email shows a message and stops; otherwise
     * ValidarCorreoTask sends the email with process id 5, and the reply's flow number is handled
     * in onMessageDismissed.
     */
    private void validateUserByEmail() {
        final String correo = edt_email.getText().toString().trim();
        if (correo.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }

        // This account skips the server call and instead reveals the password field and the
        // instance button, so checkInstanceCredentials can be reached from the same form.
        if (correo.equals("root@admin.example")) {

            Toast.makeText(context, "INSTANCIA", Toast.LENGTH_SHORT).show();

            btnInstancia.setVisibility(View.VISIBLE);
            edt_contra.setVisibility(View.VISIBLE);
            cont_contra.setVisibility(View.VISIBLE);
            btnSiguiente.setVisibility(View.GONE);

            return;
        }

        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(correo);
            Log.i(this.getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestrosCorreo.clienteUsuario:[" + BeanMapper.toJson(clienteUsuario) + "]");
            new ValidarCorreoTask(this, clienteUsuario,
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY, tipoValidarCorreo).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestrosCorreo>: " + ex.getMessage());
        }

    }

    /**
     * Password login: both fields must be non-empty after trimming, and the request is sent with
     * process id 6; on success, onMessageDismissed passes it to handleUserValidationResult.
     */
    private void validateUserWithMaestros() {
        final String correo = edt_email.getText().toString().trim();
        final String contrasena = edt_contra.getText().toString().trim();

        if (correo.isEmpty() || contrasena.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }

        try {
            // This local bean shadows the field; the request carries the typed email and password,
            // while the tipo and id in the config come from the field through this.clienteUsuario.
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(correo);
            clienteUsuario.setClave(contrasena);
            clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
            // The phone number comes from the VerificarTelefono preference, the same value
            // prefilled into the phone field in initControls.
            clienteUsuario.setCelular(PreferencesUtils.getSharedValue(context, "VerificarTelefono"));

            BeanConfig clientConfig = new BeanConfig();
            clientConfig.setCodApp("A");
            clientConfig.setCodTipoCliente(this.clienteUsuario.getTipoCliente());
            clientConfig.setIdCliente(this.clienteUsuario.getIdCliente());
            clientConfig.setVersionName("36.3.3");
            clientConfig.setVersionCode(4613);
            clientConfig.setDeviceName(NetworkUtils.getDeviceName());
            clientConfig.setVersionSDK(Build.VERSION.SDK_INT);
            clientConfig.setImei(ImeiHelper.fetchImei());
            clientConfig.setUpdateImei(true);

            clienteUsuario.setClientConfig(clientConfig);

            Log.i(this.getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario:[" + clienteUsuario.getEmail() + "]");
            new ValidateUserTask(this, clienteUsuario,
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY, tipoValidarMaestros).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + ex.getMessage());
        }
    }

    /**
     * Facebook login: sends the email from the Graph reply, plus whatever is typed in the password
     * field (possibly empty), with process id 15; an empty email after trimming shows the no-email
     * message instead.
     */
    private void validateFacebookUser(String correo) {
        final String email = correo.trim();
        final String password = edt_contra.getText().toString().trim();

        if (email.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_login_facebook_no_email));
            return;
        }

        try {
            Log.e(this.getClass().getSimpleName(), "<subHttpValidarUsuarioFacebook>: ");

            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(email);
            clienteUsuario.setClave(password);
            clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
            clienteUsuario.setCelular(ActivityHelper.isPhoneVerificationEnabled(contextoActual)
                    ? ServerConfig.getVerificationPhone(contextoActual)
                    : ServerConfig.getVerificationPhone(contextoActual)
            );

            BeanConfig clientConfig = new BeanConfig();
            clientConfig.setCodApp("A");
            clientConfig.setCodTipoCliente(this.clienteUsuario.getTipoCliente());
            clientConfig.setIdCliente(this.clienteUsuario.getIdCliente());
            clientConfig.setVersionName("36.3.3");
            clientConfig.setVersionCode(4613);
            clientConfig.setDeviceName(NetworkUtils.getDeviceName());
            clientConfig.setVersionSDK(Build.VERSION.SDK_INT);
            clientConfig.setImei(ImeiHelper.fetchImei());
            clientConfig.setUpdateImei(true);

            clienteUsuario.setClientConfig(clientConfig);

            // Unlike the password path, a failure here is only logged, with no stack trace
            // printed.
            new ValidateFacebookTask(this, clienteUsuario,
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY, tipoValidarFacebookRes).start();
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * Reads the email from the recovery field reg_rec_pass, not edt_email; it is sent as JSON to
     * resetearClaveUser with process id 4, and an empty value shows a message without calling the
     * server.
     */
    private void sendPasswordRecovery() {
        final String correo = reg_rec_pass.getText().toString().trim();
        if (correo.isEmpty()) {
            Dialogs.showMessage(context, getString(R.string.mp_login_ingrese_email));
            return;
        }

        try {
            BeanResetearClave resetearClave = new BeanResetearClave();
            resetearClave.setEmail(correo);

            Log.i("XXX322", "subHttpRecuperarContrasena "+correo);

            new ClienteSoapService(this, tipoRecuperarPass).resetearClaveUser(BeanMapper.toJson(resetearClave),
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * On a successful reset, shows the server's message and switches the form back to login mode;
     * onMessageDismissed then also swaps in the "email sent" layout.
     */
    private void handleRecoveryResponse(long pIdHttpConexion) {
        BeanResetearClave resultado = (BeanResetearClave) getModel(pIdHttpConexion).getResult();
        ToastUtils.show(this, resultado.getResultado());
        modoRecuperarContra = false;
        toggleRecoveryMode();
    }

    /**
     * Shows the server's message only when flagRespuestaWeb is 2 or 0; any other flag value shows
     * nothing.
     */
    private void handleRecoveryError(long pIdHttpConexion) {
        BeanResetearClave resultado = (BeanResetearClave) getModel(pIdHttpConexion).getResult();
        if (resultado.getFlagRespuestaWeb() == 2) {
            ToastUtils.show(this, resultado.getResultado());
        } else if (resultado.getFlagRespuestaWeb() == 0) {
            ToastUtils.show(this, resultado.getResultado());
        }
    }

    /**
     * The next screen opens only after saveUserData returns true; otherwise a toast says the data
     * could not be stored on the device, and the user stays on this screen.
     */
    private void handleUserValidationResult(long pIdHttpConexion) {
        Log.v("XXX", "Entro al subValidarGuardarUsuarioWithMaestros");
        if (saveUserData(pIdHttpConexion)) {
            permisosOtorgados = ServerConfig.checkPlayServices(this);
            openMainScreen();
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void openMainScreen() {
        if (permisosOtorgados) {
            openMainActivity();
        } else {
            openMainActivityFallback();
        }
    }



    /**
     * Takes the client bean from the finished request, records the login event (the second
     * argument is true only for Facebook logins, process 15), and stores the client and then its
     * query batch through AppDao. It returns true only when both storage steps succeed; any
     * exception is sent to Crashlytics and gives false.
     */
    public boolean saveUserData(long pIdHttpConexion) {
        try {
            BeanClienteUsuario clienteUsuario2 = (BeanClienteUsuario) getModel(pIdHttpConexion).getResult();

            if (getModel(pIdHttpConexion).getProcessId() == tipoValidarFacebookRes) {
                ApplicationClass.logLoginEvent(clienteUsuario2.getNombreCompleto(), true);
            } else {
                ApplicationClass.logLoginEvent(clienteUsuario2.getNombreCompleto(), false);
            }

            // From here the field holds the server's client, so later BeanConfig objects built on
            // this screen use its tipo and id.
            clienteUsuario = clienteUsuario2;

            clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
            clienteUsuario.setFlagRealizandoPago(0);

            Log.i(this.getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(clienteUsuario));

            //###################################
            //## 1. GUARDAR DATOS DEL CLIENTE ##
            //###################################
            AppDao appDao = new AppDao(this);
            // Storage errors reported by AppDao go to Crashlytics; a failure inside that reporting
            // is only printed.
            AppDao.ErrorListener errorListener = new AppDao.ErrorListener() {
                @Override
                public void onError(Exception ex) {
                    try {
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.recordException(ex);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // The query batch runs only if the client row was inserted; when the insert fails, the
            // method falls through to return false.
            if (appDao.insertClientFull(clienteUsuario, errorListener)) {
                //###################################
                //## 2. GUARDAR DATOS QUERYS DEL CLIENTE ##
                //###################################
                return appDao.executeBatch(clienteUsuario2.getLstQueryMaestro(),errorListener);
            }
        } catch (Exception ex) {
            try {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(ex);
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.e(this.getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
        }
        return false;
    }

    /**
     * CLEAR_TOP together with finish() removes this login screen from the back stack, so pressing
     * back from the next screen does not return here.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void openMainActivityFallback() {
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMessageDismissed(long pIdHttpConexion) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(this.getClass().getSimpleName(), "info <process>: " + pIdHttpConexion);
        Log.i(this.getClass().getSimpleName(), "info <getIdHttpResultado>: " + getResultCode(pIdHttpConexion));
        switch (getResultCode(pIdHttpConexion)) {
            case ERROR_MSG:
            case ERROR_NOMSG:
                try {
                    if (getModel(pIdHttpConexion).getProcessId() == tipoValidarMaestros) {
                        Log.e("Validacion","Error Conexion;");
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                    } else if (getModel(pIdHttpConexion).getProcessId() == tipoRecuperarPass) {
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        handleRecoveryError(pIdHttpConexion);
                    } else if (getModel(pIdHttpConexion).getProcessId() == tipoValidarFacebook) {
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_RED_SOCIAL>:");
                        handleRecoveryError(pIdHttpConexion);
                    }else if (getModel(pIdHttpConexion).getProcessId() == tipoValidarFacebookRes) {
                    try {
                        // For a Facebook login, a "Usuario no existe" message (case-insensitive)
                        // ends handling; any other error logs the returned bean as JSON. Each
                        // break here leaves the whole switch.
                        if(getMessage(pIdHttpConexion).toUpperCase().contains("Usuario no existe".toUpperCase())) {
                            break;
                        }
                        else {
                            BeanClienteUsuario usuario = (BeanClienteUsuario) getModel(pIdHttpConexion).getResult();
                            String usuarioError = BeanMapper.toJson(usuario);
                            Log.e(this.getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + usuarioError);
                            break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                    getMessage(pIdHttpConexion).toUpperCase().contains("Usuario no existe".toUpperCase());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;



            case OK_MSG:
            case OK_NOMSG:
                Log.v("XXX","Entro al primer caso");
                // Email-check reply: flujo 1 reveals the password step and hides Facebook; flujo 2
                // shows the server message and opens the corporate flow with the activation code
                // and email; flujo 3 opens registration with the trimmed email; any other number
                // only shows the message.
                if (getModel(pIdHttpConexion).getProcessId() == tipoValidarCorreo) {
                    BeanClienteUsuario resultado = (BeanClienteUsuario) getModel(pIdHttpConexion).getResult();
                    if (resultado.getValues().getFlujo() != null) {
                        Log.v("XXX","Entro al values");
                        // flujo is parsed with Integer.parseInt, so a non-numeric value throws
                        // NumberFormatException, and nothing in this method catches it.
                        if (Integer.parseInt(resultado.getValues().getFlujo()) == 1) {
                            Log.w("VALOR FLUJO: ", resultado.getValues().getFlujo());
                            edt_contra.setVisibility(View.VISIBLE);
                            btnSiguiente.setVisibility(View.GONE);
                            btn_validar.setVisibility(View.VISIBLE);
                            cont_contra.setVisibility(View.VISIBLE);
                            ln_recuperarpass.setVisibility(View.VISIBLE);
                            btnfacebook.setVisibility(View.GONE);
                            Log.v("XXX","CAJA TEXTO "+edt_email.getText());
                        } else if (Integer.parseInt(resultado.getValues().getFlujo()) == 2) {
                            Log.w("VALORFLUJO 2: ", resultado.getValues().getFlujo());
                            Toast.makeText(getApplicationContext(),resultado.getResultado(),Toast.LENGTH_LONG).show();
                            Log.v("XXXCODIGO", "VALOR: "+resultado.getValues().getCodigoActivacion());
                            String codigo = resultado.getValues().getCodigoActivacion();
                            String correo1 = edt_email.getText().toString();
                            Intent intent1 = new Intent(this, ActFlujoCorporativo322.class);
                            intent1.putExtra("codigovalor", codigo);
                            intent1.putExtra("emailvalor", correo1);
                            startActivity(intent1);
                        } else if (Integer.parseInt(resultado.getValues().getFlujo()) == 3) {
                            String correo = edt_email.getText().toString().trim();
                            Log.w("VALOR FLUJO 3: ", resultado.getValues().getFlujo());
                            Intent intent1 = new Intent(this, ActFlujoRegistro322.class);
                            intent1.putExtra("emailuser", correo);
                            startActivity(intent1);
                        } else {
                            Log.w("VALOR FLUJO: ", resultado.getValues().getFlujo());
                            Toast.makeText(getApplicationContext(),resultado.getResultado(),Toast.LENGTH_LONG).show();

                        }

                }else{
                        Log.e("XXX","Error tipo de flujo nulo");
                    }
                }

                else if (getModel(pIdHttpConexion).getProcessId() == tipoValidarMaestros) {
                    BeanClienteUsuario resultado = (BeanClienteUsuario) getModel(pIdHttpConexion).getResult();
                    Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                    handleUserValidationResult(pIdHttpConexion);
                }
                else if (getModel(pIdHttpConexion).getProcessId() == tipoRecuperarPass) {
                    Log.i(this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                    handleRecoveryResponse(pIdHttpConexion);
                    lytCorreoEnviado.setVisibility(View.VISIBLE);
                    lytLogin.setVisibility(View.GONE);
                } else if (getModel(pIdHttpConexion).getProcessId() == tipoValidarFacebook) {
                    Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:" + "<PROCESS_VALIDAR_USUARIO_FACEBOOK>");
                    try {
                        String fileRuta = ImageUtils.getImagePath(getContext(), ImageUtils.PHOTO_PREFIX + ApplicationClass.getInstance().getUsuario().getIdCliente());
                        File file = new File(fileRuta);
                        if(file.exists()) {
                            file.delete();
                            Log.i("DELETE_FILE", "DELETE CORRECT");
                        }
                    } catch (Exception ex) {
                        Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
                        ex.printStackTrace();
                    }
                    handleUserValidationResult(pIdHttpConexion);
                }
                else if (getModel(pIdHttpConexion).getProcessId() == tipoValidarFacebookRes) {
                    // Before the Facebook session is stored, any saved photo for the current
                    // user's client id is deleted; a failure while deleting is logged and does not
                    // stop the login.
                    try {
                        String fileRuta = ImageUtils.getImagePath(getContext(), ImageUtils.PHOTO_PREFIX + ApplicationClass.getInstance().getUsuario().getIdCliente());
                        File file = new File(fileRuta);
                        if(file.exists()) {
                            file.delete();
                            Log.i("DELETE_FILE", "DELETE CORRECT");
                        }
                    } catch (Exception ex) {
                        Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
                        ex.printStackTrace();
                    }
                    handleUserValidationResult(pIdHttpConexion);
                }



            default:
        }
        Log.i("FinalsubAccDesMensaje","Termino el flujo");
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the view that was clicked; btn_validar normally has its own listener from
        // initControls, so its branch here only runs if that listener is removed.
        if (btnSiguiente == view) {
             validateUserByEmail();
        }else if (this.btn_validar == view){
            validateUserWithMaestros();
        }

        else if (buttonAtras == view) {
            // Returns to the email step with the same visibility set-up as initControls, clears
            // the email field and restores the header and recovery link texts.
            btnSiguiente.setVisibility(View.VISIBLE);
            btn_validar.setVisibility(View.GONE);
            edt_email.setText("");
            cont_contra.setVisibility(View.GONE);
            mens_email_text.setVisibility(View.VISIBLE);
            containerveriemail.setVisibility(View.VISIBLE);
            ln_recuperarpass.setVisibility(View.GONE);
            btnIngresar.setVisibility(View.GONE);
            containerrecuperarpass.setVisibility(View.GONE);
            btnInstancia.setVisibility(View.GONE);
            btnRecuperarContra.setText(getString(R.string.mp_login_olvido_pass));
            mensajecabecera.setText(R.string.str_msn_recibos_descuentos);
            updateFacebookButtonVisibility();
        }

        else if (btnRecuperarContra == view) {
            // Alternate (toggle) between login and recover forms.
            if (modoRecuperarContra) {
                modoRecuperarContra = false;
                toggleRecoveryMode();
            } else {
                modoRecuperarContra = true;
                toggleRecoveryMode();
            }
        } else if (btnIngresar == view) {
            // This button only does something in recovery mode; in login mode the tap is ignored.
            hideKeyboard();
            if (modoRecuperarContra) {
                sendPasswordRecovery();
            }

        } else if (btnRegresarLogin == view) {
            lytCorreoEnviado.setVisibility(View.GONE);
            lytLogin.setVisibility(View.VISIBLE);
        } else if (btnInstancia == view) {
            checkInstanceCredentials();
        }
        else if (btnfacebook == view) {
                try {
                    // With no current access token, this starts Facebook login with the email and
                    // public_profile permissions and registers the callback. The result only
                    // arrives later through onActivityResult, by which time the callback is in
                    // place. With a token, the profile is requested directly.
                    if (AccessToken.getCurrentAccessToken() == null) {
                        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
                      LoginManager.getInstance().registerCallback(facebookCallbackManager,
                                new FacebookCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        handleSuccess((LoginResult)o);
                                    }

                                    @Override
                                    public void onError(FacebookException error) {
                                        error.printStackTrace();
                                    }

                                    public void handleSuccess(LoginResult loginResult) {
                                        requestFacebookUserData();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                    } else {
                        requestFacebookUserData();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Both directions clear the email and password fields. Leaving recovery mode shows the
     * password step with btn_validar, not the first email step with Siguiente.
     */
    private void toggleRecoveryMode() {
        if (modoRecuperarContra) {
            btnRecuperarContra.setText(getString(R.string.mp_login_cuenta_login));
            edt_email.setText("");
            edt_contra.setText("");
            mensajecabecera.setText("Ingrese su email, le llegará un correo con un link para resetear su contraseña");
            edt_contra.setVisibility(View.GONE);
            cont_contra.setVisibility(View.GONE);
            btnIngresar.setVisibility(View.VISIBLE);
            containerveriemail.setVisibility(View.GONE);
            containerrecuperarpass.setVisibility(View.VISIBLE);
            btn_validar.setVisibility(View.GONE);
        } else {
            containerveriemail.setVisibility(View.VISIBLE);
            containerrecuperarpass.setVisibility(View.GONE);
            edt_contra.setVisibility(View.VISIBLE);
            mensajecabecera.setText("Recibirás tus recibos y descuentos.");
            btnRecuperarContra.setText(getString(R.string.mp_login_olvido_pass));
            edt_email.setText("");
            btnIngresar.setVisibility(View.GONE);
            cont_contra.setVisibility(View.VISIBLE);
            edt_contra.setText("");
            btn_validar.setVisibility(View.VISIBLE);
            btnSiguiente.setVisibility(View.GONE);
            ln_recuperarpass.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In recovery mode, back returns to the login form; otherwise a bottom sheet asks before
        // exiting the application.
        if (modoRecuperarContra) {
            modoRecuperarContra = false;
            toggleRecoveryMode();
        } else {
            final String mensaje = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
            Dialogs.showBottomSheetWithPositive(context,mensaje, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActivityManager().exitApplication(contextoActual,false);
                        }
                    }
            );
        }
    }

    private void checkForcedLogout() {
        try {
            // When VerificarForzarLogout is "1", a notice asks the user to sign in again and the
            // flag is set to "0" right away, so the notice shows once; any exception is only
            // printed.
            String valor = PreferencesUtils.getSharedValue(context, "VerificarForzarLogout");
            if (valor.equals("1")) {
                Log.v("XXXX","Entro a forzar");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage("Se ha realizado un cambio en su perfil de usuario, por favor vuelva a iniciar sesión.").setPositiveButton("ACEPTAR", (DialogInterface.OnClickListener) (dialog, which) -> dialog.dismiss());
                alertDialog.show();
                PreferencesUtils.setSharedValue(context, "VerificarForzarLogout", "0");
            }else{
                Log.v("XXXX","Else entro a forzar");
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    private Timer timer;

    /**
     * Every 400 ms, starting after 400 ms, posts to the UI thread to enable Siguiente when the
     * email has at least one character, and validar when both email and password do. Each button
     * is tinted to match its enabled state.
     */
    private void startButtonStateTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the view changes must be
                // posted to the UI thread.
                runOnUiThread(() -> {
                    try {
                        if (edt_email.getText().toString().length() >= 1) {
                            btnSiguiente.setEnabled(true);
                            btnSiguiente.setBackgroundTintList(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.colorButtonVerificacion));
                            btnSiguiente.setTextColor(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.background_white));
                        } else {
                            btnSiguiente.setEnabled(false);
                            btnSiguiente.setBackgroundTintList(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.colorButtonNoVerificacion));
                            btnSiguiente.setTextColor(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.background_white));
                        }

                        if ((edt_email.getText().toString().length() >= 1) && (edt_contra.getText().toString().length() >= 1)) {
                            btn_validar.setEnabled(true);
                            btn_validar.setBackgroundTintList(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.colorButtonVerificacion));
                            btn_validar.setTextColor(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.background_white));
                        } else {
                            btn_validar.setEnabled(false);
                            btn_validar.setBackgroundTintList(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.colorButtonNoVerificacion));
                            btn_validar.setTextColor(
                                    ContextCompat.getColorStateList(ActFlujoLogin322.this, R.color.background_white));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }

        }, 400, 400);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from posting view updates after the activity is destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * Changes the Facebook button only while Siguiente is visible, showing or hiding it according
     * to the setting; in any other state its visibility is left as it is.
     */
    private void updateFacebookButtonVisibility() {
        try {
            if (btnSiguiente.getVisibility() == View.VISIBLE && AppSettings.isFacebookShown(context)) {
                btnfacebook.setVisibility(View.VISIBLE);
            } else if (btnSiguiente.getVisibility() == View.VISIBLE && !AppSettings.isFacebookShown(context)) {
                btnfacebook.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static final String TAG_INSTANCIA = "INSTANCIA";
    /**
     * Opens the instance dialog only when the email matches the fixed account and the password
     * matches a value built from the current time, so the expected password changes as the clock
     * moves; any other input shows a toast and returns false.
     */
    private boolean checkInstanceCredentials() {
        // Instance selector: the password is the current date formatted as yyyyhhMM
        String permitime = DateFormat.format("yyyyhhMM", new Date()).toString();
        String check = edt_email.getText().toString().trim();
        String check1 = edt_contra.getText().toString().trim();

        if(check.equals("root@admin.example") && check1.equals(permitime)) {
            ArrayList<String> instances = new ArrayList<String>();
            instances.add("PRODUCCION");
            instances.add("CERTIFICACION");
            instances.add("DESARROLLO");

            String instance = PreferencesUtils.getSharedValue(context, "PREF_KEY_INSTANCIA");
            int selectedPos = 0;
            String item = null;
            // Preselects the stored instance by a case-insensitive match; if nothing matches (for
            // example, an empty preference), position 0, PRODUCCION, stays selected. A stored
            // "certificacion" selects index 1.
            for (int i = 0; i < instances.size(); i++) {
                item = instances.get(i);
                if (item.equalsIgnoreCase(instance)) {
                    selectedPos = i;
                    break;
                }
            }

            instanceAdapter = new InstanceAdapter(instances, selectedPos, context);
            instanceList.setAdapter(instanceAdapter);
            instanceDialog.show();
            return true;
        }
        else {
            Toast.makeText(context, "Credenciales incorrectas", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Builds the dialog once; the adapter is attached later by checkInstanceCredentials, which is
     * the only code shown that displays the dialog, so the adapter exists by the time Accept is
     * tapped.
     */
    private void createInstanceDialog() {
        BottomAlertDialog instanceDialog = new BottomAlertDialog(this,
                R.layout.dialog_instancias, "Seleccione la instancia");

        instanceDialog.setPositiveButton(getString(R.string.mp_dialog_aceptar),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting stores the selected instance under PREF_KEY_INSTANCIA and then
                        // exits the application through ActivityManager.
                        String instance = instanceAdapter.getSelectedInstance();
                        PreferencesUtils.setSharedValue(context, "PREF_KEY_INSTANCIA",
                                instance);
                        ToastUtils.show(getApplicationContext(),
                                "Instancia "+instance);
                        ActivityManager.getInstance().exitApplication(context, true);
                    }
                });
        instanceDialog.setNegativeButton(getString(R.string.mp_dialog_cancelar),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the field rather than the local variable; the field is assigned at
                        // the end of this method, well before any tap can happen.
                        ActFlujoLogin322.this.instanceDialog.dismiss();
                    }
                });

        instanceList = (RecyclerView) instanceDialog.findViewById(R.id.dlg_instancia_list);
        instanceList.setLayoutManager(new LinearLayoutManager(this));

        this.instanceDialog = instanceDialog;
    }

    /**
     * Logs five values read from the object returned by h3_2.Y(), each under the SDOneSignal tag
     * with its own label.
     */
    private void logOneSignalStatus() {
        t0_2 status = h3_2.Y();
        Log.i("SDOneSignal", "getPermissionStatus().getEnabled() = " + status.d());
        Log.i("SDOneSignal", "getSubscriptionStatus().getSubscribed() = " + status.e());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserSubscriptionSetting() = " + status.a());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserId() = " + status.c());
        Log.i("SDOneSignal", "getSubscriptionStatus().getPushToken() = " + status.b());
    }
}
