/*
 * Android screen where a user enters a payment card and registers it. `initControls` inflates the
 * form, adds input masks and click handlers, pre-fills the account email and opens an email
 * confirmation dialog. Pressing save runs local checks (field presence, CVV length, Luhn, expiry).
 * It then either gets a token through `CardTokenTask` or `WompiCardRegistrationTask`, or saves
 * directly. Each token callback passes into `savePaymentInfo`, which starts `SaveCardTask`.
 * `onMessageDismissed` reads that task's outcome and, on success, finishes with `RESULT_OK`.
 */
package com.belrofen.taxi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.taxi.ApplicationClass;

import app.base.BaseActivity;
import util.ActivityHelper;
import app.taxi.AppSettings;
import app.taxi.CardNumberValidator;
import app.taxi.PaymentProvider;
import app.util.AppConstants;
import app.dao.AppDao;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import mask.CardInputMaskWatcher;
import app.payment.SaveCardTask;
import ui.ToastUtils;

import java.util.Calendar;
import java.util.Date;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanIP;
import pe.com.renlerel.bean.culqui.BeanCulquiCard;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.bean.wompi.BeanWompiCard;
import pe.com.renlerel.http.CardTokenTask;
import pe.com.renlerel.http.WompiCardRegistrationTask;

/**
 * Acts as its own click listener for the four action views and as the callback target for both
 * card token tasks, so every asynchronous result comes back into this activity.
 */
