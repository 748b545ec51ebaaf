/*
 * Shows the client's promotions, lets the user register a promotion code through a dialog, and,
 * when opened for a service detail, returns the tapped promotion as JSON. initControls builds the
 * views and dialog, then starts the fetch task. Both background tasks report back through
 * onMessageDismissed, where process id 1 is the fetch and 2 is the code send. A successful send
 * closes the dialog and fetches again, so the list reflects the new promotion. Three panels
 * (loading, list, empty) take turns being visible.
 */
package com.belrofen.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PromotionAdapter;

import app.util.AppConstants;

import app.listener.ItemClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import util.ActivityHelper;
import config.ErrorMessages;

import app.base.BaseActivity;

import java.util.ArrayList;

import app.dialog.DialogBuilder;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.bean.BeanServerError;

import ai.GetPromocionesTask;
import ai.SendPromocionTask;

public class ActPromociones extends BaseActivity implements ItemClickListener {

    final Context context = this;

    /**
     * Passed to GetPromocionesTask; onMessageDismissed matches the literal 1, so both must change
     * together.
     */
    private final int requestCodeFetch = 1;

    /**
     * Passed to SendPromocionTask and matched as the literal 2 in onMessageDismissed.
     */
    private final int requestCodeSend = 2;

    private RecyclerView recyclerPromociones;

    private AlertDialog dialog;

    private EditText codeEditText;

    private TextInputLayout codeLayout;

    private PromotionAdapter adapter;

    @SDBindView(R.id.ap_layout_loading)
    View viewLoading;

    @SDBindView(R.id.ap_layout_main)
    View viewMain;

    @SDBindView(R.id.ap_layout_empty)
    View viewEmpty;

    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;

    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;

    @SDBindView(R.id.ve_message)
    TextView viewEmptyMessage;

    @SDBindView(R.id.vl_message)
    TextView viewLoadingMessage;

    @SDBindView(R.id.ap_addProcmocion)
    View viewAddPromocion;

    /**
     * Set from the "ExtraKeyIsServicioDetail" extra and false by default; only when true does
     * tapping a promotion close the screen with it as the result.
     */
    private Boolean isServicioDetail = false;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void closeScreen() {
        finishWithResult(RESULT_CANCELED, null);
    }

    @Override protected void initControls() {
        setContentView(R.layout.activity_promociones);

        setDisplayHomeAsUp(ActivityHelper.isHomeAsUpEnabled(this));

        setupToolbar(R.id.ap_toolbar, true);

        setupTexts();
        viewAddPromocion.setOnClickListener(view -> resetAndShowDialog());

        recyclerPromociones = findViewById(R.id.ap_listPromociones);
        recyclerPromociones.setLayoutManager(new LinearLayoutManager(this));

        // Order matters: the extras must be read before any item click, and buildDialog must run
        // before the add button can call resetAndShowDialog, which uses dialog, codeEditText and
        // codeLayout.
        readIntentExtras();
        buildDialog();
        loadPromociones();
    }

    // ===== PRIVATE - METHOD ======================================================================

    private void resetAndShowDialog() {
        // Clears the text and error from any earlier attempt so each opening starts blank.
        codeEditText.setText("");

        codeLayout.setErrorEnabled(false);

        dialog.show();

        showKeyboard(codeEditText);
    }

    private void setupTexts() {
        viewEmptyTitle.setText(getString(R.string.mp_promociones_empty_title));

        viewEmptyMessage.setText(getString(R.string.mp_promociones_empty_message));

        viewEmptyImage.setImageResource(R.drawable.vector_ic_label);

        viewLoadingMessage.setText(getString(R.string.mp_promociones_loading_message));
    }

    /**
     * Leaves exactly one panel visible: loading while a fetch runs, then the list if size > 0,
     * otherwise the empty panel. For example, (false, 0) shows only the empty panel.
     */
    private void updateVisibility(boolean isLoading, int size) {
        if (isLoading) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);

            if (size > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The intent is always set; the promotion extra is added only when one is given, so
     * closeScreen's null yields RESULT_CANCELED with no extras.
     */
    private void finishWithResult(int returnCode, BeanPromocion promoselect) {
        Intent intent = new Intent();

        if(promoselect!=null)
            intent.putExtra("ExtraKeyPromocionBean", BeanMapper.toJson(promoselect));


        setResult(returnCode, intent);

        finish();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            isServicioDetail = extras.getBoolean("ExtraKeyIsServicioDetail", false);
        }
    }

