/*
 * Collects a phone number through a country-code picker and asks a server to send an SMS
 * verification code. On a successful reply it slides the number panel aside so the user can type a
 * four-digit code into four single-character fields. Codes from server replies are kept in
 * receivedCodes. A typed code, or one posted on SmsCodeBus, is accepted when it equals
 * ServerConfig.buildTimeCode() or matches a stored code. An accepted code saves the number, then
 * either returns it to the caller or opens a screen chosen by the ConfigUtils variant flags.
 * Resends are gated by a countdown timer and the counters sendAttempts and maxAttempts.
 */
package com.belrofen.taxi.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import app.util.AppConstants;
import app.util.PreferencesUtils;

import com.belrofen.taxi3222222.R;

import util.ActivityHelper;
import app.taxi.AppSettings;
import config.ConfigUtils;
import app.taxi.ServerConfig;

import androidx.core.content.ContextCompat;

import events.SmsCodeBus;

import app.base.BaseActivity;

import ui.ToastUtils;

import app.dialog.BottomAlertDialog;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.http.SendSmsTask;

public class ActVerificarTelefono extends BaseActivity  implements Observer {

    @SDBindView(R.id.viewPhone)
    View viewPhone;

    @SDBindView(R.id.btn_reenviar)
    Button btnReenviarCodigo;

    @SDBindView(R.id.btn_validar)
    View btnVerificarCode;

    @SDBindView(R.id.btn_comp_tele)
    Button btnComprobarTelefono;

    @SDBindView(R.id.avc_txvStandbyTime)
    TextView standby;

    @SDBindView(R.id.edt_reg_num_tel)
    AppCompatEditText edtNumeroTel;

    @SDBindView(R.id.edt_reg_num_veri_one)
    EditText edtNumeroVerOne;

    @SDBindView(R.id.edt_reg_num_veri_two)
    EditText edtNumeroVerTwo;

    @SDBindView(R.id.edt_reg_num_veri_three)
    EditText edtNumeroVerThree;

    @SDBindView(R.id.edt_reg_num_veri_four)
    EditText edtNumeroVerFour;

    @SDBindView(R.id.lblterminosypoliticas)
    TextView lblterminosypoliticas;

    @SDBindView(R.id.lblverificarnumero)
    TextView lblverificarnumero;

    @SDBindView(R.id.cbxPoliticas)
    CheckBox cbxPoliticas;
    @SDBindView(R.id.detalles_envio_ccp_country)
    CountryCodePicker vBSS_CountryPicker;

    /**
     * Only one timer runs at a time: it is cancelled before being replaced and again in onDestroy,
     * so its callbacks stop touching views once the activity is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Passed unchanged to SendSmsTask on every request; nothing here changes it.
     */
    private int requestType = 1;
    /**
     * Length of the resend countdown; the 15000 default is overwritten in initControls from
     * AppSettings.
     */
    private int timeoutMillis = 15000;
    private int maxAttempts;
    /**
     * Set to 1 by the first send and incremented by each resend. With maxAttempts = 3, resends run
     * at 1, 2 and 3 (reaching 4), after which the SMS option in the dialog calls returnPhoneResult
     * instead.
     */
    private int sendAttempts = 0;

    /**
     * Accumulates every code returned by successful replies, so a code from an earlier send still
     * validates after a resend; replaced by an empty list whenever the panel is hidden.
     */
    private List receivedCodes = new ArrayList();
    /**
     * Chooses between the first-send and resend URLs; the verify-number button resets it to false,
     * and requestVerificationCode sets it true after each use.
     */
    private boolean isResend = false;
    /**
     * Number of characters a code field must hold before focus jumps to the next one.
     */
    private int codeLength = 1;

    /**
     * True while the code-entry panel is shown; onBackPressed reads it to decide between closing
     * and sliding back.
     */
    private boolean panelShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // java.util.Observable keeps a strong reference to each observer, so this must stay paired
        // with deleteObserver in onDestroy or the bus would hold the destroyed activity.
        SmsCodeBus.getInstance().addObserver(this);

