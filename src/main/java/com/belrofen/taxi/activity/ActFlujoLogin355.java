/*
 * Drives a login screen in steps: the user first enters an email, which a background task checks,
 * and the reply's flujo value decides whether a password field appears or another screen opens. A
 * full login then sends email, password and device data, and a successful reply is saved to the
 * local database before the next screen starts. A second mode, toggled by recuperandoClave, swaps
 * the form so it requests a password reset email instead. Background tasks report back through
 * onMessageDismissed, which routes each reply first by result code and then by the process id
 * constants declared below. A repeating timer keeps the Siguiente and validar buttons enabled only
 * while their fields hold text, and a special email path opens a dialog for choosing the server
 * instance.
 */
package com.belrofen.taxi.activity;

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

import com.onesignal.h3_2;
import com.onesignal.t0_2;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;
import app.taxi.ServerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.adapter.InstanceAdapter;
import app.base.BaseActivity;
import com.facebook.CallbackManager;
import app.dao.AppDao;
import app.notification.ImeiHelper;
import app.dialog.BottomAlertDialog;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import network.NetworkUtils;
import androidx.core.content.ContextCompat;
import app.util.ActivityManager;
import task.ValidarCorreoTask;
import ui.ToastUtils;
import app.util.ActivityManager;
import app.util.AppConstants;
import app.util.ImageUtils;
import app.util.PreferencesUtils;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.bean.BeanValues;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.ValidateUserTask;

/**
 * Receives its own click events through onClick, though initControls later gives btn_validar a
 * separate listener that replaces this one.
 */
public class ActFlujoLogin355 extends BaseActivity implements View.OnClickListener {

    private final int intervaloCorto = 100;
    private final int intervaloLargo = 200;
    /**
     * Process ids passed to background tasks and compared with getProcessId() in
     * onMessageDismissed; tipoValidarCorreoAlt and tipoValidarCorreo share the value 5, and the
     * calls here pass tipoValidarCorreoAlt.
     */
    private final int tipoValidarCorreoAlt = 5;
    private final int tipoValidarCorreo = 5;
    private final int tipoValidarRedSocial = 3;
    private final int tipoValidarMaestros = 6;
    private final int tipoRecuperarClave = 4;
    private final int tipoNinguno = 0;
    private final int tipoFlujoCorporativo = 2;
    /**
     * Replaced by the user loaded in the last successful guardarUsuario and an empty bean until
     * then; validarUsuarioCompleto takes the client type and id for its request config from this
     * field, not from the bean it builds.
     */
    private BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();

    private BeanValues valores = new BeanValues();
    /**
     * Set from checkPlayServices after a successful save and read only by irAlInicio to pick which
     * opening method runs.
     */
    private boolean permitidoSaltar = false;
    /**
     * True while the form is in password-reset mode; onBackPressed, btn_validar, btnIngresar and
     * the recuperar toggle all branch on it, and actualizarVistaRecuperar must run after each
     * change so the layout matches the flag.
     */
    private boolean recuperandoClave = false;
    private Context contexto = this;
    private int paso = 1;
    private CallbackManager appConfig;
    /**
     * Created each time validarCredencialesInstancia opens the dialog; the dialog's accept button
     * reads the selection from it, so accept relies on that method having run first.
     */
    private InstanceAdapter instanciaAdapter;
    private String emailExtra;
    private AlertDialog bienvenidoDialog;
    private RecyclerView listaInstancias;
    private BottomAlertDialog instanciasDialog;

    @SDBindView(R.id.btn_validarusuario)
    Button btn_validar;

    @SDBindView(R.id.aca_txvInstancia355)
    TextView txvInstancia;

    @SDBindView(R.id.btn_reg_atrasflujo1)
    View buttonAtras;

    @SDBindView(R.id.reg_edt_email)
    EditText edt_email;

    @SDBindView(R.id.reg_rec_pass)
    EditText reg_rec_pass;

    @SDBindView(R.id.btnRecu_Contra)
    Button btnIngresar;

    @SDBindView(R.id.ln_recuperarpass)
    LinearLayout ln_recuperarpass;

