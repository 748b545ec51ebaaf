/*
 * Registers a private customer. It checks the sign-up form, builds a user bean that carries a
 * device configuration, and sends it with RegisterUserTask. onMessageDismissed gets every server
 * reply and routes it by the process id each request was tagged with. A saved registration stores
 * the subscriber locally and shows a welcome dialog before opening the main screen. A
 * user-validation reply instead leads to master data, then configurations, then dynamic fields or
 * the main screen. The shared clientUser field carries the customer through all these steps, and
 * Facebook login or intent extras can fill in the name and email first.
 */
package com.belrofen.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;
import config.ConfigUtils;
import app.taxi.ServerConfig;
import app.taxi.ActivityHelper;

import ui.ToastUtils;

import app.util.AppConstants;
import app.util.PreferencesUtils;

import app.dao.AppDao;
import app.dao.TipoServicioDao;

import app.dialog.Dialogs;
import app.dialog.DialogBuilder;

import app.notification.ImeiHelper;

import config.ConfigEmpresa;

import network.NetworkUtils;

import app.base.BaseActivity;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.RegisterUserTask;

/**
 * Requests are started with this activity as the receiver, and their outcomes come back through
 * onMessageDismissed, which is declared by BaseActivity.
 */
public class ActRegistroParticular extends BaseActivity {

    /**
     * Created in initControls and fed by onActivityResult. Without that forwarding, the Facebook
     * login callback registered on the button never fires.
     */
    private CallbackManager callbackManager;

    @SDBindView(R.id.regp_edt_dni)
    EditText edtDNI;
    @SDBindView(R.id.regp_edt_nombre)
    EditText edtNombre;
    @SDBindView(R.id.regp_edt_telefono)
    EditText edtTelefono;
    @SDBindView(R.id.regp_edt_email)
    EditText edtEmail;
    @SDBindView(R.id.regp_edt_contra)
    EditText edtClave;
    @SDBindView(R.id.regp_edt_rcontra)
    EditText edtRepiteClave;
    @SDBindView(R.id.regp_chk_terminos)
    CheckBox chkTerminos;
    @SDBindView(R.id.regp_layout_terminos)
    View lyTerminos;
    @SDBindView(R.id.regp_btn_reg)
    View buttonRegistrar;
    @SDBindView(R.id.regp_btn_reg_fb)
    Button btnLoginWithFacebook;
    @SDBindView(R.id.btn_registro_corporativo)
    Button btnRegistroCorporativo;
    @SDBindView(R.id.btn_register_atras)
    View buttonAtras;
    @SDBindView(R.id.btn_ingresar)
    TextView btnIngresar;
    @SDBindView(R.id.regp_txv_terminos)
    TextView txvTerminos;
    /**
     * Null until the first valid submission in validateAndRegister. Later steps read it, and
     * saveSubscriberData writes the server-assigned ids back into it.
     */
    private BeanClienteUsuario clientUser;
    /**
     * The three process ids have distinct values (2, 1, 4). Each request carries one, and
     * onMessageDismissed uses it to tell the replies apart, so the values must stay unique.
     */
    private final int validateUserRequest = 2;
    private final int registerRequest = 1;
    private final int configRequest = 4;
    private Context activityContext = this;
    /**
     * Kept as a field so the welcome dialog's own button can dismiss it.
     */
    private AlertDialog dialog;

    public ActRegistroParticular() {
        super();
    }

    /**
     * Routing is by result code first, then by process id. For example, a successful registration
     * arrives as OK_NOMSG with process id 1 and goes to handleSubscriberSaved. Pairs that no case
     * matches are ignored.
     */
    @Override
    public void onMessageDismissed(long msgId) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");