    /**
     * A new adapter is created only for a non-empty list; with an empty list the old adapter stays
     * but the list panel is hidden.
     */
    private void setAdapterList(ArrayList list) {
        int size = list.size();

        if (size > 0) {
            adapter = new PromotionAdapter(list, this);

            recyclerPromociones.setAdapter(adapter);
        }

        updateVisibility(false, size);
    }

    private void buildDialog() {
        DialogBuilder builder = new DialogBuilder(ActPromociones.this, R.layout.dialog_promocion, R.string.mp_promociones_dialog_title);

        builder.setPositiveButton(getString(R.string.mp_dlg_button_registrar), new View.OnClickListener() {
            @Override public void onClick(View v) {
                String code = codeEditText.getText().toString().trim();

                // An empty code shows the error and returns without dismissing, so the dialog
                // stays open for correction.
                if (code.isEmpty()) {
                    codeLayout.setError("Ingrese el código de promoción");
                    return;
                }

                sendActivation(code);
            }
        });

        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog = builder.create();

        codeEditText = (EditText) builder.findView(R.id.dp_code);

        codeLayout = (TextInputLayout) builder.findView(R.id.dp_code_msg);

    }

    private void dismissDialog() {
        // Clears any progress indicator before the dialog closes, for both cancel and successful
        // send.
        hideProgress();

        dialog.dismiss();
    }

    private void loadPromociones() {
        updateVisibility(true, 0);

        int idCliente = ApplicationClass.getInstance().getUsuario().getIdCliente();

        // The result arrives later through onMessageDismissed; until then the loading panel stays
        // visible.
        new GetPromocionesTask(ActPromociones.this, idCliente, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, requestCodeFetch).start();
    }

    private void sendActivation(String codeActivation) {
        int idCliente = ((ApplicationClass) getApplicationContext()).getUsuario().getIdCliente();

        BeanPromocionSend beanPromocionSend = new BeanPromocionSend();

        beanPromocionSend.setIdCliente(idCliente);
        beanPromocionSend.setActivacion(codeActivation);

        new SendPromocionTask(ActPromociones.this,
                beanPromocionSend,
                AppConstants.ActivityType.SD_COMPACT_ACTIVITY,
                requestCodeSend).start();
    }

    /**
     * Falls back to an empty list when the result is null or the cast or lookup throws, so a bad
     * response shows the empty panel instead of crashing.
     */
    @SuppressWarnings("unchecked") private void fillPromocionesAdapter(long accion) {
        ArrayList<BeanPromocion> list = new ArrayList<>();

        try {
            list = (ArrayList<BeanPromocion>) getModel(accion).getResult();

            if (list == null)  list = new ArrayList<>();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subLlenarAdapterPromociones>: " + e.getMessage());
        }

        setAdapterList(list);
    }

    /**
     * Back goes through closeScreen, so the caller receives RESULT_CANCELED.
     */
    @Override public void onBackPressed() {
        closeScreen();
    }

    // ===== ABSTRACT METHOD ==================================================================

    @Override public void onMessageDismissed(long accion) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");

        // Only success and silent-error codes are handled; any other result code is ignored here.
        switch (getResultCode(accion)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getModel(accion).getProcessId()) {
                    case 1: //  GET PROMOCIONES
                        fillPromocionesAdapter(accion);
                        break;
                    case 2: //  SEND PROMOCION
                        // Closes the dialog and fetches again so the newly activated promotion
                        // shows in the list.
                        dismissDialog();

                        loadPromociones();
                    break;
                }
                break;
            case ERROR_NOMSG:
                switch (getModel(accion).getProcessId()) {
                    case 1://  GET PROMOCIONES
                        // Updates the panels and then finishes the activity, so a failed fetch
                        // closes the screen.
                        fillPromocionesAdapter(accion);
                        finish();
                        break;

                    case 2: //  SEND PROMOCION
                        BeanServerError serverError = (BeanServerError)getModel(accion).getResult();
                        // Defaults to 0 when no server error object came back, and the message for
                        // that code is then shown under the input while the dialog stays open.
                        int codeError = 0;
                        if(serverError!=null){
                            codeError = serverError.getCodeError();
                        }
                        codeLayout.setError(ErrorMessages.getErrorMessage(codeError));
                    break;
                }
                break;
            default:
                break;
        }
    }

    // ===== PUBLIC - METHOD ===================================================================

    @Override public void onItemClick(Object object) {
        // Assumes the adapter passes a BeanPromocion; outside service detail mode the tap has no
        // effect.
        BeanPromocion promocion = (BeanPromocion) object;

        if (isServicioDetail) {
            Log.i(tag,"onItemSelected: NOE " + BeanMapper.toJson(promocion));
            finishWithResult(RESULT_OK, promocion);
        }
    }
}
