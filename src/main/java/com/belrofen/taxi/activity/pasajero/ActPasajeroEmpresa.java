/*
 * Searches the company's passengers by name, lets the user pick and confirm one, and returns its
 * data to the calling activity as string extras. The search runs through PassengerSearchTask with
 * process id 1. Its result arrives in onMessageDismissed, which fills the RecyclerView or shows
 * the empty view. The phone dialog is built once in initControls and shown only when the chosen
 * passenger has no phone. Its accept button stores the typed number on selectedPasajero and calls
 * returnSelectedPasajero again, which then finishes. selectedPasajero must already be set by
 * onItemClick before either path returns a result.
 */
package com.belrofen.taxi.activity.pasajero;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PassengerAdapter;
import app.base.BaseActivity;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;

import app.listener.ItemClickListener;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanPasajero;
import task.PassengerSearchTask;
import app.util.AppConstants;

// Usado para seleccionar un pasajero corporativo de la empresa.
public class ActPasajeroEmpresa extends BaseActivity implements View.OnClickListener, ItemClickListener {

    @SDBindView(R.id.acp_btnBuscarPasajero)
    View btnBuscar;
    @SDBindView(R.id.acp_edtBusquedaPasajeroEmpresa)
    EditText edtBusqueda;
    @SDBindView(R.id.acp_rcvPasajero)
    RecyclerView rcvPasajero;

    @SDBindView(R.id.ahc_layout_empty)
    View viewEmpty;
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;
    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;


    private PassengerAdapter adapter;
// usado para almacenar el seleccionado para ser retornado al llamador del intent
    private BeanPasajero selectedPasajero;
    private EditText edtTelfPax;
    private AlertDialog dlgTelefono;

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_pasajero_empresa);
        setupToolbar(R.id.ahc_toolbar, true);

        rcvPasajero.setLayoutManager(new LinearLayoutManager(this));

        //NOTE::. RECUPERANDO DATOS DEL PASAJERO SI ESQ TIENE.
        try {
            // Prefixing with "" keeps the value a non-null String. A missing extras bundle throws,
            // the exception is caught below, and the toolbar subtitle is simply left unset.
            String laNombre = "" + getIntent().getExtras().getString("KEY_PASAJERO", "");
            if (!laNombre.trim().isEmpty()) {
                setToolbarSubtitle(laNombre);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnBuscar.setOnClickListener(this);
        // The keyboard's search action goes through the same path as tapping the button and
        // returns true to consume the event; other actions return false and keep their default
        // handling.
        edtBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnBuscar.performClick();
                    return true;
                }
                return false;
            }
        });
        // Only the empty view's image and text are set here; which of the list and the empty view
        // is visible is decided later by showResults.
        showEmptyState();

        // The dialog is created here but not shown. dlgTelefono and edtTelfPax must exist before
        // returnSelectedPasajero can reach dlgTelefono.show().
        showPhoneDialog();
    }

    private void showEmptyState() {
        viewEmptyImage.setImageResource(R.drawable.ic_view_search_person);
        viewEmptyTitle.setText(getString(R.string.mp_no_se_encontraron_resultados));
    }

    @Override
    public void onClick(View v) {
        if (v == btnBuscar)
            searchPasajero(edtBusqueda.getText().toString());
    }

    @Override
    public void onItemClick(Object o) {
// fue seleccionado
        selectedPasajero = (BeanPasajero) o;
        confirmPasajero(selectedPasajero);
    }

