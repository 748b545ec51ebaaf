/*
 * Lets the user pick one of three email addresses shown on screen and opens ActFlujoLogin355 with
 * the chosen address. onCreate first reads an optional user bean passed as JSON, then initControls
 * builds the screen, shows a one-time welcome dialog, makes sure configuration exists and clears
 * stored payment and service preferences. The first address also shows a bottom progress dialog,
 * which is closed when the activity resumes or is destroyed. Back asks for confirmation before
 * exiting the app, and activity results are forwarded to the Facebook callback manager.
 */
package com.belrofen.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.BottomAlertDialog;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import app.util.ActivityManager;
import app.util.PreferencesUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;
import config.ConfigUtils;

import app.base.BaseActivity;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;

import com.facebook.CallbackManager;

public class ActValidarEmailPruebaDemo extends BaseActivity {

    @SDBindView(R.id.io_email)
    TextView correoText;

    @SDBindView(R.id.io_email2)
    TextView correoText2;

    @SDBindView(R.id.io_email3)
    TextView correoText3;

    @SDBindView(R.id.item_list_email1)
    LinearLayout item_list_email;

    @SDBindView(R.id.item_list_email2)
    LinearLayout item_list_email2;

    @SDBindView(R.id.item_list_email3)
    LinearLayout item_list_email3;

    /**
     * Starts as an empty bean and is replaced in onCreate only when a user JSON extra is present.
     */
    private BeanClienteUsuario clientUser = new BeanClienteUsuario();

    /*
     * Si está activo, el botón back solo lo desactiva
     * sin mostrar el mensaje de salida de la aplicación
     * */
    private boolean exitPending = false;

    private boolean initialized = false;

    /**
     * Held so the exit click listener can pass the activity as a Context.
     */
    private Context context = this;

    /**
     * Created in initControls and fed every activity result in onActivityResult.
     */
    private CallbackManager resultHandler;

    private AlertDialog welcomeDialog;

    /**
     * Only the first address item sets this; onResume and onDestroy close it when it is still
     * showing.
     */
    private BottomSheetDialog progressDialog;

    @Override
    public void onMessageDismissed(long idCall) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        Log.i(getClass().getSimpleName(), "info <process>: " + idCall);

        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getResultCode(idCall));
    }

    @Override
    protected void initControls() {

        setContentView(R.layout.activity_pruebademo_email);

        // The three texts are read once, right after the layout is set, and those values are what
        // the click listeners send, so later changes to the views are not passed on.
        String correo = correoText.getText().toString();
        String correo2 = correoText2.getText().toString();
        String correo3 = correoText3.getText().toString();

        Log.i("XXXXXX", ""+correo);

        resultHandler = CallbackManager.Factory.create();

        //se muestra alerta de bienvenida
        DialogBuilder dialog = new DialogBuilder(this,
                R.layout.dialog_bienvenido);
        dialog.setFullWidth(true);
        // Welcome dialog appears only when login dialogs are enabled and the welcome flag has
        // never been saved; once accepted, the stored value "OK" keeps it from showing again.
        if (AppSettings.isLoginDialogShown(this)
                && PreferencesUtils
                .getSharedValue(this, "PREF_KEY_L_BIENVENIDO")
                .isEmpty()
        ) {
            ((Button) dialog.findView(R.id.dlg_bienvenido_aceptar)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferencesUtils.setSharedValue(
                                    getContext(),
                                    "PREF_KEY_L_BIENVENIDO",
                                    "OK");
                            // welcomeDialog is assigned just below before show, so it is set by
                            // the time this click can happen.
                            welcomeDialog.dismiss();
                        }
                    }
            );
            welcomeDialog = dialog.create();
            welcomeDialog.show();
        }

        // Configuration is written only on the first run that finds it missing.
        if (!ConfigUtils.isConfigured(getActivity())) {
            ConfigUtils.configure(getActivity());
        }

        item_list_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the progress sheet before starting the next activity keeps it visible
                // until this screen resumes.
                BottomAlertDialog bottomSheet = new BottomAlertDialog(ActValidarEmailPruebaDemo.this, R.layout.dialog_progressbar_carga);
                bottomSheet.setCancelable(true);
                bottomSheet.setStartExpanded(true);
                progressDialog = bottomSheet;
                progressDialog.show();

                Intent i = new Intent(ActValidarEmailPruebaDemo.this, ActFlujoLogin355.class);
                String est = "GAEA";
                Log.v("XXXXFX", est);
                // Every item sends its address under the same extra key, "dato1".
                i.putExtra("dato1",correo);
                startActivity(i);

            }
        });

        item_list_email2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ActValidarEmailPruebaDemo.this, ActFlujoLogin355.class);
                String est = "GAEA";
                Log.v("XXXXFX", est);
                i.putExtra("dato1",correo2);
                startActivity(i);
            }
        });

        item_list_email3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ActValidarEmailPruebaDemo.this, ActFlujoLogin355.class);
                String est = "GAEA";
                Log.v("XXXXFX", est);
                i.putExtra("dato1",correo3);
                startActivity(i);
            }
        });

        // Payment type, service type and card values are reset to empty strings on every
        // initControls call.
        PreferencesUtils.setSharedValue(getActivity(), "PREF_KEY_TIPO_PAGO", "");
        PreferencesUtils.setSharedValue(getActivity(), "PREF_KEY_TIPO_SERVICIO", "");

        PreferencesUtils.setSharedValue(getActivity(), "PREF_KEY_TOKEN_CARD", "");
        PreferencesUtils.setSharedValue(getActivity(), "PREF_KEY_TCARD", "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so Facebook login callbacks registered on this manager receive them.
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the launched activity closes the progress sheet left open by the first
        // item.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a destroyed
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // When the flag is set, one back press only clears it and nothing else happens.
        if (exitPending) {
            exitPending = false;
            return;
        }

        // Builds the exit prompt by putting the app name into the message string.
        String message = String.format(
                getString(R.string.msg_salir_aplicacion),
                getString(R.string.app_name)
        );
        Dialogs.showBottomSheetWithPositive(
                getActivity(),
                message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exits only after the user confirms in the bottom sheet.
                        new ActivityManager().exitApplication(context, false);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The flag is set and the user extra parsed before super.onCreate, so both are ready
        // before the base class builds the screen.
        setFlag(true);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            String jsonDataInString = bundle.getString("BeanUsuario");

            if(jsonDataInString != null) {
                // Replaces the default empty bean only when the "BeanUsuario" extra holds a
                // string.
                clientUser = BeanMapper.fromJson(jsonDataInString, BeanClienteUsuario.class);
            }
        }

        super.onCreate(savedInstanceState);

    }

}