        // Without LinkMovementMethod the links in the terms label would not respond to taps.
        lblterminosypoliticas.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onDestroy() {
        SmsCodeBus.getInstance().deleteObserver(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_verificar_telefono);
        setFlag(ActivityHelper.getStyle(this));
        setupTermsCheck();

        // Chains the four code fields: each moves focus forward when filled and back when emptied;
        // the first has no previous field and the last has no next.
        setupCodeField(edtNumeroVerOne, edtNumeroVerTwo, null);
        setupCodeField(edtNumeroVerTwo, edtNumeroVerThree, edtNumeroVerOne);
        setupCodeField(edtNumeroVerThree, edtNumeroVerFour, edtNumeroVerTwo);
        setupCodeField(edtNumeroVerFour, null, edtNumeroVerThree);

        timeoutMillis = AppSettings.getSmsResendIntervalMs(context);
        maxAttempts = AppSettings.getSmsRetryCount(context);

        //Numero Telefono
        vBSS_CountryPicker.registerCarrierNumberEditText(edtNumeroTel);
        Log.v("XXX subSetControles", "edtNumeroTel " + edtNumeroTel);
        // The validity listener only logs; the send decision uses isValidFullNumber at click time
        // instead.
        vBSS_CountryPicker.setPhoneNumberInputValidityListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(CountryCodePicker countryCodePicker, boolean isValid) {

                Log.d(tag, countryCodePicker.getPhoneNumber() + " " + (isValid ? "is valid" : "not valid"));
            }
        });

        // Enter is consumed by returning true, so its only effect is clearing the hint.
        edtNumeroTel.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    edtNumeroTel.setHint("");
                    return true;
                }
                return false;
            }
        });
        // checkTestPhoneRoute may start another activity, but this handler keeps running.
        // loadVerificationTask starts the SMS retriever before the request goes out, so it is
        // already listening when the message arrives.
        btnComprobarTelefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validar
                checkTestPhoneRoute();
                loadVerificationTask();


                // A fresh check always uses the first-send URL and restarts the attempt count at
                // 1.
                isResend = false;
                sendAttempts = 1;
                String code = vBSS_CountryPicker.getFullNumberTrim();
                edtNumeroVerOne.setText("");
                edtNumeroVerOne.requestFocus();
                String sinCaracteres = edtNumeroTel.getText().toString().trim();

                String s = edtNumeroTel.getText().toString();

                // Only a number the picker accepts triggers a request; otherwise an empty field
                // and a malformed one get different messages, and focus returns to the number
                // field.
                if (vBSS_CountryPicker.isValidFullNumber()) {
                    //Enviar
                    btnReenviarCodigo.setEnabled(false);
                    btnReenviarCodigo.setBackgroundTintList(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colortextoiniciarsesion));
                    btnReenviarCodigo.setTextColor(ContextCompat.getColor(ActVerificarTelefono.this, R.color.colortextodesvolveraenviar));
                    requestVerificationCode(code.trim());
                    String numeroCodigo = vBSS_CountryPicker.getFullNumberTrim();
                    lblverificarnumero.setText("+ " + numeroCodigo);
                } else {
                    if (sinCaracteres.isEmpty()) {
                        edtNumeroTel.requestFocus();
                        Dialogs.showMessage(getContext(), getString(R.string.mp_verificar_telefono_empty));
                    } else {
                        edtNumeroTel.requestFocus();
                        Dialogs.showMessage(getContext(), getString(R.string.mp_verificar_telefono_incorrecto));
                    }
                }
            }
        });
        btnReenviarCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSmsDialog();
            }
        });
        // Concatenates the fields in order; an empty field adds nothing, so a partly filled code
        // yields a shorter string that can only match a stored code of that length.
        btnVerificarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Valida el numero enviado
                String uno = edtNumeroVerOne.getText().toString();
                String dos = edtNumeroVerTwo.getText().toString();
                String tres = edtNumeroVerThree.getText().toString();
                String cuatro = edtNumeroVerFour.getText().toString();

                String code = uno + dos + tres + cuatro;

                Log.v("Accion btn", "btnVerificarCode");
                validateCode(code);
            }
        });

    }

    /**
     * Compares the raw field text, spaces included, with the literal "999 999 991". Each variant
     * check runs independently, so every variant flag that is true starts its own activity. The
     * intent built with FLAG_ACTIVITY_CLEAR_TOP is replaced inside each branch, so the started
     * activities carry no flags.
     */
    public void checkTestPhoneRoute() {
        String s = edtNumeroTel.getText().toString();
        Intent appViajesC = new Intent(this, ActChoose.class);
        appViajesC.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (ConfigUtils.isChooseVariant(context)) {
            if (Objects.equals(s, "999 999 991")) {
                appViajesC = new Intent(context, ActChoose.class);

                startActivity(appViajesC);
            }
        }

        if (ConfigUtils.isOfferLoginVariant(context)) {
            if (Objects.equals(s, "999 999 991")) {
                appViajesC = new Intent(context, ActLogin.class);
                startActivity(appViajesC);
            }
        }

        if (ConfigUtils.isFlow355Variant(context)) {
            if (Objects.equals(s, "999 999 991")) {
                appViajesC = new Intent(context, ActFlujoLogin355.class);
                startActivity(appViajesC);

            }
        }
    }

    /**
     * Back only finishes the activity when hasCallingActivity() is true and the code panel is
     * hidden; in every other case it slides the number panel back and clears the stored codes and
     * number.
     */
    @Override
    public void onBackPressed() {
        if (hasCallingActivity()) {
            if (!panelShown) {
                finish();
            } else {
                animatePanel(false);
            }
        } else {
            animatePanel(false);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        String code = String.valueOf(o);
        validateCode(code);

        Log.v("XXX VerificarTeleupdate", "GAA code received");

    }

    @Override
    protected void onMessageDismissed(long data) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(this.getClass().getSimpleName(), "info <process>: " + data);
        Log.i(this.getClass().getSimpleName(), "info <getIdHttpResultado>: " + getResultCode(data));

        // The three error result codes only show a toast and leave the panel, timer and buttons as
        // they were; every other result code counts as success.
        switch (getResultCode(data)) {
            case ERROR_MSG:
            case ERROR_NOMSG:
            case ALGUNERROR:
                showSmsError();
                return;
            default:
                // A null reply or a null code still opens the panel and starts the timer, but adds
                // nothing to receivedCodes, so only the build-time code could validate.
                BeanVerificacionTelefono response = (BeanVerificacionTelefono) getModel(data).getResult();
                if (response != null && response.getCodigoVerificacion() != null) {
                    String code = response.getCodigoVerificacion();

                    receivedCodes.add(code);
                    Log.e("verificacionTelefono", "Resposne code received");
                }
                animatePanel(true);

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Ticks once a second. For example, 7999 ms left gives 7 whole seconds, padded to
                // "07" so the display keeps two digits.
                countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        String timer = "" + millisUntilFinished / 1000;
                        if (timer.length() == 1) {
                            timer = "0" + timer;
                        }

                        // The choose and flow-355 variants show the seconds in the standby label;
                        // the offer-login variant formats them into the resend button text.
                        if (ConfigUtils.isChooseVariant(context) || ConfigUtils.isFlow355Variant(context)) {
                            standby.setText(timer);
                        }
                        if (ConfigUtils.isOfferLoginVariant(context)) {
                            String countDown = getString(R.string.mp_verificar_reenviar_sms, timer);
                            btnReenviarCodigo.setText(countDown);
                        }
                    }

                    public void onFinish() {
                        // Once sendAttempts exceeds maxAttempts the label switches to the skip
                        // text, matching showSmsDialog, which then returns the result instead of
                        // resending.
                        String countDown = (sendAttempts > maxAttempts) ?
                                getString(R.string.mp_verificar_reenviar_sms_omitir) :
                                getString(R.string.mp_verificar_reenviar_sms_text);

                        standby.setText(countDown);
                        if (ConfigUtils.isOfferLoginVariant(context)) {
                            btnReenviarCodigo.setText(countDown);
                        }

                        btnReenviarCodigo.setEnabled(true);
                        btnReenviarCodigo.setBackgroundTintList(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colorButtonNoVerificacion));
                        btnReenviarCodigo.setTextColor(ContextCompat.getColor(ActVerificarTelefono.this, R.color.background_white));
                    }
                }.start();

                // Verification is enabled only after a successful send, and focus with the
                // keyboard moves to the first code field.
                btnVerificarCode.setEnabled(true);

                edtNumeroVerOne.requestFocus();
                showKeyboard(edtNumeroVerOne);

        }
    }

    /**
     * The number is saved before either branch. A caller receives the field text as typed, without
     * the country code, under "EXTRA_KEY_NUMERO_TELEFONO" with RESULT_OK; otherwise the next
     * screen opens.
     */
    private void returnPhoneResult() {
        saveVerifiedPhone();


        if (!hasCallingActivity()) {
            goToNextScreen();
            Log.v("XXXgoTo", "!isActivityForResult");
        } else {
            Intent data = new Intent();
            data.putExtra("EXTRA_KEY_NUMERO_TELEFONO", edtNumeroTel.getText().toString());
            Log.v("XXXgoTo", "Numero " + edtNumeroTel.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Removes hyphens and trims the ends, but inner spaces stay. Exceptions are only printed, so
     * navigation continues even if saving fails.
     */
    private void saveVerifiedPhone() {
        try {
            String preferenciaGuardar = edtNumeroTel.getText().toString();
            Log.i(this.getClass().getSimpleName(), "subGuardarVerificacionTelefono info preferenciaGuardar:[" + preferenciaGuardar + "]");
            preferenciaGuardar = preferenciaGuardar.replace("-", "").trim();
            PreferencesUtils.setSharedValue(context, "VerificarTelefono", preferenciaGuardar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True slides viewPhone left by the full screen width, revealing the code entry; false brings
     * it back to zero. Each call waits 500 ms before animating. The height is only logged, and the
     * listener only calls super.
     */
    private void animatePanel(boolean flag) {
        panelShown = flag;
        if (!flag) {
            // Hiding discards every stored code, so codes from earlier sends no longer validate
            // after going back.
            receivedCodes = new ArrayList();
            edtNumeroTel.setText("");

            Log.v("XXX subHide", "Mensaje subHide");
        }

        // Animacion Panel
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.i(this.getClass().getSimpleName(), "subPrepareAnimator.ejeY[" + (float) height + "]");

        viewPhone.animate()
                .setStartDelay(500)
                .translationX(flag ? -width : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                })
                .start();

    }

    /**
     * Builds a request with an empty code and the full number. The URL is picked before isResend
     * is set true, so only the first call after the verify-number button uses the first-send URL.
     * Any exception is only logged and sends nothing.
     */
    private void requestVerificationCode(String phoneNumber) {
        try {
            Log.i(this.getClass().getSimpleName(), "INFO <subHttpComprobarTelefono>: nroTelefono " + phoneNumber);
            BeanVerificacionTelefono request = new BeanVerificacionTelefono();
            request.setCodigoVerificacion("");
            request.setNroTelefono(phoneNumber);
            request.setVersionApp("36.3.3");

            String message = "";
            if (!isResend) {
                message = AppSettings.getSmsUrl(context);
                Log.e("mensaje", "Mensaje" + message);
            } else {
                message = AppSettings.getSmsResendUrl(context);
                Log.v("XXX reenvio", "Mensaje" + message);
            }
            isResend = true;

            new SendSmsTask(context, request, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, requestType, message).start();


        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    private void setupTermsCheck() {

        // Choose and flow-355 variants start with the button disabled in pale red and enable it
        // only while the terms box is checked; every other variant enables it at once and ignores
        // the box.
        Boolean aBoolean = ConfigUtils.isChooseVariant(context) || ConfigUtils.isFlow355Variant(context);
        if (aBoolean) {
            btnComprobarTelefono.setEnabled(false);
            btnComprobarTelefono.setBackgroundColor(Color.rgb(245, 109, 109));
            cbxPoliticas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        btnComprobarTelefono.setEnabled(true);
                        btnComprobarTelefono.setBackgroundColor(Color.parseColor("#FA2025"));
                    } else {
                        btnComprobarTelefono.setEnabled(false);
                        btnComprobarTelefono.setBackgroundColor(Color.rgb(245, 109, 109));
                    }
                }
            });
        } else {
            btnComprobarTelefono.setEnabled(true);
        }

    }

    /**
     * With codeLength 1, typing a digit into field two moves focus to field three, and deleting
     * field two's digit moves focus back to field one. The length must equal codeLength exactly,
     * so a field holding two characters does not advance.
     */
    private void setupCodeField(EditText currentPos, EditText nextPos, EditText prePos) {
        currentPos.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (nextPos != null && currentPos.getText().toString().length() == codeLength) {
                    nextPos.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
                if (prePos != null && currentPos.getText().toString().isEmpty()) {
                    prePos.requestFocus();
                }
            }
        });
    }

    private void validateCode(String code) {
        try {
            // Valida el codigo recibido

            Log.v("XXX validateCode", "GAA " + receivedCodes.size());
            // Accepts when the code equals the trimmed build-time code or its trimmed form matches
            // any stored code ignoring case. Exceptions are printed and count as neither outcome.
            if (!code.equals(ServerConfig.buildTimeCode().trim()) && !existSMSCode(code.trim())) {
                Dialogs.showMessage(context, getString(R.string.mp_verificar_codigo_incorrecto));
            } else {
                Log.v("XXX validateCode2", "GAA code accepted");
                returnPhoneResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVerificationTask() {
        // Starts the Play services SMS retriever; success and failure are both ignored here.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Only the SMS option does work: it resends while sendAttempts is at most maxAttempts, and
     * past that it accepts the number without a code. Cancel and the telephone option only
     * dismiss.
     */
    private void showSmsDialog() {
        BottomAlertDialog dialog = new BottomAlertDialog(this, R.layout.dialog_enviar_sms, "¿Para quién es el servicio?");
        dialog.setCancelable(true);

        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dlg_view_SMS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendAttempts <= maxAttempts) {
                    loadVerificationTask();
                    sendAttempts++;

                    btnReenviarCodigo.setEnabled(false);
                    btnReenviarCodigo.setBackgroundTintList(ContextCompat.getColorStateList(ActVerificarTelefono.this, R.color.colortextoiniciarsesion));
                    btnReenviarCodigo.setTextColor(ContextCompat.getColor(ActVerificarTelefono.this, R.color.colortextodesvolveraenviar));
                    edtNumeroVerOne.setText("");
                    edtNumeroVerOne.requestFocus();

                    String code = vBSS_CountryPicker.getFullNumberTrim();

                    requestVerificationCode(code.trim());
                } else {
                    returnPhoneResult();
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dlg_view_telefono).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showSmsError() {
        ToastUtils.show(this, "Hubo un error en el envio del SMS " + "Por favor intente otra vez");
    }

    /**
     * Linear case-insensitive scan that stops at the first match; an empty list gives false.
     */
    private boolean existSMSCode(String incomingCode) {
        boolean exist = false;
        ArrayList<String> selectedCodes = (ArrayList) receivedCodes;
        for (String currentCode : selectedCodes) {
            Log.v("XXX existSMSCode", "GAA " + receivedCodes.size());
            if (incomingCode.equalsIgnoreCase(currentCode)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Defaults to ActRegistroParticular with FLAG_ACTIVITY_CLEAR_TOP. The variant checks run in
     * order, each overriding the last, so offer-login wins if several flags are true, and any
     * replacement intent carries no flags.
     */
    private void goToNextScreen() {
        Intent intent;
        intent = new Intent(this, ActRegistroParticular.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (ConfigUtils.isChooseVariant(context)) {
            intent = new Intent(context, ActChoose.class);
        }

        if (ConfigUtils.isFlow355Variant(context)) {
            intent = new Intent(context, ActFlujoLogin355.class);
        }

        if (ConfigUtils.isOfferLoginVariant(context)) {
            intent = new Intent(context, ActLogin.class);
        }
        startActivity(intent);
        finish();
    }


}