    @SDBindView(R.id.containerveriemail)
    LinearLayout containerveriemail;

    @SDBindView(R.id.contentpass)
    LinearLayout cont_contra;

    @SDBindView(R.id.containerrecuperarpass)
    LinearLayout containerrecuperarpass;

    @SDBindView(R.id.regp_edt_contrasena)
    EditText edt_contra;

    @SDBindView(R.id.mens_email_text)
    LinearLayout mens_email_text;

    @SDBindView(R.id.btn_facebook)
    View btnfacebook;

    @SDBindView(R.id.btnSiguiente)
    Button btnSiguiente;

    @SDBindView(R.id.btn_recuperar_contra_user)
    TextView btnRecuperarContra;

    @SDBindView(R.id.mensajecabecera)
    TextView mensajecabecera;

    @SDBindView(R.id.lyt_login_user)
    LinearLayout lytLogin;

    @SDBindView(R.id.lyt_correo_enviado_user)
    LinearLayout lytCorreoEnviado;

    @SDBindView(R.id.btn_regresar_login_user)
    View btnRegresarLogin;

    @SDBindView(R.id.regp_edt_tele_inicial)
    EditText regp_edt_tele_user;

    @SDBindView(R.id.btnInstancia)
    Button btnInstancia;

    /**
     * Both targets start the class from getServiceCreateClass() with FLAG_ACTIVITY_CLEAR_TOP and
     * finish this activity, so permitidoSaltar only selects which of the two methods is called.
     */
    private void irAlInicio(){
        if (permitidoSaltar) {
            openMainScreen();
        } else {
            openHomeScreen();
        }
    }