public class ActRegistrarTarjeta extends BaseActivity
        implements CardTokenTask.CardTokenCallback,
        WompiCardRegistrationTask.WompiRegisterListener,
        View.OnClickListener {

    private final int REQUEST_CODE  = 1;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_email)
    EditText registrar_tarjeta_email;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_card_number)
    EditText txtCardNumber;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_card_mm)
    EditText txtCardMMYYYY;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_card_cvv)
    EditText txtCardCVV;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_card_name)
    EditText txtCardName;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_card_dni)
    EditText txtCardDNI;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_card_bank)
    AutoCompleteTextView txtCardBank;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_btn_guardar)
    View viewSaveCard;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_scan_card)
    View viewScanCard;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_cvv_info)
    View viewCVVInfo;

    @SDBindView(com.belrofen.taxi3222222.R.id.registrar_tarjeta_bank_info)
    View viewBankInfo;

    /**
     * Fixed suggestions shown in the bank field's dropdown through the adapter built in
     * `initControls`.
     */
    private static final String[] BANK_NAMES = {
        "Bcp", "Scotiabank", "Continental", "Interbank"
    };

    @Override
    protected void initControls() {
        new AppDao(context);
        setContentView(com.belrofen.taxi3222222.R.layout.activity_registrar_tarjeta);
        setFlag(ActivityHelper.getStyle(this));
        setupToolbar(com.belrofen.taxi3222222.R.id.art_toolbar, true);

        // Máscara de formato para el número de la tarjeta.
        txtCardNumber.addTextChangedListener(CardInputMaskWatcher.create(txtCardNumber, "#### #### #### ####"));
        // Máscara de formato para la fecha de vencimiento.
        txtCardMMYYYY.addTextChangedListener(CardInputMaskWatcher.create(txtCardMMYYYY, "##/##"));

        viewScanCard.setOnClickListener(this);
        viewSaveCard.setOnClickListener(this);
        viewCVVInfo.setOnClickListener(this);
        viewBankInfo.setOnClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                BANK_NAMES
        );
        txtCardBank.setAdapter(adapter);
        //Llenar email de la cuenta

        String email = String.valueOf(ApplicationClass.getInstance().getUsuario().getEmail());
        registrar_tarjeta_email.setText(email);
        showEmailConfirmDialog();
    }
    /**
     * Kept as a field so the button listeners can dismiss it. It is assigned before `show()`, so
     * it is set by the time either button can be clicked.
     */
    private AlertDialog emailDialog;
    public void showEmailConfirmDialog() {
        DialogBuilder builder = new DialogBuilder(getContext(), com.belrofen.taxi3222222.R.layout.dialog_confirmar_email);
        builder.setCancelable(true);

        builder.setFullWidth(true);
        // Both buttons are cast to `Button` but kept as `View`, since only click handling and
        // background colour are needed.
        View btn_regresar = (Button) builder.findView(com.belrofen.taxi3222222.R.id.btn_regresar);
        View btn_verificar = (Button) builder.findView(com.belrofen.taxi3222222.R.id.btn_verificar);
        btn_verificar.setBackgroundColor(context.getResources().getColor(com.belrofen.taxi3222222.R.color.colorButtoncardview2));

        btn_regresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back only closes the dialog; the screen stays open with the pre-filled
                // email.
                emailDialog.dismiss();
            }
        });

        btn_verificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailDialog.dismiss();
            }
        });

        emailDialog = builder.create();
        emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, so the user has to use one of its two
        // buttons.
        emailDialog.setCanceledOnTouchOutside(false);
        emailDialog.show();

    }



    /**
     * The returned `Intent` carries no extras; the caller learns only whether the card was saved
     * (`RESULT_OK`) or the user left (`RESULT_CANCELED`).
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    private void submitCulquiCard() {
        String cardNumber = txtCardNumber.getText().toString().replace(" ", "").trim();
        // Indexing `[1]` on the split assumes the expiry contains "/". `validateCardForm` runs
        // before this, and it only parses the expiry when the text is longer than three
        // characters.
        String expMonth = txtCardMMYYYY.getText().toString().split("/")[0];
        // This path sends a four-digit year, e.g. "07/27" becomes month "07" and year "2027".
        String expYear = "20"+txtCardMMYYYY.getText().toString().split("/")[1];
        String cvv = txtCardCVV.getText().toString();

        BeanCulquiCard cardInfo = new BeanCulquiCard();
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getUsuario();

        cardInfo.setCard_number(cardNumber);
        cardInfo.setExpiration_year(expYear);
        cardInfo.setExpiration_month(expMonth);
        cardInfo.setCvv(cvv);
        cardInfo.setEmail(usuario.getEmail());

        showProgress("Validando la tarjeta...", -1L);
        // The progress shown with id -1L stays open until `onResult` or `onError` calls
        // `endProcess(-1L)`.
        new CardTokenTask(getBaseContext(), this, cardInfo).start();
    }

    private void submitWompiCard() {
        String cardNumber = txtCardNumber.getText().toString().replace(" ", "").trim();
        String expMonth = txtCardMMYYYY.getText().toString().split("/")[0];
        // Unlike `submitCulquiCard`, the year is sent as the two typed digits, e.g. "27" rather
        // than "2027". This path also sends the cardholder name.
        String expYear = txtCardMMYYYY.getText().toString().split("/")[1];
        String cvv = txtCardCVV.getText().toString();
        String name = txtCardName.getText().toString();

        BeanWompiCard cardInfo = new BeanWompiCard();
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getUsuario();

        cardInfo.setCard_number(cardNumber);
        cardInfo.setExpiration_year(expYear);
        cardInfo.setExpiration_month(expMonth);
        cardInfo.setCvv(cvv);
        cardInfo.setCard_holder(name);
        cardInfo.setEmail(usuario.getEmail());

        showProgress("Validando la tarjeta...", -1L);
        new WompiCardRegistrationTask(getBaseContext(), this, cardInfo).start();
    }

    /**
     * Common end of every save path. `token` is the gateway token, or "" on the direct path.
     * `acceptance` and `at` are used only when `AppSettings.usesWompi` is true; the other callers
     * pass null for both. The stored year is always four digits.
     */
    private void savePaymentInfo(String token, String acceptance, Date at) {
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getUsuario();

        BeanCardPaymentInfo item = new BeanCardPaymentInfo();
        item.setIdCliente(usuario.getIdCliente());
        item.setNroTarjeta(txtCardNumber.getText().toString().replace(" ", "").trim());
        item.setNombreTarjeta(txtCardName.getText().toString());
        item.setFechaTarjetaAnio("20"+txtCardMMYYYY.getText().toString().split("/")[1]);
        item.setFechaTarjetaMes(txtCardMMYYYY.getText().toString().split("/")[0]);
        // The raw CVV is stored only when neither tokenizing gateway is enabled; with a token, the
        // CVV is not kept.
        if (!AppSettings.usesCulqui(context)) {
            if (!AppSettings.usesWompi(context))
                item.setCvvTarjeta(txtCardCVV.getText().toString());
        }
        item.setIdToken(token);

        if(AppSettings.usesWompi(context)) {
            item.setAcceptance(acceptance);
            item.setProvider(PaymentProvider.WOMPI.getCode());
            item.setExpire_at(at);
        }

        item.setDni(txtCardDNI.getText().toString());
        item.setFullName(usuario.getNombreCompleto());
        item.setEmail(usuario.getEmail());
        item.setPhone(usuario.getCelular());

        // The third argument is 3, the same process id that the first branch of
        // `onMessageDismissed` handles to toast success and close the screen.
        SaveCardTask task = new SaveCardTask(ActRegistrarTarjeta.this,
                AppConstants.ActivityType.SD_COMPACT_ACTIVITY,
                3, item);
        task.start(new Void[0]);
    }

    /**
     * Returns true only if every check passes. Each failure shows its own message: empty fields,
     * bad CVV, bad card number, or bad month or year from `validateExpiration`.
     */
    private boolean validateCardForm() {
        String cardNumber = txtCardNumber.getText().toString();
        cardNumber = cardNumber.replace(" ", "");

        String expMonth = txtCardMMYYYY.getText().toString().trim();
        String expYear="";
        // The year is only parsed when the text is longer than three characters. For partial input
        // like "07/" `expYear` stays "", and the user sees the empty-field message.
        if(expMonth.length()>3) {
            expYear = "20" + expMonth.split("/")[1];
            expMonth = expMonth.split("/")[0];
        }
        String holderName = txtCardName.getText().toString();
        String cvv = txtCardCVV.getText().toString();
        if(cardNumber.length() > 0 && expMonth.length() > 0 && expYear.length() > 0 && holderName.length() > 0 && cvv.length() > 0) {
            // A three-digit CVV is accepted under every setting. A four-digit CVV passes only when
            // `AppSettings.usesWompi` is true; other lengths always get the CVV-invalid message.
            if(cvv.length() == 3) {
                if(CardNumberValidator.isValidLuhn(cardNumber))
                    return validateExpiration(expMonth, expYear);
                else {
                    Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_card_invalid));
                    return false;
                }
            } else {
                // The `cvv.length() == 3` test cannot match here because the outer branch already
                // handled it. In effect this accepts four digits, e.g. "1234" with Wompi enabled
                // goes on to the Luhn check.
                if(AppSettings.usesWompi(this) && (cvv.length() == 3 || cvv.length() == 4)) {
                    if(CardNumberValidator.isValidLuhn(cardNumber))
                        return validateExpiration(expMonth, expYear);
                    else
                        Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_card_invalid));
                } else
                    Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_card_cvv_invalid));
            }
            // Reached when the Wompi branch above finds a failed Luhn check or a rejected CVV.
            return false;
        } else {
            Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_card_empty));
            return false;
        }
    }

    /**
     * Compares with today's date. `Calendar.MONTH` is zero-based, hence the +1. With today in May
     * 2025: "04" and "2025" fail with the month message, "13" and "2026" fail with the month
     * message, "01" and "2026" pass, and any year 2024 fails with the year message.
     */
    private boolean validateExpiration(String expMonth, String expYear) {
        Calendar calendar = Calendar.getInstance();
        int calendarYear = calendar.get(Calendar.YEAR);
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;

        int cardMonth = Integer.parseInt(expMonth);
        int cardYear = Integer.parseInt(expYear);

        if(cardYear == calendarYear) {
            if (cardMonth >= calendarMonth && cardMonth <= 12) {
                return true;
            } else {
                Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_card_month_invalid));
                return false;
            }
        } else if(cardYear > calendarYear) {
            if (cardMonth >= 1 && cardMonth <= 12) {
                return true;
            } else {
                Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_card_month_invalid));
                return false;
            }
        } else {
            Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_card_year_invalid));
            return false;
        }
    }

    /**
     * Runs when a task's result message is closed. For process 3 (saving the card), both OK codes
     * toast success and finish with `RESULT_OK`. `ERROR_MSG` shows a generic server error, and
     * `ERROR_NOMSG` shows the server's own text from the `BeanGeneric` result.
     */
    @Override
    public void onMessageDismissed(long idResultado) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje idResultado " + getResultCode(idResultado).toString());
        if(getModel(idResultado).getProcessId() == 3) {
            Log.v(this.getClass().getSimpleName(), "PROCESS_POST_METHOD_PAYU");
            Log.v(this.getClass().getSimpleName(), "BeanGeneric " + BeanMapper.toJson(getModel(idResultado).getResult()));
            switch (getResultCode(idResultado)) {
                case OK_MSG:
                    ToastUtils.show(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_server_ok));
                    finishWithResult(Activity.RESULT_OK);
                    return;
                case OK_NOMSG:
                    ToastUtils.show(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_server_ok));
                    finishWithResult(Activity.RESULT_OK);
                    return;
                case ERROR_MSG:
                    Dialogs.showMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_server_error));
                    return;
                case ERROR_NOMSG:
                    BeanGeneric bean = (BeanGeneric) getModel(idResultado).getResult();
                    Dialogs.showMessage(this, bean.getResultado());
                    return;
            }
        } else if(getModel(idResultado).getProcessId() == 1) {
            Log.v(this.getClass().getSimpleName(), "PROCESS_POST_METHOD_PAYU");
            Log.v(this.getClass().getSimpleName(), "BeanGeneric " + BeanMapper.toJson(getModel(idResultado).getResult()));
            switch (getResultCode(idResultado)) {
                case OK_MSG:
                case OK_NOMSG:
                    BeanIP bean = (BeanIP) getModel(idResultado).getResult();
                    break;
                case ERROR_MSG:
                case ERROR_NOMSG:
                    ToastUtils.show(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_pago_server_error));
                    return;
            }
        }
    }

    /**
     * Failure path for the token tasks: closes the progress opened with id -1L and shows the
     * message as given, leaving the form filled so the user can retry.
     */
    @Override
    public void onError(String message) {
        endProcess(-1L);
        Dialogs.showMessage(this, message);
    }

    @Override
    public void onResult(Object data) {
        endProcess(-1L);
        if(data != null) {
            BeanCulquiCard item = (BeanCulquiCard) data;
            savePaymentInfo(item.getId(), null, null);
        } else {
            Toast.makeText(this, "Hubo un problema con la pasarela de pagos, por favor vuelva a intentar", Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void onSuccess(BeanWompiCard result) {
        endProcess(-1L);
        if(result != null) {
            // The expiry value is wrapped in quotes so the JSON mapper reads it as a JSON string
            // and converts it to a `Date`.
            savePaymentInfo(result.getToken(), result.getAcceptance(), BeanMapper.fromJson("\"" + result.getExpire_at() + "\"", Date.class));
        } else {
            Toast.makeText(this, "Hubo un problema con la pasarela de pagos, por favor vuelva a intentar", Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Finishes with `RESULT_CANCELED` instead of the default back behaviour, so the caller
        // always gets an explicit result code.
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Tells the clicked view apart by reference against the bound fields; the scan-card view has
     * an empty branch and does nothing.
     */
    @Override
    public void onClick(View view) {
        if(view == viewScanCard) {

        } else if(view == viewSaveCard) {
            // Eliminar los focus
            clearInputFocus();
            // On a failed check the form stays open; the message comes from `validateCardForm`.
            if(validateCardForm()) {
                // Wompi is checked before Culqui, so if both settings are on, the Wompi path is
                // used. With neither on, the card is saved directly with an empty token and the
                // raw CVV.
                if(AppSettings.usesWompi(context)) {
                    submitWompiCard();
                } else if(AppSettings.usesCulqui(context)) {
                    submitCulquiCard();
                } else {
                    savePaymentInfo("", null, null);
                }
            } else {
                return;
            }
        } else if(view == viewCVVInfo) {
            // The CVV and bank help buttons only open bottom messages; they never change the form.
            Dialogs.showBottomMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_registrar_cvv_info));
        } else if(view == viewBankInfo) {
            Dialogs.showBottomMessage(this, getString(com.belrofen.taxi3222222.R.string.mp_metodo_registrar_bank_info));
        }
    }
}
