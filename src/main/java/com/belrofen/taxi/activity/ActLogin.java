/*
 * Runs a login screen that signs a user in with email and password or with a Facebook account, and
 * reuses the same layout as a password-recovery form. initControls wires the buttons. Each server
 * request is started with one of the request-code fields, and its outcome returns through
 * onMessageDismissed, which routes on that code and on the result code. A successful validation
 * stores the returned user and master-data queries through AppDao and then starts the next
 * activity. The recoveryMode flag is shared state that several handlers toggle and that
 * updateLoginView renders.
 */
package com.belrofen.taxi.activity;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.taxi.ActivityHelper;
import app.taxi.AppSettings;
import config.ConfigUtils;
import app.taxi.ServerConfig;
import app.dao.AppDao;
import network.NetworkUtils;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import app.notification.ImeiHelper;
import ui.ToastUtils;
import app.util.ActivityManager;
import app.util.AppConstants;
import app.util.ImageUtils;
import app.util.PreferencesUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.h3_2;
import com.onesignal.t0_2;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONObject;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.ValidateFacebookTask;
import pe.com.renlerel.http.ValidateUserTask;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class ActLogin extends BaseActivity {

    /**
     * Request codes given to the service and task classes and read back as the process id in
     * onMessageDismissed. They must stay distinct because that switch routes on them.
     * requestCodeNone and requestCodeEmail are only matched there, and nothing is done for them.
     */
    private final int requestCodeEmail = 2;
    private final int requestCodeNone = 0;
    private final int requestCodeValidate = 3;
    private final int requestCodeFacebook = 5;
    private final int requestCodeMasters = 6;

    //FACEBOOK
    private Bundle facebookBundle;
    /**
     * Created in initControls. onActivityResult forwards every result to it, which is how the
     * Facebook login callback registered on the button gets its outcome.
     */
    private CallbackManager callbackManager;
    /**
     * True while the screen asks only for an email to reset a password. The forgot-password link,
     * the back key and a successful recovery response change it, and updateLoginView redraws the
     * screen after each change.
     */
    private boolean recoveryMode = false;
    /**
     * Set from ServerConfig.checkPlayServices only after a successful save, and read by
     * navigateAfterLogin to choose the next screen.
     */
    private boolean deviceRegistered = false;


    //VIEWS
    @SDBindView(R.id.btn_login_ingresar)
    View btnIngresar;
    @SDBindView(R.id.btn_registrar)
    TextView btnRegistrar;
    @SDBindView(R.id.edt_login_email)
    EditText edtEmail;
    @SDBindView(R.id.edt_login_contra)
    EditText edtClave;
    @SDBindView(R.id.txv_login_email)
    TextView txvLoginEmail;
    @SDBindView(R.id.edt_icon_email)
    ImageView iconEmail;
    @SDBindView(R.id.btn_recuperar_contra)
    TextView btnRecuperarContra;
    @SDBindView(R.id.btn_login_atras)
    Button btnLoginAtras;

    @SDBindView(R.id.btn_login_with_facebook)
    Button btnLoginWithFacebook;
    @SDBindView(R.id.btn_register_atras)
    View buttonAtras;

    /**
     * The views from here down are shown, hidden or relabelled by updateLoginView depending on
     * recoveryMode and on whether ConfigUtils reports the app as configured.
     */
    @SDBindView(R.id.menuLinearLayout)
    LinearLayout menulinearlayout;
    @SDBindView(R.id.lyt_correo_enviado)
    LinearLayout lytCorreoEnviado;
    @SDBindView(R.id.lyt_login)
    LinearLayout lytLogin;
    @SDBindView(R.id.txv_login)
    TextView txvLogin;
    @SDBindView(R.id.mensaje_nocuenta)
    TextView ocultar_mensaje_nocuenta;
    @SDBindView(R.id.login_lyt_contrasena)
    LinearLayout login_lyt_contrasena;
    @SDBindView(R.id.txt_atras)
    TextView txt_atras;
    @SDBindView(R.id.viewLogo)
    View viewLogo;
    @SDBindView(R.id.viewTitle)
    View viewTitle;
    @SDBindView(R.id.btn_regresar_login)
    View btnRegresarLogin;

    /**
     * Kept as a field so the welcome dialog's accept button, created before the dialog exists, can
     * dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Lets the anonymous listeners reach the activity, because inside them `this` is the listener.
     */
    private Context context = this;
    /**
     * Starts as an empty bean. onCreate replaces it with a user passed in the extras, and
     * saveUserData replaces it with the server result. Its client type and client id are copied
     * into the BeanConfig that both validate methods send.
     */
    private BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();

    /**
     * Wires every listener and sets the initial visibility. The layout is set first because every
     * bound view field used below belongs to it.
     */
    @Override
    protected void initControls() {
        setContentView(R.layout.activity_login);

        logOneSignalStatus();

        callbackManager = CallbackManager.Factory.create();

        // Returns to ActChoose and finishes, so this screen is not left on the back stack.
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(context, ActChoose.class);
                startActivity(intent);
                finish();
            }
        });


        btnLoginWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If an access token already exists, the login dialog is skipped and the profile
                // is requested directly. Otherwise email and public_profile are requested, and the
                // flow continues in onSuccess only after onActivityResult hands the result to
                // callbackManager. An error is only printed and a cancel does nothing, so the
                // screen stays as it is.
                if (AccessToken.getCurrentAccessToken() != null) {
                    requestFacebookData();
                } else {

                    LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            requestFacebookData();

                        }

                        @Override
                        public void onError(FacebookException exception) {
                            exception.printStackTrace();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }

            }
        });

        // Pre-fills the form from clienteUsuario, which holds the user decoded in onCreate when
        // the intent carried one, and the bean's fields otherwise.
        edtEmail.setText(clienteUsuario.getEmail());
        edtClave.setText(clienteUsuario.getClave());

        btnRecuperarContra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same link switches into recovery mode and back again. updateLoginView
                // changes its label to match.
                if (recoveryMode) {
                    recoveryMode = false;
                    updateLoginView();
                } else {
                    recoveryMode = true;
                    updateLoginView();
                }

            }
        });

        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboard();

                // The main button does two jobs: in recovery mode it sends a reset request with
                // only the email, otherwise it validates the email and password.
                if (recoveryMode) {

                    recoverPassword();

                } else {

                    validateUserWithMasters();

                }

            }
        });


        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegistration();
            }
        });


        // The welcome dialog appears only when AppSettings enables it and PREF_KEY_L_BIENVENIDO is
        // still empty. Only the accept button stores "OK". Because the dialog is cancelable,
        // dismissing it any other way leaves the key empty, and it shows again the next time this
        // screen initializes.
        DialogBuilder dialogBuilder = new DialogBuilder(this, R.layout.dialog_bienvenido);
        dialogBuilder.setCancelable(true);

        if (AppSettings.isLoginDialogShown(this)) {
            if (PreferencesUtils.getSharedValue(this, "PREF_KEY_L_BIENVENIDO").isEmpty()) {
                Button aceptar = (Button) dialogBuilder.findView(R.id.dlg_bienvenido_aceptar);
                aceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferencesUtils.setSharedValue(getContext(), "PREF_KEY_L_BIENVENIDO", "OK");
                        alertDialog.dismiss();
                    }
                });
                alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        }


        // Empties the image directory each time the screen initializes.
        clearTempFiles();


        // Initial state: logo hidden, and the recovery back button hidden until updateLoginView
        // shows it.
        viewLogo.setVisibility(View.GONE);
        // Leaves the "email sent" panel that onMessageDismissed shows after a successful recovery,
        // and brings the login form back.
        btnRegresarLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lytCorreoEnviado.setVisibility(View.GONE);
                lytLogin.setVisibility(View.VISIBLE);
            }
        });


        btnLoginAtras.setVisibility(View.GONE);

        // Configures once if needed. updateLoginView branches on this same check, so from here on
        // it takes the configured layout whenever configure succeeded.
        if (!ConfigUtils.isConfigured(context)) {
            ConfigUtils.configure(context);
        }

        // Sets these four preference keys to empty strings on every initialization, so values
        // stored by an earlier session are not read after this login.
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TIPO_PAGO", "");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TIPO_SERVICIO", "");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TOKEN_CARD", "");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TCARD", "");//Datos de Tarjeta

    }

    /**
     * Elimina todos los archivos del directorio de imagenes
     */
    private void clearTempFiles() {
        // Deletes each direct entry of the image directory and ignores the result of each delete,
        // so a non-empty subdirectory stays. If the path is not a directory, for example because
        // it does not exist, nothing happens.
        String path = ImageUtils.getImageDir(getContext());
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] list = dir.list();
            for (String file : list) {
                new File(dir, file).delete();
            }
        }
    }

    /**
     * The forward to callbackManager is required for LoginManager to call the onSuccess, onError
     * or onCancel registered in initControls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // In recovery mode, back returns to the login form instead of leaving. Otherwise a bottom
        // sheet, with a message formatted with the app name, asks before exiting the application.
        if (recoveryMode) {
            recoveryMode = false;
            updateLoginView();
        } else {

            String message = String.format(getString(R.string.msg_salir_aplicacion),
                    getString(R.string.app_name));
            Dialogs.showBottomSheetWithPositive(context,
                    message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActivityManager().exitApplication(context, false);
                        }
                    });

        }

    }

    /**
     * setFlag and the parsing of the "BeanUsuario" JSON extra both run before super.onCreate, so
     * clienteUsuario already holds the passed user by the time the base class runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFlag(true);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            String beanUsuario = extras.getString("BeanUsuario");
            if (beanUsuario != null) {
                clienteUsuario = BeanMapper.fromJson(beanUsuario, BeanClienteUsuario.class);
            }
        }


        super.onCreate(savedInstanceState);

        // Logs a Base64 SHA digest of each signing certificate of the package under the tag
        // "KeyHash:", the key-hash form used in Facebook login setup. A missing package or
        // algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.belrofen.taxi3222222",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }

    }


    /**
     * Solicitar datos de facebook
     *
     */
    private void requestFacebookData() {

        // Sends an asynchronous Graph "me" request for id, first name, last name and email. The
        // callback fills facebookBundle, which openFacebookRegistration later passes as extras,
        // and then validates by email. If the email field is absent, for example because the
        // permission was declined, or the object is null, getString or the null access throws. The
        // exception is only printed and no validation starts.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("RequestValuesFacebook", "getRequestValuesFacebook = " + object);
                        try {
                            facebookBundle = new Bundle();
                            facebookBundle.putString("email", object.getString("email"));
                            facebookBundle.putString("first_name", object.getString("first_name"));
                            facebookBundle.putString("last_name", object.getString("last_name"));

                            validateFacebookUser(object.getString("email"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Evaluar el resultado de la llamada WEB RecoverPassword
     *
     * @param idHttpResultado id
     */
    private void onRecoverPasswordSuccess(long idHttpResultado) {
        // Shows the server's result text and returns the form to login mode. The caller then swaps
        // in the "email sent" panel.
        final BeanResetearClave resetearClave = getModel(idHttpResultado).getResult();
        ToastUtils.show(this, resetearClave.getResultado());
        recoveryMode = false;
        updateLoginView();
    }

    /**
     * Navigate to the next screen depending on the device registration status
     */
    private void navigateAfterLogin() {
        // Chooses the next screen from deviceRegistered, which saveUserAndNavigate sets just
        // before calling this.
        if (deviceRegistered) {
            openMainScreen();
        } else {
            openHomeScreen();
        }
    }

    /**
     * Dispatch the forgot-password HTTP request.
     * Shows a message instead when the email field is empty.
     */
    private void recoverPassword() {
        // A trimmed empty email shows a message and sends nothing, so "  " counts as empty.
        String email = edtEmail.getText().toString().trim();
        if (email.isEmpty()) {
            Dialogs.showMessage(context, getString(R.string.mp_login_ingrese_email));
            return;
        }

        try {
            BeanResetearClave beanResetearClave = new BeanResetearClave();
            beanResetearClave.setEmail(email);

            // Created with requestCodeValidate so the reply reaches the recovery case of
            // onMessageDismissed. Any exception while building or sending is only logged, and the
            // user sees nothing.
            ClienteSoapService clienteSoapService = new ClienteSoapService(
                    ActLogin.this,
                    requestCodeValidate
            );
            clienteSoapService.resetearClaveUser(
                    BeanMapper.toJson(beanResetearClave),
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY
            );
        } catch (Exception e) {
            Log.e(
                    this.getClass().getSimpleName(),
                    "Error <subHttpValidarUsuario>: " + e.getMessage()
            );
        }
    }

    /**
     * Validate Facebook user via HTTP (PROCESS_VALIDAR_USUARIO_FACEBOOK).
     * Builds client configuration with IMEI, version info, and device details.
     *
     */
    private void validateFacebookUser(String email) {
        // The email comes from the Graph response, while the password is read from the form and
        // may be empty. An empty email after trimming shows a message and stops.
        String correo = email.trim();
        String contra = edtClave.getText().toString().trim();

        if (correo.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_login_facebook_no_email));
            return;
        }

        try {
            Log.e(this.getClass().getSimpleName(),
                    "<subHttpValidarUsuarioFacebook>: ");

            BeanClienteUsuario beanClienteUsuario = new BeanClienteUsuario();
            beanClienteUsuario.setEmail(correo);
            beanClienteUsuario.setClave(contra);
            // fetchImei is called again below for the config bean, so both carry the value read at
            // that moment.
            beanClienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());


            String phone = ActivityHelper.isPhoneVerificationEnabled(context) ?
                    ServerConfig.getVerificationPhone(context) : ServerConfig.getVerificationPhone(context);

            beanClienteUsuario.setCelular(phone);

            // Client type and id come from the clienteUsuario field, not from the bean being
            // built. The config sets updateImei to true.
            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp("A");
            beanConfig.setCodTipoCliente(clienteUsuario.getTipoCliente());
            beanConfig.setIdCliente(clienteUsuario.getIdCliente());
            beanConfig.setVersionName("36.3.3");
            beanConfig.setVersionCode(4613);
            beanConfig.setDeviceName(NetworkUtils.getDeviceName());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfig.setImei(ImeiHelper.fetchImei());
            beanConfig.setUpdateImei(true);
            // The task is then started with requestCodeFacebook, so its outcome reaches the
            // Facebook case of onMessageDismissed.
            beanClienteUsuario.setClientConfig(beanConfig);

            // Execute validation (PROCESS_VALIDAR_USUARIO_FACEBOOK).
            new ValidateFacebookTask(
                    this,
                    beanClienteUsuario,
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY,
                    requestCodeFacebook
            ).start();

        } catch (Exception e) {
            Log.e(
                    this.getClass().getSimpleName(),
                    "Error <subHttpValidarUsuario>: " + e.getMessage()
            );
        }
    }

    /**
     * Validate user against master data (PROCESS_VALIDAR_USUARIO_WITH_MAESTROS).
     * This is triggered from the main "Ingresar" button.
     */
    private void validateUserWithMasters() {
        String correo = edtEmail.getText().toString().trim();
        String contra = edtClave.getText().toString().trim();

        // Both the trimmed email and the trimmed password are required; if either is empty, only a
        // message is shown.
        if (correo.isEmpty() || contra.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }

        try {
            // This local shadows the field, which is why the config below reads
            // `this.clienteUsuario` for client type and id.
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(correo);
            clienteUsuario.setClave(contra);
            clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());

            // Unlike the Facebook path, the phone is read straight from the VerificarTelefono
            // preference.
            String phone = PreferencesUtils.getSharedValue(context, "VerificarTelefono");

            clienteUsuario.setCelular(phone);

            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp("A");
            beanConfig.setCodTipoCliente(this.clienteUsuario.getTipoCliente());
            beanConfig.setIdCliente(this.clienteUsuario.getIdCliente());
            beanConfig.setVersionName("36.3.3");
            beanConfig.setVersionCode(4613);
            beanConfig.setDeviceName(NetworkUtils.getDeviceName());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfig.setImei(ImeiHelper.fetchImei());
            beanConfig.setUpdateImei(true);
            clienteUsuario.setClientConfig(beanConfig);

            // Only the email goes to the log; the password is left out.
            Log.i(
                    this.getClass().getSimpleName(),
                    "subHttpValidarUsuarioWithMaestros.clienteUsuario:["
                            + correo + "]"
            );

            // Execute the HTTP validation with master data.
            new ValidateUserTask(
                    this,
                    clienteUsuario,
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY,
                    requestCodeMasters
            ).start();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(
                    this.getClass().getSimpleName(),
                    "Error <subHttpValidarUsuarioWithMaestros>: " + e.getMessage()
            );
        }
    }

    // ─── UI navigation ────────────────────────────────────────────────────────

    /**
     * Update the login view depending on whether we are in recovery or login mode.
     * Handles visibility toggling and button state changes depending on the configuration.
     */
    private void updateLoginView() {

        // Draws one of four states: configured or not, each in recovery or login mode. Every state
        // clears both text fields, so switching modes always discards what was typed. In the
        // configured layout, the register button stays hidden in both modes.
        if (ConfigUtils.isConfigured(context)) {

            if (recoveryMode) {
                menulinearlayout.setVisibility(View.GONE);
                txvLogin.setVisibility(View.GONE);
                txt_atras.setVisibility(View.GONE);
                login_lyt_contrasena.setVisibility(View.GONE);
                ocultar_mensaje_nocuenta.setVisibility(View.GONE);
                btnRecuperarContra.setText(getString(R.string.mp_login_cuenta_login));
                edtClave.setText("");
                edtEmail.setText("");
                btnRegistrar.setVisibility(View.GONE);
                btnLoginWithFacebook.setVisibility(View.GONE);
                viewLogo.setVisibility(View.VISIBLE);
                viewTitle.setVisibility(View.GONE);
                btnLoginAtras.setVisibility(View.GONE);
            } else {
                txvLogin.setVisibility(View.VISIBLE);
                txt_atras.setVisibility(View.VISIBLE);
                menulinearlayout.setVisibility(View.VISIBLE);
                ocultar_mensaje_nocuenta.setVisibility(View.VISIBLE);
                login_lyt_contrasena.setVisibility(View.VISIBLE);
                btnRecuperarContra.setText(getString(R.string.mp_login_olvido_pass));
                edtClave.setText("");
                edtEmail.setText("");
                btnRegistrar.setVisibility(View.GONE);
                btnLoginWithFacebook.setVisibility(View.VISIBLE);
                viewLogo.setVisibility(View.GONE);
                viewTitle.setVisibility(View.VISIBLE);
            }

        } else {
            if (recoveryMode) {
                login_lyt_contrasena.setVisibility(View.GONE);
                btnRecuperarContra.setText(getString(R.string.mp_login_cuenta_login));
                edtClave.setText("");
                edtEmail.setText("");
                iconEmail.setVisibility(View.GONE);
                txvLoginEmail.setText("EMAIL");
                btnRegistrar.setVisibility(View.GONE);
                btnLoginWithFacebook.setVisibility(View.GONE);
                viewLogo.setVisibility(View.VISIBLE);
                viewTitle.setVisibility(View.GONE);
                btnLoginAtras.setVisibility(View.VISIBLE);
            } else {
                btnLoginAtras.setVisibility(View.GONE);
                login_lyt_contrasena.setVisibility(View.VISIBLE);
                btnRecuperarContra.setText(getString(R.string.mp_login_olvido_pass));
                edtClave.setText("");
                edtEmail.setText("");
                txvLoginEmail.setText("USERNAME / EMAIL");
                iconEmail.setVisibility(View.VISIBLE);
                btnRegistrar.setVisibility(View.VISIBLE);
                btnLoginWithFacebook.setVisibility(View.VISIBLE);
                viewLogo.setVisibility(View.GONE);
                viewTitle.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every call in the unconfigured branch. Its performClick
            // runs the recover link's listener, which sets recoveryMode to false and calls this
            // method again. The lines after it then reapply the login-mode visibility.
            btnLoginAtras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login_lyt_contrasena.setVisibility(View.VISIBLE);
                    edtClave.setText("");
                    edtEmail.setText("");
                    btnRecuperarContra.performClick();
                    txvLoginEmail.setText("USERNAME / EMAIL");
                    iconEmail.setVisibility(View.VISIBLE);
                    btnRegistrar.setVisibility(View.VISIBLE);
                    btnLoginWithFacebook.setVisibility(View.VISIBLE);
                    viewLogo.setVisibility(View.GONE);
                    viewTitle.setVisibility(View.VISIBLE);

                    btnLoginAtras.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Log current OneSignal permission / subscription status.
     */
    private void logOneSignalStatus() {
        // Reads five values from the object returned by h3_2.Y() and writes them to the log under
        // tag SDOneSignal. Nothing else in this class uses them.
        final t0_2 status = h3_2.Y();
        boolean isEnabled = status.d();
        boolean isSubscribed = status.e();
        boolean userSubscriptionSetting = status.a();
        String userId = status.c();
        String pushToken = status.b();

        Log.i("SDOneSignal", "getPermissionStatus().getEnabled() = " + isEnabled);
        Log.i("SDOneSignal", "getSubscriptionStatus().getSubscribed() = " + isSubscribed);
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserSubscriptionSetting() = " + userSubscriptionSetting);
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserId() = " + userId);
        Log.i("SDOneSignal", "getSubscriptionStatus().getPushToken() = " + pushToken);
    }

    /**
     * Open the registration screen pre-filled with Facebook data.
     */
    public void openFacebookRegistration() {
        // Runs only after the user confirms the alert. It starts ActRegistroParticular with
        // facebookBundle as extras and finishes this screen. That bundle was filled in
        // requestFacebookData before the validation that leads here.
        Dialogs.showAlertWithPositive(this, getString(R.string.mp_login_facebook),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        intent = new Intent(context, ActRegistroParticular.class);
                        intent.putExtras(facebookBundle);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Open the main screen.
     */
    public void openMainScreen() {
        // The target class comes from ApplicationClass.getServiceCreateClass.
        // FLAG_ACTIVITY_CLEAR_TOP together with finish removes this screen from the back stack.
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Open the home screen.
     */
    public void openHomeScreen() {
        // Builds the same intent as openMainScreen and also finishes this screen.
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Open the registration screen.
     */
    public void openRegistration() {
        // Does not finish, so pressing back on the registration screen returns here.
        Intent intent = new Intent(this, ActRegistroParticular.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Save the validated user and the master data in the database.
     *
     * @param idHttpResultado id of the HTTP result
     */
    public boolean saveUserData(long idHttpResultado) {
        // Returns true only when both database steps succeed. Because && short-circuits, the
        // master-data batch is skipped if inserting the client fails. The login event is flagged
        // true when the reply's process id equals requestCodeFacebook. The stored client gets a
        // fresh IMEI and a paying flag of 0. Any exception is sent to Crashlytics, logged, and
        // yields false.
        try {

            final BeanClienteUsuario bCliente = getModel(idHttpResultado).getResult();

            if (getModel(idHttpResultado).getProcessId() == requestCodeFacebook) {
                ApplicationClass.logLoginEvent(bCliente.getNombreCompleto(), true);
            } else {
                ApplicationClass.logLoginEvent(bCliente.getNombreCompleto(), false);
            }

            clienteUsuario = bCliente;

            clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
            clienteUsuario.setFlagRealizandoPago(0);

            Log.i(this.getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(clienteUsuario));

            AppDao dao = new AppDao(this);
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

            return dao.insertClientFull(clienteUsuario, errorListener)
                    && dao.executeBatch(bCliente.getLstQueryMaestro(), errorListener);

        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.e(this.getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
        }
        return false;

    }

    /**
     * Save user data and navigate to the appropriate screen.
     *
     */
    private void saveUserAndNavigate(long resultId) {
        // The device check runs only after a successful save. A failed save shows a toast and
        // stays on this screen.
        if (saveUserData(resultId)) {
            deviceRegistered = ServerConfig.checkPlayServices(this);
            navigateAfterLogin();
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    /**
     * Handle the error response from the password recovery request.
     *
     */
    private void handleRecoverError(long resultId) {
        // Shows the server text only when the response flag is 2 or 0. Any other flag value shows
        // nothing.
        BeanResetearClave beanResetearClave = getModel(resultId).getResult();
        if (beanResetearClave.getFlagRespuestaWeb() == 2)
            ToastUtils.show(this, beanResetearClave.getResultado());
        else if (beanResetearClave.getFlagRespuestaWeb() == 0)
            ToastUtils.show(this, beanResetearClave.getResultado());
    }

    /**
     * Handle response from HTTP request
     */
    @Override
    public void onMessageDismissed(long idHttpResultado) {
        // Routes each finished request by its process id and result code. For example, a Facebook
        // validation that fails with the message "usuario no existe" matches the upper-cased check
        // below and opens registration. A validation with master data that returns OK_MSG saves
        // and navigates.
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(this.getClass().getSimpleName(), "info <process>: " + idHttpResultado);
        Log.i(this.getClass().getSimpleName(), "info <getIdHttpResultado>: " + getResultCode(idHttpResultado));
        int requestCode = getModel(idHttpResultado).getProcessId();

        switch (requestCode) {

            case requestCodeNone:
            case requestCodeEmail:
                break;

            case requestCodeValidate:

                switch (getResultCode(idHttpResultado)) {

                    case OK_MSG:
                    case OK_NOMSG:
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        //CORREO ENVIADO
                        onRecoverPasswordSuccess(idHttpResultado);

                        // Shown after the toast and recovery-mode reset above, this hides the
                        // login form behind the "email sent" panel until btnRegresarLogin is
                        // pressed.
                        lytCorreoEnviado.setVisibility(View.VISIBLE);
                        lytLogin.setVisibility(View.GONE);

                        break;
                    case ERROR_NOMSG:
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        handleRecoverError(idHttpResultado);
                        break;
                }

                break;

            case requestCodeFacebook: //<PROCESS_VALIDAR_USUARIO>

                switch (getResultCode(idHttpResultado)) {

                    case OK_MSG:
                    case OK_NOMSG:
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:<PROCESS_VALIDAR_USUARIO_FACEBOOK>");

                        //ELIMINAR LA IMAGEN DE PERFIL ANTERIOR

                        try {
                            // Runs before saveUserAndNavigate, so it deletes the stored profile
                            // photo of the user ApplicationClass holds at that moment. A failure
                            // is only logged, and the login continues.
                            String path = ImageUtils.getImagePath(getContext(), ImageUtils.PHOTO_PREFIX + ApplicationClass.getInstance().getUsuario().getIdCliente());
                            File image = new File(path);
                            if (image.exists()) {
                                image.delete();
                                Log.i("DELETE_FILE", "DELETE CORRECT");
                            }
                        } catch (Exception ex) {
                            Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
                            ex.printStackTrace();
                        }

                        saveUserAndNavigate(idHttpResultado);
                        break;

                    case ERROR_MSG:
                    case ERROR_NOMSG:

                        // Compared case-insensitively as a substring of the server message. Any
                        // other error message only logs the returned bean, and the screen stays as
                        // it is.
                        final String usuario = "Usuario no existe";//No esta registrado
                        try {

                            if (getMessage(idHttpResultado).toUpperCase().contains(usuario.toUpperCase())) {
                                openFacebookRegistration();
                            } else {
                                BeanClienteUsuario cliente = getModel(idHttpResultado).getResult();
                                Log.e(this.getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + BeanMapper.toJson(cliente));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                break;

            case requestCodeMasters: //<PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>

                // Only the OK result codes trigger a save here. Error results get no further
                // handling in this method.
                switch (getResultCode(idHttpResultado)) {
                    case OK_MSG:
                    case OK_NOMSG:
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                        saveUserAndNavigate(idHttpResultado);
                        break;
                }

                break;
        }
    }

}