        switch (getResultCode(msgId)) {
            case ERROR_MSG:
                switch (getModel(msgId).getProcessId()) {
                    case configRequest:
                        // A failed configuration request does not block the user: null is saved as
                        // an empty configuration, and navigation goes on.
                        saveConfiguration(null);
                        break;
                }
                break;
            case ERROR_NOMSG:
                switch (getModel(msgId).getProcessId()) {
                    case configRequest:
                        saveConfiguration(null);
                        break;
                    // Failures with no server message on validation or registration offer the user
                    // a retry instead of moving on.
                    case validateUserRequest:
                        showRetryMessage(msgId);
                        break;
                    case registerRequest:
                        showRetryMessage(msgId);
                        break;
                }
                break;
            case OK_MSG:
                switch (getModel(msgId).getProcessId()) {
                    case configRequest:
                        ServerConfig.noOp(activityContext);
                        // Both OK result codes treat the configuration reply the same way, casting
                        // the result to BeanConfig.
                        saveConfiguration((BeanConfig) getModel(msgId).getResult());
                        break;
                }
                break;
            case OK_NOMSG:
                int response = getModel(msgId).getProcessId();
                switch (response) {
                    case registerRequest:
                        handleSubscriberSaved(msgId);
                        break;
                    case validateUserRequest:
                        saveMasterData(msgId);
                        break;
                    case configRequest:
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        ServerConfig.noOp(activityContext);
                        saveConfiguration((BeanConfig) getModel(msgId).getResult());
                        break;
                }
                break;
        }
    }

    /**
     * The greeting is the message string followed directly by the full name. Continue goes
     * straight to openMainActivity, so this path never opens the dynamic-fields screen.
     */
    private void showWelcomeDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(context, getString(R.string.msg_bienvenido) + clientUser.getNombreCompleto());
        dialogBuilder.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openMainActivity();
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Only records a sign-up event. The flag is true just when the Facebook option is shown and
     * its button is hidden, which is what happens once Facebook data has filled the form. Every
     * other case logs false.
     */
    private void saveClientSession() {
        if (AppSettings.isFacebookShown(context)) {
            if (btnLoginWithFacebook.getVisibility() == View.GONE) {
                ApplicationClass.logSignUpEvent(clientUser.getNombreCompleto(), true);
            } else {
                ApplicationClass.logSignUpEvent(clientUser.getNombreCompleto(), false);
            }
        } else {
            ApplicationClass.logSignUpEvent(clientUser.getNombreCompleto(), false);
        }
    }

    /**
     * Shows the welcome only when the local save succeeded. Otherwise a toast appears and the
     * screen stays open.
     */
    private void handleSubscriberSaved(long msgId) {
        if (saveSubscriberData(msgId)) {
            showWelcomeDialog();
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    /**
     * Opens the dynamic-fields screen when the server config defines such fields, and the main
     * screen otherwise. Both targets finish this activity.
     */
    private void navigateAfterRegistration() {
        if (ServerConfig.hasDynamicFields(this)) {
            openDynamicFields();
        } else {
            openMainActivity();
        }
    }

    /**
     * The process id is read before the dialog opens, so the click handler retries the same
     * request. Ids other than registration and validation do nothing on click.
     */
    private void showRetryMessage(long msgId) {
        final int processId = getModel(msgId).getProcessId();
        Dialogs.showBottomMessageWithPositive(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processId == registerRequest) {
                    validateAndRegister();
                } else if (processId == validateUserRequest) {
                    requestUserValidation();
                }
            }
        });
    }

    /**
     * Expects the result to be a BeanDescMaestros. The inserts are chained with &&, so after the
     * first failure the remaining inserts are skipped, and the configuration request is sent only
     * if all of them succeed.
     */
    private void saveMasterData(long msgId) {
        Log.v(this.getClass().getSimpleName(), "subGuardarDataMaestra");
        BeanDescMaestros beanResponse = (BeanDescMaestros) getModel(msgId).getResult();
        AppDao appDao = new AppDao(this);

        // Local data is wiped before the inserts, so after a failed insert only what was written
        // before it remains.
        appDao.deleteAllData();

        boolean result = new TipoServicioDao(context).saveTipoServicios(beanResponse.getListBeanTServicio());
        result = result && appDao.insertParameters(beanResponse.getListParametro());
        result = result && appDao.insertCancelReasons(beanResponse.getListMotivoCancelacion());
        result = result && appDao.insertFavoritePlaces(beanResponse.getListLugarFavorito());
        result = result && appDao.insertFavorites(beanResponse.getListBeanFavoritos());
        result = result && appDao.insertPaymentTypes(beanResponse.getListBeanTipoPago());

        if (result) {
            requestConfigurations();
        } else {
            ToastUtils.show(ActRegistroParticular.this, getString(R.string.msg_intente_otra_vez));
        }
    }

    /**
     * Stores the configuration as JSON under "ConfiguracionServicio", or an empty string when it
     * is null. Both the normal path and the catch path end in navigateAfterRegistration, so the
     * screen always moves on.
     */
    private void saveConfiguration(BeanConfig beanConfig) {
        try {

            String data = "";
            if (beanConfig != null) {
                data = BeanMapper.toJson(beanConfig);
            }
            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", data);

            navigateAfterRegistration();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "EROR <subGuardarParametrosConfig>:" + e.getMessage());
            PreferencesUtils.setSharedValue(this, "ConfiguracionServicio", "");
            navigateAfterRegistration();
        }
    }

    private void requestUserValidation() {
        try {
            // The reply comes back tagged validateUserRequest and is handled by saveMasterData on
            // success. A failure to build or send the request is only logged, and the screen stays
            // as it is.
            new ClienteSoapService(this, validateUserRequest).descargarMaestrosCliente(
                    BeanMapper.toJson(this.clientUser),
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    /**
     * Builds the same configuration as validateAndRegister, but reads the client id from
     * clientUser after the server ids have been stored. The reply is handled under configRequest.
     */
    private void requestConfigurations() {
        try {
            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp("A");
            beanConfig.setCodTipoCliente(clientUser.getTipoCliente());
            beanConfig.setIdCliente(clientUser.getIdCliente());
            // This version name and code also appear in validateAndRegister, so a change must be
            // made in both places.
            beanConfig.setVersionName("36.3.3");
            beanConfig.setVersionCode(4613);
            beanConfig.setDeviceName(NetworkUtils.getDeviceName());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfig.setImei(ImeiHelper.fetchImei());
            beanConfig.setUpdateImei(true);

            Log.i(this.getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(beanConfig));

            new ClienteSoapService(this, configRequest).obtenerConfiguraciones(
                    BeanMapper.toJson(beanConfig),
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    private void validateAndRegister() {

        String nombreCompleto = edtNombre.getText().toString().trim();
        String emailText = edtEmail.getText().toString().trim();
        String dni = edtDNI.getText().toString().trim();
        // Both passwords are trimmed, so leading or trailing spaces are dropped before the length
        // and match checks.
        String passText = edtClave.getText().toString().trim();
        String repassText = edtRepiteClave.getText().toString().trim();
        String telefono = edtTelefono.getText().toString().trim();

        String emailPattern = "^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$";
        Pattern pattern = Pattern.compile(emailPattern);

        Matcher matcher = pattern.matcher(emailText);

        if (nombreCompleto.isEmpty() || emailText.isEmpty() || passText.isEmpty() || repassText.isEmpty()) {
            ToastUtils.show(this, getString(R.string.mg_datos_requeridos));
        } else {
            if (passText.length() < 5) {
                ToastUtils.show(this, getString(R.string.msg_contrasena_minimo));
            } else if (!repassText.equals(passText)) {
                ToastUtils.show(this, getString(R.string.msg_contrasena_no_coincide));
            } else if (!matcher.matches()) {
                ToastUtils.show(this, getString(R.string.mp_reg_particular_mail_incorrect));
            } else {
                try {
                    clientUser = new BeanClienteUsuario();
                    // Id 0 stands until the server replies. saveSubscriberData then replaces it
                    // with the assigned id.
                    clientUser.setIdCliente(0);
                    clientUser.setIdEmpresa(ConfigEmpresa.ID_EMPRESA);
                    clientUser.setNombreCompleto(nombreCompleto);
                    clientUser.setDtfechaNacimiento("");
                    clientUser.setNombres(nombreCompleto);
                    clientUser.setEmail(emailText);
                    clientUser.setClave(passText);
                    clientUser.setCodigoActivacion("");
                    clientUser.setMaterno("");
                    clientUser.setPaterno("");
                    clientUser.setCelular(telefono);
                    clientUser.setDni(dni);
                    clientUser.setCodCentroCosto("");
                    clientUser.setCodigoIMEI(ImeiHelper.fetchImei());
                    clientUser.setTipoCliente("P");

                    BeanConfig beanConfig = new BeanConfig();
                    beanConfig.setCodApp("A");
                    beanConfig.setCodTipoCliente(clientUser.getTipoCliente());
                    beanConfig.setIdCliente(clientUser.getIdCliente());
                    beanConfig.setVersionName("36.3.3");
                    beanConfig.setVersionCode(4613);

                    beanConfig.setDeviceName(NetworkUtils.getDeviceName());
                    beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
                    beanConfig.setImei(ImeiHelper.fetchImei());
                    beanConfig.setUpdateImei(true);

                    // The configuration travels inside the user bean, so one registration request
                    // carries both.
                    clientUser.setClientConfig(beanConfig);

                    // The user bean holds the password, so it is not written to the log
                    Log.i(this.getClass().getSimpleName(), "subHttpRegistrarUsuarioParticular.ioClienteUsuario");

                    // The sign-up event is logged before the request starts, so it is recorded
                    // even if registration later fails.
                    saveClientSession();

                    // The outcome arrives in onMessageDismissed under registerRequest. An
                    // exception while building the bean is only logged.
                    new RegisterUserTask(this, clientUser, AppConstants.ActivityType.SD_COMPACT_ACTIVITY,
                            registerRequest).start();
                } catch (Exception e) {
                    Log.e("ActRegistroParticular", "Error <subHttpRegistrarUsuarioParticular>: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Must inflate the layout before touching any bound view.
     */
    @Override
    protected void initControls() {
        setContentView(R.layout.activity_reg_particular);

        // A phone number saved under "VerificarTelefono" is shown in the form and locked against
        // editing.
        String telefonoVerificar = PreferencesUtils.getSharedValue(context, "VerificarTelefono");
        if (!telefonoVerificar.isEmpty()) {
            edtTelefono.setText(telefonoVerificar);
            edtTelefono.setEnabled(false);
        }

        buttonRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndRegister();
            }
        });

        // Both this and the back button finish this screen after starting the next one, so it does
        // not stay on the back stack.
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent activity = new Intent(ActRegistroParticular.this, ActLogin.class);
                startActivity(activity);
                finish();
            }
        });

        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity = new Intent(context, ActChoose.class);
                startActivity(activity);
                finish();
            }
        });

        // Unlike login and back, the corporate registration screen opens without finishing this
        // one.
        btnRegistroCorporativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCorporateRegistration();
            }
        });

        /**AÑADIENDO MODO DE ENTRADA POR FACEBOOK*/
        callbackManager = CallbackManager.Factory.create();

        btnLoginWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no current token, the user logs in first and the profile is fetched on
                // success. With a token already present, the profile is fetched at once. A cancel
                // does nothing, and an error is only printed.
                if (AccessToken.getCurrentAccessToken() == null) {
                    LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
                    // The result of the login reaches this callback only through onActivityResult
                    // forwarding it to callbackManager.
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            fetchFacebookProfile();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {
                            error.printStackTrace();
                        }
                    });
                } else
                    fetchFacebookProfile();
            }
        });

        /**RECUPERANDO DATOS POR FACEBOOK*/
        Bundle extras = getIntent().getExtras();
        // Extras that hold an "email" key fill the form the same way fetchFacebookProfile does:
        // the email is locked and the Facebook button is hidden.
        if (extras != null && extras.containsKey("email")) {
            edtEmail.setEnabled(false);
            edtNombre.setText(extras.getString("first_name") + " " + extras.getString("last_name"));
            edtEmail.setText(extras.getString("email"));
            btnLoginWithFacebook.setVisibility(View.GONE);
        }

        // Configuration is applied before the terms URL is read from AppSettings.
        ConfigUtils.configure(context);
        final String termsUrl = AppSettings.getTermsUrl(context);
        // With no terms URL, the terms row is hidden and registration is enabled. Otherwise the
        // register button follows the checkbox, starting from its current state.
        if (termsUrl.isEmpty()) {
            lyTerminos.setVisibility(View.GONE);
            buttonRegistrar.setEnabled(true);
        } else {
            buttonRegistrar.setEnabled(chkTerminos.isChecked());
            chkTerminos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    buttonRegistrar.setEnabled(isChecked);
                }
            });
            txvTerminos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The terms link opens in whatever app handles ACTION_VIEW for that URI.
                    Uri uri = Uri.parse(termsUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is set in initControls, which this forwarding depends on having run
        // first.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFlag(false);
    }

    /**FACEBOOK*/
    public void fetchFacebookProfile() {
        // Asks the Graph API for the current user's name and email, using the current access
        // token. The callback fills the form and hides the Facebook button.
        GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    Log.e("FB-RSL", object.toString());
                    // JSONObject.getString throws when a field is missing. The exception is
                    // caught, so any field set before the throw stays filled, and email stays
                    // editable if the email field is absent.
                    edtEmail.setText(object.getString("email"));
                    edtNombre.setText(object.getString("first_name") + " " + object.getString("last_name"));
                    edtEmail.setEnabled(false);
                    btnLoginWithFacebook.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle params = new Bundle();
        // Only these fields are requested, and the callback reads three of them.
        params.putString("fields", "id, first_name, last_name, email");
        graphRequest.setParameters(params);
        graphRequest.executeAsync();
    }

    /**
     * The extra tells the dynamic-fields screen that it was opened from user registration.
     * CLEAR_TOP plus finish keeps this screen off the back stack.
     */
    public void openDynamicFields() {
        Intent activity = new Intent(this, ActCamposDinamicos.class);
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.putExtra("CamposDinamicos", "registrarUsuario");
        startActivity(activity);
        finish();
    }

    public void openMainActivity() {
        // The target class is supplied by ApplicationClass at run time rather than fixed here.
        Intent activity = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activity);
        finish();
    }

    public void openCorporateRegistration() {
        Intent activity = new Intent(this, ActRegistroCorporativo.class);
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activity);
    }

    /**
     * Copies the server's client id, company id and token into clientUser. It then stores the full
     * client and runs the master queries from the reply. It returns true only if both steps
     * succeed, and false after any exception, which is reported to Crashlytics.
     */
    public boolean saveSubscriberData(long msgId) {
        try {
            boolean result = true;
            BeanResSuscriptor beanResSuscriptor = (BeanResSuscriptor) getModel(msgId).getResult();

            clientUser.setIdCliente(beanResSuscriptor.getIdCliente());
            clientUser.setIdEmpresa(beanResSuscriptor.getIdEmpresa());
            clientUser.setUserTokenId(beanResSuscriptor.getUserTokenId());
            // A new subscriber always starts with the payment flag at 0.
            clientUser.setFlagRealizandoPago(0);

            final AppDao appDao = new AppDao(this);

            // DAO errors are reported to Crashlytics, and a failure in reporting is only printed,
            // so it cannot break the save.
            AppDao.ErrorListener onErrorListener = new AppDao.ErrorListener() {
                @Override
                public void onError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            result = appDao.insertClientFull(clientUser, onErrorListener);

            // The batch of master queries runs only if the client insert succeeded.
            result = result && appDao.executeBatch(beanResSuscriptor.getLstQueryMaestro(), onErrorListener);

            return result;
        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.e(this.getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());

            return false;
        }
    }
}
