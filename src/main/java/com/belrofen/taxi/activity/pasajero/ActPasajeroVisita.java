/*
 * Collects a visitor passenger's name and phone, pre-filled from intent extras, and returns them
 * to the caller under the same extra keys used for company passengers. The fixed values are id
 * "0", I040 "1" and flag "2". Save checks the trimmed fields in order and stops at the first empty
 * one, showing an error on it. Once both are filled, a confirmation sheet is shown, and its
 * positive button sets the result and finishes.
 */
package com.belrofen.taxi.activity.pasajero;

import android.content.Intent;
import android.view.View;

import app.base.BaseActivity;
import app.dialog.Dialogs;

import com.google.android.material.textfield.TextInputLayout;
import com.belrofen.taxi3222222.R;

import pe.com.selnelia.binder.SDBindView;

public class ActPasajeroVisita extends BaseActivity implements View.OnClickListener {
    @SDBindView(R.id.apv_tilNombre)
    TextInputLayout apv_tilNombre;
    @SDBindView(R.id.apv_tilTelefono)
    TextInputLayout apv_tilTelefono;
    @SDBindView(R.id.apv_viewGuardar)
    View apv_viewGuardar;

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_pasajero_visita);
        setupToolbar(R.id.ahc_toolbar, true);

        apv_viewGuardar.setOnClickListener(this);

        //NOTE::. RECUPERANDO DATOS DEL PASAJERO SI ESQ TIENE.
        try {
            // A missing extras bundle throws here, and the catch leaves both fields blank.
            String laNombre = "" + getIntent().getExtras().getString("KEY_PASAJERO", "");
            getIntent().getExtras().getString("EXTRA_KEY_PASAJERO_CORREO");
            String elTelefono = "" + getIntent().getExtras().getString("ExtraKeyTelfPasajero", "");

            apv_tilNombre.getEditText().setText(laNombre);
            apv_tilTelefono.getEditText().setText(elTelefono);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == apv_viewGuardar) {
            final String nombre = apv_tilNombre.getEditText().getText().toString().trim();

            // Trimming means a name made only of spaces counts as empty.
            if (nombre.isEmpty()){
                apv_tilNombre.getEditText().requestFocus();
                apv_tilNombre.setError("Ingrese su nombre");
                return;
            } else apv_tilNombre.setError("");
            final String telefono = apv_tilTelefono.getEditText().getText().toString().trim();

            if (telefono.isEmpty()){
                apv_tilTelefono.getEditText().requestFocus();
                apv_tilTelefono.setError("Ingrese un número de teléfono");
                return;
            } else apv_tilTelefono.setError("");

            Dialogs.showBottomMessageWithPositive(this, "Los datos del pasajero se guardaron correctamente.",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is built only inside the confirmation's positive click,
                            // using the trimmed values captured at validation time.
                            Intent intent = new Intent();
                            intent.putExtra("ExtraKeyPasajero", nombre);
                            intent.putExtra("ExtraKeyIdPasajero", "0");
                            intent.putExtra("ExtraKeyCcPasajero", "");
                            intent.putExtra("ExtraKeyIdCcPasajero", "0");
                            intent.putExtra("ExtraKeyTelfPasajero", telefono);
                            intent.putExtra("ExtraKeyI040Pasajero", "1");
                            intent.putExtra("ExtraKeyFlagPasajero", "2");

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });



        }
    }
}
