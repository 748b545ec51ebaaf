package com.belrofen.taxi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.belrofen.taxi3222222.R;

import app.base.BaseActivity;
import pe.com.selnelia.binder.SDBindView;

/**
 * Screen where the passenger either keeps the experience view or offers their own fare, which is
 * returned to the caller as the activity result.
 */
public class ActOfertarTarifa extends BaseActivity {

    @SDBindView(R.id.aso_viewExperiencia)
    View viewExperiencia;

    @SDBindView(R.id.aso_viewExperienciaOferta)
    View viewExperienciaOferta;

    @SDBindView(R.id.aso_viewUsarOferta)
    View viewUsarOferta;

    @SDBindView(R.id.aso_viewSinOferta)
    View viewSinOferta;

    @SDBindView(R.id.aso_tilTarifa)
    TextInputLayout tilTarifa;

    @SDBindView(R.id.aso_btnOferta)
    View btnOferta;

    @Override
    protected void closeScreen() {
        onBackPressed();
    }

    /**
     * Reads and returns the fare under the same extra key, so a fare passed in shows up prefilled
     * and the trimmed value goes back with RESULT_OK.
     */
    @Override
    protected void initControls() {
        setContentView(R.layout.activity_ofertar_tarifa);

        setDisplayHomeAsUp(true);

        // Inicializar el toolbar
        setupToolbar(R.id.ar_toolbar, true);

        // Click Usar oferta
        viewUsarOferta.setOnClickListener(new View.OnClickListener() {
            // Swaps the panels so only the fare entry is visible, then focuses the field for
            // typing.
            @Override
            public void onClick(View view) {
                // Ocultar la vista de experiencia
                viewExperiencia.setVisibility(View.GONE);

                // Mostrar la vista para ofertar tarifa
                viewExperienciaOferta.setVisibility(View.VISIBLE);

                // Enfocar el cuadro de texto para ingresar la tarifa
                tilTarifa.getEditText().requestFocus();
            }
        });

        // Click no usar oferta
        viewSinOferta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling setResult, so the caller gets RESULT_CANCELED and no
                // fare.
                finish();
            }
        });

        // Boton para ofertar tarifa
        btnOferta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Obtener la tarifa ingresada por el pasajero
                String tarifa = tilTarifa.getEditText().getText().toString().trim();

                // Validar si ha ingresado una tarifa
                if(tarifa.isEmpty()) {
                    // Mostrar un mensaje de error
                    tilTarifa.setError("Ingrese una tarifa.");

                    // Blank or whitespace-only input keeps the screen open with the error shown,
                    // and no result is set.
                    return;
                }

                // Eliminar el mensaje si llego a tener un error
                tilTarifa.setError("");

                // Obtener el intent para enviar la informacion
                Intent intent = new Intent();

                // Guardar la tarifa
                intent.putExtra("KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA", tarifa);

                // Lanzar el resultado
                setResult(Activity.RESULT_OK, intent);

                // Finalizar esta actividad
                finish();
            }
        });

        // Obtener la tarifa recibida
        BaseBundle bundle = getIntent().getExtras();

        // Validar si contiene datos
        if(bundle != null) {
            // Obtener la tarifa (si tiene)
            String tarifa = bundle.getString("KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA", "");

            // Mostrar la tarifa en la vista
            tilTarifa.getEditText().setText(tarifa);
        }
    }

    /**
     * Leaving the fare entry: its error goes and the keyboard closes.
     */
    public void resetOfertaView() {
        tilTarifa.setError("");
        hideKeyboard();
    }

    /**
     * Back returns from the fare entry to the experience view, otherwise closes the screen; onCancel
     * routes here too.
     */
    @Override
    public void onBackPressed() {
        // Validar si la vista de ofertar tarifa esta visible
        if(viewExperienciaOferta.getVisibility() == View.VISIBLE) {
            resetOfertaView();

            // Mostrar la vista de experiencia
            viewExperiencia.setVisibility(View.VISIBLE);

            // Ocultar la vista de ofertar tarifa
            viewExperienciaOferta.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