    private void enviarRecuperacionClave(){
        // The reset form's email is read from reg_rec_pass, not edt_email; an empty or
        // whitespace-only value stops with a message and nothing is sent.
        String cadenaEmail = reg_rec_pass.getText().toString().trim();
        if (cadenaEmail.isEmpty()) {
            Dialogs.showMessage(context, getString(R.string.mp_login_ingrese_email));
            return;
        }
        try {
            BeanResetearClave resetearClave = new BeanResetearClave();
            resetearClave.setEmail(cadenaEmail);
            Log.i("XXX355", "subHttpRecuperarContrasena "+ cadenaEmail);
            // Sends the bean as JSON with tipoRecuperarClave, the constant onMessageDismissed
            // compares against getProcessId() to route the reply to mostrarRecuperacionEnviada or
            // mostrarErrorRespuesta. Errors while building or starting the call are only logged.
            new ClienteSoapService(ActFlujoLogin355.this, tipoRecuperarClave).resetearClaveUser(BeanMapper.toJson(resetearClave), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);

        } catch(Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    private void validarUsuarioCompleto(){
        // Both values are trimmed, so input of only spaces counts as empty and shows the
        // missing-data message.
        String cadenaEmail = edt_email.getText().toString().trim();
        String cadenaClave = edt_contra.getText().toString().trim();
        if (cadenaEmail.isEmpty() || cadenaClave.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }
        try {
            // This local bean shadows the field and carries the typed credentials, while the
            // config below takes client type and id from the field filled by an earlier save.
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(cadenaEmail);
            clienteUsuario.setClave(cadenaClave);
            clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
            // The phone number stored under VerificarTelefono is sent as the cell number;
            // initControls shows the same value in the phone field.
            clienteUsuario.setCelular(PreferencesUtils.getSharedValue(context,"VerificarTelefono"));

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

            Log.i(this.getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario:[" + cadenaEmail + "]");
            // Runs with tipoValidarMaestros, so a successful reply reaches validarYGuardarUsuario
            // through onMessageDismissed.
            new ValidateUserTask(this, clienteUsuario, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, tipoValidarMaestros).start();
        } catch(Exception ex) {
            ex.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + ex.getMessage());
        }
    }

    private void validarUsuarioPorCorreo(){
        String cadenaEmail = edt_email.getText().toString().trim();
        if (cadenaEmail.isEmpty()) {
            Dialogs.showMessage(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }
        // This fixed address skips the server: it reveals the instance button and the password box
        // and hides Siguiente, so the next step is validarCredencialesInstancia rather than a
        // login.
        if (cadenaEmail.equals("root@nexus.com")) {
            Toast.makeText(context, "INSTANCIA", Toast.LENGTH_SHORT).show();
            btnInstancia.setVisibility(View.VISIBLE);

            edt_contra.setVisibility(View.VISIBLE);
            cont_contra.setVisibility(View.VISIBLE);
            btnSiguiente.setVisibility(View.GONE);
            return;
        }

        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(cadenaEmail);
            Log.i(this.getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestrosCorreo.clienteUsuario:[" + BeanMapper.toJson(clienteUsuario) + "]");
            // Uses tipoValidarCorreoAlt; onMessageDismissed reads the reply's flujo value to
            // choose the next step.
            new ValidarCorreoTask(this, clienteUsuario, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, tipoValidarCorreoAlt).start();
        } catch(Exception ex) {
            ex.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestrosCorreo>: " + ex.getMessage());
        }
    }

    private void actualizarBotonFacebook() {
        try {
            // Changes the Facebook button only while Siguiente is visible, that is on the email
            // step; on the password step its visibility is left unchanged.
            if (btnSiguiente.getVisibility()== View.VISIBLE&&AppSettings.isFacebookShown(context)) {
                btnfacebook.setVisibility(View.VISIBLE);
            }else if(btnSiguiente.getVisibility()== View.VISIBLE&&!AppSettings.isFacebookShown(context)) {
                btnfacebook.setVisibility(View.GONE);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    private void actualizarVistaRecuperar() {
        // Reset mode hides the password field and the login button and shows the reset container
        // with btnIngresar. Both modes clear the email and password text, so toggling discards
        // what was typed.
        if (recuperandoClave) {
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
            // Leaving reset mode shows the password step directly, with btn_validar visible and
            // Siguiente hidden, not the initial email-only step.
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

    //Se ejecuta tras login correcto
    private void validarYGuardarUsuario(long idMensaje){
        // Runs after a successful full-login or social-login reply; navigation happens only if
        // guardarUsuario stored both the client and its query batch, otherwise a toast is shown
        // and the user stays here.
        Log.v("XXX", "Entro al subValidarGuardarUsuarioWithMaestros");
        if(guardarUsuario(idMensaje)) {
            permitidoSaltar = ServerConfig.checkPlayServices(this);
            irAlInicio();
        }else {
            ToastUtils.show(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void mostrarErrorRespuesta(long idMensaje){
        // Treats the reply's result as a BeanResetearClave; a flag of 2 or 0 shows the server
        // text, and any other flag, for example 1, shows nothing. Both callers run inside
        // onMessageDismissed's try, so a failed cast is caught and printed there.
        BeanResetearClave beanResetearClave = (BeanResetearClave) getModel(idMensaje).getResult();
        if(beanResetearClave.getFlagRespuestaWeb() == 2){
            ToastUtils.show(this, beanResetearClave.getResultado());
        }else{
            if(beanResetearClave.getFlagRespuestaWeb() == 0) {
                ToastUtils.show(this, beanResetearClave.getResultado());
            }
        }
    }

    private boolean validarCredencialesInstancia() {
        // The expected password is the current time formatted with the pattern yyyyhhMM (year,
        // 12-hour hour, month), so the accepted value changes every hour.
        String DateToStr = DateFormat.format("yyyyhhMM", new Date()).toString();
        String email = edt_email.getText().toString().trim();
        String pass = edt_contra.getText().toString().trim();
        if (email.equals("root@nexus.com") && pass.equals(DateToStr)) {
            ArrayList<String> instancias = new ArrayList<>();
            instancias.add("PRODUCCION");
            instancias.add("CERTIFICACION");
            instancias.add("DESARROLLO");
            int position = 0;
            // Preselects the stored instance by a case-insensitive match; a stored "desarrollo"
            // gives position 2, and no match or an empty value leaves position 0.
            String instanciaSeleccionada = PreferencesUtils.getSharedValue(context, "PREF_KEY_INSTANCIA");
            for (int i = 0; i < instancias.size(); i++) {
                if (instancias.get(i).equalsIgnoreCase(instanciaSeleccionada)) {
                    position = i;
                    break;
                }
            }
            instanciaAdapter = new InstanceAdapter(instancias, position, context);
            listaInstancias.setAdapter(instanciaAdapter);
            // The dialog and its list are built in configurarDialogoInstancias during
            // initControls, so this path needs initControls to have completed.
            instanciasDialog.show();
            return true;
        } else {
            Toast.makeText(context, "Credenciales incorrectas", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void verificarForzarLogout(){
        try {
            // A value of "1" shows the forced-logout notice, and the flag is set back to "0" right
            // after, so the notice appears once. Any exception, such as a missing value, is only
            // printed.
            String flagForzarLogout = PreferencesUtils.getSharedValue(context,"VerificarForzarLogout");
            if(flagForzarLogout.equals("1")){
                Log.v("XXXX","Entro a forzar");
                AlertDialog.Builder builderLogoutForzado = new AlertDialog.Builder(this);
                builderLogoutForzado.setMessage("Se ha realizado un cambio en su perfil de usuario, por favor vuelva a iniciar sesión.").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderLogoutForzado.show();
                PreferencesUtils.setSharedValue(context,"VerificarForzarLogout","0");
            }else if(!flagForzarLogout.equals(1)){
                Log.v("XXXX","Else entro a forzar");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_flujo_login_355);

        // registrarInfoOneSignal only writes log lines and does not affect the layout.
        registrarInfoOneSignal();

        // These buttons route through onClick; btn_validar gets a separate listener further down
        // that replaces this one.
        btnSiguiente.setOnClickListener(this);
        btn_validar.setOnClickListener(this);
        buttonAtras.setOnClickListener(this);
        btnRecuperarContra.setOnClickListener(this);
        btnIngresar.setOnClickListener(this);
        btnRegresarLogin.setOnClickListener(this);
        btnInstancia.setOnClickListener(this);
        btnfacebook.setOnClickListener(this);

        // Initial state is the email step: Siguiente is visible, and the password, reset and login
        // controls are hidden.
        btnSiguiente.setVisibility(View.VISIBLE);
        btn_validar.setVisibility(View.GONE);
        edt_email.setText("");
        cont_contra.setVisibility(View.GONE);
        mens_email_text.setVisibility(View.VISIBLE);
        containerveriemail.setVisibility(View.VISIBLE);
        ln_recuperarpass.setVisibility(View.GONE);
        btnIngresar.setVisibility(View.GONE);
        containerrecuperarpass.setVisibility(View.GONE);

        //ocultar btn Instancia
        btnInstancia.setVisibility(View.GONE);
        txvInstancia.setVisibility(View.GONE);
        // Must follow the visibility setup above because it checks whether Siguiente is visible.
        actualizarBotonFacebook();

        // The timer started here is cancelled in onDestroy.
        iniciarTimerBotones();

        // Prefills the phone field from the same VerificarTelefono preference that
        // validarUsuarioCompleto sends as the cell number.
        String valortele = PreferencesUtils.getSharedValue(context,"VerificarTelefono");
        if(!valortele.isEmpty()){
            regp_edt_tele_user.setText(valortele);
            Log.v("XXX", "valortele " + valortele);
        }else {
            regp_edt_tele_user.setText("");
        }

        verificarForzarLogout();

        //Validar si la instancia esta seteada
        String instancia = ServerConfig.getInstanceName(context);
        // A non-empty instance name is shown in a label and a long toast, so the selected instance
        // is visible on this screen.
        if(!instancia.isEmpty()){
            txvInstancia.setText(instancia);
            txvInstancia.setVisibility(View.VISIBLE);
            Toast.makeText(context, "INSTANCIA " + instancia, Toast.LENGTH_LONG).show();
            Log.v("INSTANCIA", "XXX " + instancia);
        }else{
            txvInstancia.setVisibility(View.GONE);
            Log.v("INSTANCIA", "XXX " + instancia);
        }
        // Builds the instance dialog up front so validarCredencialesInstancia can fill it and show
        // it later.
        configurarDialogoInstancias();
        appConfig = CallbackManager.Factory.create();

        edt_email.setText(clienteUsuario.getEmail());
        edt_contra.setText(clienteUsuario.getClave());

        // Replaces the listener set on btn_validar above, so its clicks hide the keyboard and
        // choose reset or full login by recuperandoClave.
        btn_validar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("luis_sebas", "onClick:1 ");
                hideKeyboard();  //Oculta el teclado
                if(recuperandoClave){
                    enviarRecuperacionClave();
                }else{
                    validarUsuarioCompleto();
                }
            }
        });

        DialogBuilder builderBienvenido = new DialogBuilder(this, R.layout.dialog_bienvenido);
        builderBienvenido.setCancelable(true);

        // The welcome dialog appears only while the setting allows it and PREF_KEY_L_BIENVENIDO is
        // still empty. Only the accept button stores "OK", so closing the cancelable dialog
        // another way lets it show again next time.
        if (AppSettings.isLoginDialogShown(this) && PreferencesUtils.getSharedValue(this, "PREF_KEY_L_BIENVENIDO").isEmpty())
        {
            Button btnBienvenido = (Button) builderBienvenido.findView(R.id.dlg_bienvenido_aceptar);
            btnBienvenido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.setSharedValue(getContext(), "PREF_KEY_L_BIENVENIDO", "OK");
                    bienvenidoDialog.dismiss();
                }
            });

            bienvenidoDialog = builderBienvenido.create();
            bienvenidoDialog.show();
        }

        // Clears the stored payment type, service type and card values each time this screen is
        // built.
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TIPO_PAGO","");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TIPO_SERVICIO","");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TOKEN_CARD","");
        PreferencesUtils.setSharedValue(context, "PREF_KEY_TCARD","");

    }

    private Timer timer;

    /**
     * Polls the two fields every 400 ms after a 400 ms delay. TimerTask runs on the Timer's own
     * thread, so the view updates are posted through runOnUiThread.
     */
    private void iniciarTimerBotones(){
        timer = new Timer();
        TimerTask timerTask = new TimerTask(){
            @Override
            public void run() {
                runOnUiThread(() -> {
                    try {
                        // Siguiente needs only an email, while btn_validar needs both email and
                        // password. These lengths are untrimmed, so a single space enables a
                        // button, but the click handlers trim and still reject it.
                        if(edt_email.getText().toString().length() >= 1){
                            btnSiguiente.setEnabled(true);
                            btnSiguiente.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.colorButtonVerificacion));
                            btnSiguiente.setTextColor(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.background_white));
                        }else{
                            btnSiguiente.setEnabled(false);
                            btnSiguiente.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.colorButtonNoVerificacion));
                            btnSiguiente.setTextColor(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.background_white));
                        }

                        if(edt_email.getText().toString().length() >= 1 && edt_contra.getText().toString().length()>=1){
                            btn_validar.setEnabled(true);
                            btn_validar.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.colorButtonVerificacion));
                            btn_validar.setTextColor(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.background_white));
                        }else{
                            btn_validar.setEnabled(false);
                            btn_validar.setBackgroundTintList(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.colorButtonNoVerificacion));
                            btn_validar.setTextColor(ContextCompat.getColorStateList(ActFlujoLogin355.this, R.color.background_white));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(timerTask, 400,400);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the repeating task; without it the task would keep posting to this
        // activity after it is destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    private void mostrarRecuperacionEnviada(long idMensaje){
        // Shows the server result and leaves reset mode so the form returns to login;
        // onMessageDismissed then swaps lytLogin for the sent-confirmation layout, which
        // btnRegresarLogin reverses.
        BeanResetearClave beanResetearClave = (BeanResetearClave) getModel(idMensaje).getResult();
        ToastUtils.show(this, beanResetearClave.getResultado());
        recuperandoClave = false;
        actualizarVistaRecuperar();
    }

    private void configurarDialogoInstancias() {
        BottomAlertDialog dialogoInstancias = new BottomAlertDialog(
                this, R.layout.dialog_instancias, "Seleccione la instancia");

        dialogoInstancias.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the chosen instance under PREF_KEY_INSTANCIA, the key
                // validarCredencialesInstancia reads to preselect, then exits the app through
                // ActivityManager with true.
                String instanciaSeleccionada = ActFlujoLogin355.this.instanciaAdapter.getSelectedInstance();
                PreferencesUtils.setSharedValue(ActFlujoLogin355.this.context, "PREF_KEY_INSTANCIA", instanciaSeleccionada);
                ToastUtils.show(ActFlujoLogin355.this.getApplicationContext(), "Instancia " + instanciaSeleccionada);
                ActivityManager.getInstance().exitApplication(ActFlujoLogin355.this.context, true);
            }
        });

        dialogoInstancias.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the instanciasDialog field, which is assigned at the end of
                // this method before the dialog can be shown.
                instanciasDialog.dismiss();
            }
        });

        // Kept in a field so validarCredencialesInstancia can attach a fresh adapter each time it
        // opens the dialog.
        listaInstancias = (RecyclerView) dialogoInstancias.findViewById(R.id.dlg_instancia_list);
        listaInstancias.setLayoutManager(new LinearLayoutManager(this));
        instanciasDialog = dialogoInstancias;
    }

    public boolean guardarUsuario(long idMensaje) {
        try {
            // The reply's result becomes the new clienteUsuario field; the analytics call below
            // passes true only when the process id is 7.
            BeanClienteUsuario _clienteUsuario = (BeanClienteUsuario) getModel(idMensaje).getResult();
            /********************
             *
             * APPANALITYCS
             *
             ********************/
            if(getModel(idMensaje).getProcessId() == 7)
                ApplicationClass.logLoginEvent(_clienteUsuario.getNombreCompleto(), true);
            else
                ApplicationClass.logLoginEvent(_clienteUsuario.getNombreCompleto(), false);

            clienteUsuario=_clienteUsuario;
            // Before saving, the IMEI is overwritten with the current device value and
            // flagRealizandoPago is reset to 0.
            _clienteUsuario.setCodigoIMEI(ImeiHelper.fetchImei());
            clienteUsuario.setFlagRealizandoPago(0);

            Log.i(this.getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(clienteUsuario));

            AppDao appDao = new AppDao(ActFlujoLogin355.this);
            // Database errors are reported to Crashlytics, and a failure inside reporting is only
            // printed.
            AppDao.ErrorListener errorListener = new AppDao.ErrorListener() {
                @Override
                public void onError(Exception exception) {
                    try {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            // The && short-circuits, so the master query batch runs only if inserting the client
            // returned true; a false from either step makes this return false.
            return appDao.insertClientFull(clienteUsuario, errorListener)
                    && appDao.executeBatch(_clienteUsuario.getLstQueryMaestro(), errorListener);
        } catch(Exception ex) {
            // Any exception, such as a failed cast of the result, is reported and leads to false,
            // so validarYGuardarUsuario shows its not-saved toast.
            try {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e(this.getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMessageDismissed(long idMensaje) {

        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(this.getClass().getSimpleName(), "info <process>: " + idMensaje);
        Log.i(this.getClass().getSimpleName(), "info <getIdHttpResultado>: " + getResultCode(idMensaje));

        // Routes each finished task by result code and then by process id: OK_MSG and OK_NOMSG
        // share the success branch, and ERROR_NOMSG and ERROR_MSG share the error branch.
        switch (getResultCode(idMensaje)) {
            case OK_MSG:
            case OK_NOMSG:
                Log.v("XXX", "Entro al primer caso");
                if (getModel(idMensaje).getProcessId() == tipoValidarCorreoAlt) {
                    BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getModel(idMensaje).getResult();

                // A null flujo is only logged; otherwise the value must be numeric text for
                // Integer.parseInt.
                if(clienteUsuario.getValues().getFlujo()!=null){
                    Log.v("XXX", "Entro al values");
                    int flujo = Integer.parseInt(clienteUsuario.getValues().getFlujo());
                    // Flujo 1 shows the password step and hides Facebook; 2 opens
                    // ActFlujoCorporativo355 with the activation code and the typed email; 3 opens
                    // ActFlujoRegistro355 with the email; any other value shows the server result
                    // in a toast.
                    if (flujo == 1){
                        Log.w("VALOR FLUJO: " ,clienteUsuario.getValues().getFlujo());
                        edt_contra.setVisibility(View.VISIBLE);
                        btnSiguiente.setVisibility(View.GONE);
                        btn_validar.setVisibility(View.VISIBLE);
                        cont_contra.setVisibility(View.VISIBLE);
                        ln_recuperarpass.setVisibility(View.VISIBLE);
                        btnfacebook.setVisibility(View.GONE);
                        Log.v("XXX", "CAJA TEXTO " + edt_email.getText());
                    }else if (flujo == 2){
                        Log.w("VALORFLUJO 2: " ,clienteUsuario.getValues().getFlujo());
                        Toast.makeText(getApplicationContext(), clienteUsuario.getResultado(), Toast.LENGTH_LONG).show();
                        Log.v("XXXCODIGO", "VALOR: " + clienteUsuario.getValues().getCodigoActivacion());
                        String codigoactivacion = clienteUsuario.getValues().getCodigoActivacion();
                        String emailacti = edt_email.getText().toString();
                        Intent i = new Intent(this, ActFlujoCorporativo355.class);
                        i.putExtra("codigovalor",codigoactivacion);
                        i.putExtra("emailvalor",emailacti);
                        startActivity(i);

                    }else if (flujo == 3){
                        String emailuser = edt_email.getText().toString().trim();
                        Log.w("VALOR FLUJO 3: " ,clienteUsuario.getValues().getFlujo());
                        Intent i = new Intent(this, ActFlujoRegistro355.class);
                        i.putExtra("emailuser",emailuser);
                        startActivity(i);
                    }
                    else{
                        Log.w("VALOR FLUJO: " ,clienteUsuario.getValues().getFlujo());
                        Toast.makeText(getApplicationContext(), clienteUsuario.getResultado(), Toast.LENGTH_LONG).show();
                    }
                }else{
                    Log.e("XXX", "Error tipo de flujo nulo");
                }

                } else if (getModel(idMensaje).getProcessId() == tipoValidarMaestros) {
                    BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getModel(idMensaje).getResult();
                    Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                    validarYGuardarUsuario(idMensaje);
                } else if (getModel(idMensaje).getProcessId() == tipoRecuperarClave) {
                    Log.i(this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                    mostrarRecuperacionEnviada(idMensaje);
                    // Runs after mostrarRecuperacionEnviada, so the confirmation layout replaces
                    // the login layout once the form has been reset.
                    lytCorreoEnviado.setVisibility(View.VISIBLE);
                    lytLogin.setVisibility(View.GONE);

                }else if (getModel(idMensaje).getProcessId() == tipoValidarRedSocial) {
                    Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:<PROCESS_VALIDAR_USUARIO_FACEBOOK>");
                    try {
                        // Before a social login is saved, deletes any cached photo file for the
                        // current application user's id; a failure is only logged and the save
                        // still runs.
                        String fileName = ImageUtils.getImagePath(getContext(), ImageUtils.PHOTO_PREFIX + ApplicationClass.getInstance().getUsuario().getIdCliente());
                        File file = new File(fileName);
                        if (file.exists()) {
                            file.delete();
                            Log.i("DELETE_FILE", "DELETE CORRECT");
                        }
                    } catch (Exception ex) {
                        Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
                        ex.printStackTrace();
                    }
                    validarYGuardarUsuario(idMensaje);
                }
                break;
            case ERROR_NOMSG:
            case ERROR_MSG:
                try{
                    // Full-login errors are only logged, while reset and social-login errors show
                    // the server text through mostrarErrorRespuesta; the try means a bad result
                    // only prints a stack trace.
                    if (getModel(idMensaje).getProcessId() == tipoValidarMaestros) {
                        Log.e("Validacion", "Error Conexion;");
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                    } else if (getModel(idMensaje).getProcessId() == tipoRecuperarClave) {
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        mostrarErrorRespuesta(idMensaje);

                    }else if (getModel(idMensaje).getProcessId() == tipoValidarRedSocial){
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_RED_SOCIAL>:");
                        mostrarErrorRespuesta(idMensaje);
                    }

                    getMessage(idMensaje).toUpperCase().contains("Usuario no existe".toUpperCase());
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        Log.i("FinalsubAccDesMensaje","Termino el flujo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /********************
         *
         * Recibiendo parametros
         *
         ********************/
        try {
            // Extras with key dato1 prefill and lock the email, hide the back button and start the
            // email check at once, so the flujo handling in onMessageDismissed runs without a tap
            // on Siguiente. The views are used right after super.onCreate and must be bound by
            // then; a NullPointerException here is caught and printed.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                emailExtra = bundle.getString("dato1");
                BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
                clienteUsuario.setEmail(emailExtra);

                edt_email.setText(emailExtra);
                edt_email.setEnabled(false);
                buttonAtras.setVisibility(View.GONE);

                new ValidarCorreoTask(this, clienteUsuario, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, tipoValidarCorreoAlt).start();
            }

        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // In reset mode, Back only returns to the login form; otherwise it asks for confirmation
        // before exiting the app.
        if (recuperandoClave) {
            recuperandoClave = false;
            actualizarVistaRecuperar();
            return;
        }

        String message = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
        Dialogs.showBottomSheetWithPositive(context, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exits through a new ActivityManager with false, while the instance dialog uses
                // getInstance() with true.
                new ActivityManager().exitApplication(contexto, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == btnSiguiente){
            validarUsuarioPorCorreo();
        }else if(v == btn_validar){
            Log.e("luis_sebas", "onClick: 2");
            validarUsuarioCompleto();
        }else if(v == buttonAtras){
            //Cambios para retroceder a ingreso de correo
            btnSiguiente.setVisibility(View.VISIBLE);
            // Together with the line above, these resets return to the email step that
            // initControls sets, clear reset mode and hide the instance button.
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
            mensajecabecera.setText(getString(R.string.str_msn_recibos_descuentos));
            recuperandoClave = false;
            actualizarBotonFacebook();

        }else if (v == btnRecuperarContra){
            // Each tap flips reset mode and redraws the form to match.
            if (recuperandoClave) {
                recuperandoClave = false;
                actualizarVistaRecuperar();
            } else {
                recuperandoClave = true;
                actualizarVistaRecuperar();

            }
        }else if(v == btnIngresar){
            hideKeyboard();  //Oculta el teclado
            // btnIngresar is visible only in reset mode, and there it sends the reset request.
            if(recuperandoClave){
                enviarRecuperacionClave();
            }
        }else if (v == btnRegresarLogin)  {
            lytCorreoEnviado.setVisibility(View.GONE);
            lytLogin.setVisibility(View.VISIBLE);
        }else if (v == btnInstancia) {
            // The boolean result is ignored; wrong credentials only show a toast.
            validarCredencialesInstancia();
        }
    }

    public void openMainScreen() {
        Intent serviceCreateIntent = new Intent(ActFlujoLogin355.this, ApplicationClass.getInstance().getServiceCreateClass());
        // CLEAR_TOP together with finish() takes this login screen off the stack, so Back from the
        // next screen does not return here.
        serviceCreateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(serviceCreateIntent);
        finish();
    }

    public void openHomeScreen(){
        Intent serviceCreateIntent = new Intent(ActFlujoLogin355.this, ApplicationClass.getInstance().getServiceCreateClass());
        serviceCreateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(serviceCreateIntent);
        finish();
    }

    private void registrarInfoOneSignal() {
        // Writes five values from the returned status object to the log under the tag SDOneSignal;
        // nothing is stored or sent.
        t0_2 status = h3_2.Y();

        Log.i("SDOneSignal", "getPermissionStatus().getEnabled() = " + status.d());
        Log.i("SDOneSignal", "getSubscriptionStatus().getSubscribed() = " + status.e());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserSubscriptionSetting() = " + status.a());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserId() = " + status.c());
        Log.i("SDOneSignal", "getSubscriptionStatus().getPushToken() = " + status.b());
    }
}