// Devuelve al llamador el resultado de la seleccion de un pasajero.
    public void confirmPasajero(BeanPasajero pasajero){
        final String message = "¿Deseas asignar a " + pasajero.getNombreCompleto() + " como pasajero?";

        Dialogs.showBottomSheetWithPositive(context, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedPasajero(RESULT_OK);
            }
        });
    }

    private void returnSelectedPasajero(int resultCode){
        Intent intent = new Intent();
        // Every value is returned as a String extra, so the numeric ids are converted first. The
        // flag "2" and the empty email are fixed for corporate passengers.
        String idStr = Integer.toString(selectedPasajero.getIdPasajero());
        String ccIdStr = Integer.toString(selectedPasajero.getIdCentroCosto());
        String i040Str = Integer.toString(selectedPasajero.getI040_Visita());

        intent.putExtra("ExtraKeyPasajero", selectedPasajero.getNombreCompleto());
        intent.putExtra("ExtraKeyIdPasajero", idStr);
        intent.putExtra("ExtraKeyCcPasajero", selectedPasajero.getCentroCosto());
        intent.putExtra("ExtraKeyIdCcPasajero", ccIdStr);
        intent.putExtra("ExtraKeyTelfPasajero", selectedPasajero.getTelefono());
        intent.putExtra("ExtraKeyI040Pasajero", i040Str);
        intent.putExtra("ExtraKeyFlagPasajero", "2");
        intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", "");

        // The result is set before the phone check. On the dialog path, the accept button calls
        // this method again, and that second call replaces the result with one that carries the
        // typed phone.
        setResult(resultCode, intent);
        // A null or empty phone opens the phone dialog instead of finishing. For example,
        // getTelefono() returning "" keeps the activity open.
        if (selectedPasajero.getTelefono() != null && !selectedPasajero.getTelefono().equals("")) {
            finish();
        } else {
            dlgTelefono.show();
        }

    }

    private void showResults(List lsPasajeros) {

        // A new adapter is created for each non-empty search. With zero results the list is hidden
        // and the empty view is shown instead.
        if ((lsPasajeros.size() > 0)) {
            adapter = new PassengerAdapter(lsPasajeros, this, ActPasajeroEmpresa.this);
            rcvPasajero.setAdapter(adapter);
            rcvPasajero.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            rcvPasajero.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showPhoneDialog(){
        DialogBuilder fitBuilder = new DialogBuilder(ActPasajeroEmpresa.this, R.layout.dialog_celular, R.string.msg_detalle_del_servicio);

        fitBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telefono = edtTelfPax.getText().toString();
                // Only an exactly empty string is rejected. The text is not trimmed, so a value of
                // spaces passes.
                if (telefono.equals("")) {
                    ToastUtils.show(ActPasajeroEmpresa.this.context, "Porfavor ingresar un numero de celular");
                } else {
                    dlgTelefono.dismiss();
                    // The number is written onto the selected passenger so the repeated
                    // returnSelectedPasajero call passes its phone check and finishes.
                    selectedPasajero.setTelefono(telefono);
                    returnSelectedPasajero(RESULT_OK);
                }
            }
        });

        dlgTelefono = fitBuilder.create();

        // The field is looked up from the builder's layout so the accept handler can read it when
        // clicked.
        edtTelfPax = (EditText) fitBuilder.findView(R.id.res_cal_edt_celular);
    }

    private void searchPasajero(String text){
        BeanPasajero beanPasajero = new BeanPasajero();
        // The search is scoped to the logged-in user's client and company ids, with the typed text
        // as the name filter. Process id 1 is what onMessageDismissed checks before loading
        // results.
        beanPasajero.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
        beanPasajero.setIdEmpresa(ApplicationClass.getInstance().getUsuario().getIdEmpresa());
        beanPasajero.setApellidoNombre(text);

        new PassengerSearchTask(this, beanPasajero, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 1).start();
    }

    private void loadAdapterFromResponse(long transid) {
        List<BeanPasajero> pasajeros = new ArrayList<>();
        try {
            // Any failure here, such as a failed cast or a missing model, is logged and leaves the
            // list empty, so showResults falls back to the empty view.
            BeanPasajero pasajero = (BeanPasajero) getModel(transid).getResult();

            if(pasajero != null){
                pasajeros = pasajero.getListaPasajero();
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subLlenarAdapterPasajero>: " + e.getMessage());
        }

        showResults(pasajeros);
    }

    // Se dispara cuando aparece un mensaje de error y luego es removido.
    @Override
    public void onMessageDismissed(long transid) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");

        // Only successful results whose process id is 1 update the list. Error results change
        // nothing on screen.
        switch (this.getResultCode(transid)) {
            case OK_MSG:
            case OK_NOMSG:
                if (this.getModel(transid).getProcessId() != 1) {
                    break;
                }
                loadAdapterFromResponse(transid);
                break;

            case ERROR_NOMSG:
            case ERROR_MSG:
                this.getModel(transid).getProcessId();
                break;

            default:
                break;
        }
    }
}
