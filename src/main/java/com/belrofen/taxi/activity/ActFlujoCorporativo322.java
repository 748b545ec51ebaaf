/*
 * Checks a four-digit verification code typed into separate one-character fields against the code
 * passed in the launching intent, and on a match opens ActRegistroCorporativo with the corporate
 * email. initControls loads the expected code and the email from the intent extras into
 * edt_reg_num_veri and emailCorpo. It then chains the digit fields so that focus moves forward as
 * digits are typed and back as they are cleared. The back key asks before exiting the application,
 * while the on-screen back button opens ActFlujoLogin322.
 */
package com.belrofen.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.util.ActivityManager;

import com.belrofen.taxi3222222.R;

import app.base.BaseActivity;

import app.dialog.Dialogs;

import pe.com.selnelia.binder.SDBindView;

public class ActFlujoCorporativo322 extends BaseActivity implements View.OnClickListener {

    @SDBindView(R.id.edt_num_veri_one)
    EditText edtNumeroVerOne;
    @SDBindView(R.id.edt_num_veri_two)
    EditText edtNumeroVerTwo;
    @SDBindView(R.id.edt_num_veri_three)
    EditText edtNumeroVerThree;
    @SDBindView(R.id.edt_num_veri_four)
    EditText edtNumeroVerFour;
    @SDBindView(R.id.edt_reg_num_verifi)
    EditText edt_reg_num_veri;

    @SDBindView(R.id.btnCodEmail)
    Button btnCodEmail;

    @SDBindView(R.id.emailCorpo)
    EditText emailCorpo;
    @SDBindView(R.id.btnPrimeraPantalla)
    View buttonAtras;
    /**
     * Number of characters that fills one digit field; reaching it moves focus to the next field.
     */
    private int digitLength = 1;
    private boolean exitPending = false;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_flujo_corporativo_322);
        btnCodEmail.setOnClickListener(this);
        buttonAtras.setOnClickListener(this);
        edtNumeroVerOne.requestFocus();
        loadCodigoFromIntent();
        loadEmailFromIntent();

                // Each field is linked to its neighbours; a null next on the fourth field and a
                // null previous on the first mark the two ends of the chain.
                linkDigitFields(edtNumeroVerOne, edtNumeroVerTwo, null);
                linkDigitFields(edtNumeroVerTwo, edtNumeroVerThree, edtNumeroVerOne);
                linkDigitFields(edtNumeroVerThree, edtNumeroVerFour, edtNumeroVerTwo);
                linkDigitFields(edtNumeroVerFour, null, edtNumeroVerThree);

    }

    // Moves focus to the next digit field once filled, and back to the previous one when cleared.
    private void linkDigitFields(final EditText current, final EditText next, final EditText previous) {
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // With digitLength 1, typing "7" into the second field gives length 1 and focus
                // jumps to the third; the fourth has no next field, so focus stays there.
                if ((next != null) && (current.getText().toString().length() == digitLength)) {
                    next.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the only digit of the third field leaves it empty and sends focus back
                // to the second; the first has no previous field, so it keeps focus.
                if((previous != null) && (current.getText().toString().isEmpty())) {
                    previous.requestFocus();
                }
            }
        });
    }

    private void loadCodigoFromIntent() {
        try{
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                // The expected code from the "codigovalor" extra is held in edt_reg_num_veri,
                // which onClick compares against; without extras the field is left unchanged.
                String value = bundle.getString("codigovalor");
                edt_reg_num_veri.setText(value);
                Log.i("VALORLLEGADOCODIGO", "codigo");

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void loadEmailFromIntent() {
        try{
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                String value = bundle.getString("emailvalor");
                emailCorpo.setText(value);
                Log.i("VALORLLEGADOEMAIL", "email " + value);

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // When exitPending is set, the press only clears it; otherwise a bottom sheet asks for
        // confirmation and its positive action exits the whole application, so a back press never
        // just finishes this screen.
        if (exitPending) {
            exitPending = false;
            return;
        } else {
            String message = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
            Dialogs.showBottomSheetWithPositive(context, message, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ActivityManager().exitApplication(context, false);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        if (v == btnCodEmail) {
            // The four fields are joined in order and compared exactly: "1","2","3","4" gives
            // "1234", while an empty field shortens the string, e.g. "123", and the check fails
            // with a toast.
            String codVeri = edtNumeroVerOne.getText().toString() + edtNumeroVerTwo.getText().toString() +
                    edtNumeroVerThree.getText().toString() + edtNumeroVerFour.getText().toString();
            if (codVeri.equals(edt_reg_num_veri.getText().toString())) {
                Log.v("XXX", "codVeri es correcto");
                Intent intent = new Intent(this, ActRegistroCorporativo.class);
                // The registration screen is started with FLUJO2 set to 2 and the email under
                // "correocorpflujo2"; finish() is not called, so this screen stays below it.
                intent.putExtra("FLUJO2",2);
                intent.putExtra("correocorpflujo2",emailCorpo.getText().toString());
                Log.v("XXXCORREOFLUJO2", "correo " +emailCorpo.getText().toString());
                startActivity(intent);
            }else{
                Toast.makeText(context, "El código es incorrecto", Toast.LENGTH_LONG).show();

            }


        } else if (v == buttonAtras){
            // Opens the login screen as a new activity without finishing this one.
            Intent atras = new Intent(this, ActFlujoLogin322.class);
            startActivity(atras);
        }
    }
}
