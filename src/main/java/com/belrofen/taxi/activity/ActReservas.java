/*
 * Shows the signed-in client's reservations in a list and lets the user open one in a detail
 * dialog and cancel it. initControls sets up the layout and sends a listing request tagged with
 * tipoListar. Results come back through onMessageDismissed, which routes by process id either to
 * fillAdapterFromResponse or, for a cancellation tagged with tipoCancelar, to a confirmation or an
 * error message. An item click stores the chosen reservation in detalleReserva, which the detail
 * dialog, the cancel request and the cancelled message all read. The detail dialog and its text
 * views are built once and rebound on each click, while the cancel confirmation is rebuilt every
 * time.
 */
package com.belrofen.taxi.activity;

import app.adapter.ReservationAdapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import app.util.AppConstants;
import app.util.TextUtils2;

import app.dialog.DialogBuilder;
import app.dialog.Dialogs;

import app.listener.ItemClickListener;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import util.ActivityHelper;
import config.ConfigUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.http.ClienteSoapService;


public class ActReservas extends BaseActivity implements ItemClickListener {

    @SDBindView(R.id.ar_listReserva)
    RecyclerView rvListReservas;

    @SDBindView(R.id.ar_layout_loading)
    View viewLoading;

    @SDBindView(R.id.ar_layout_main)
    View viewMain;

    @SDBindView(R.id.ar_layout_empty)
    View viewEmpty;

    final Context context = this;
    private TextView txtOrigen;
    private TextView txtDestino;
    private TextView txtFecha;
    private TextView txtTipoServicio;
    private TextView txtTipoPago;
    private TextView txtTotal;
    private TextView txtIdServicio;
    private ReservationAdapter adapterReservas;
    private AlertDialog dialogDetalle;
    private AlertDialog dialogCancelar;
    /**
     * Process ids passed to ClienteSoapService and compared with getProcessId() in
     * onMessageDismissed, so a cancel result (2) can be told apart from a listing result (1).
     */
    private int tipoCancelar = 2;
    private int tipoListar = 1;

    /**
     * Reservation from the last item click; onItemClick sets it before any dialog uses it, and the
     * cancel request reads it again later.
     */
    private BeanHistorialCarreraDet detalleReserva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Extracts the reservation list from the finished task's result. If the result is null or
     * reading it throws, the initial empty list is passed on, so the screen shows the empty view
     * instead of stalling.
     */
    private void fillAdapterFromResponse(long taskId) {
        BeanHistorialCarrera beanHistDet;
        ArrayList<BeanHistorialCarreraDet> listReservas = new ArrayList<>();
        try {
            beanHistDet = (BeanHistorialCarrera) getModel(taskId).getResult();
            if (beanHistDet != null) {
                listReservas = beanHistDet.getListHistorialCarrera();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterReservas>: " + e.getMessage());
        }
        setupAdapter(listReservas);
    }

    /**
     * Fills the detail dialog from detalleReserva; createDetalleDialog must have run first,
     * because it assigns every text view used here.
     */
    private void bindDetalleDialog() {
        dialogDetalle.setTitle(getString(R.string.mp_dlg_registro_reserva_nro) + String.valueOf(detalleReserva.getIdServicio()));
        txtIdServicio.setText(String.valueOf(detalleReserva.getIdServicio()));
        txtOrigen.setText(String.valueOf((detalleReserva.getDirOrigen())));
        txtDestino.setText(String.valueOf(detalleReserva.getDirDestino()));

        try{
            // Reorders a "date time" string to "first five time characters, then date": for
            // example "day 14:30:00" becomes "14:30 day". A value with no space, or with a time
            // part shorter than five characters, throws, and the catch then shows the raw value.
            String[] horaFecha = String.valueOf(detalleReserva.getDtfechaServicio()).split(" ");
            String str = horaFecha[1].substring(0,5) + " " + horaFecha[0];
            Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + str);
            txtFecha.setText(str);
        }catch (Exception ex){
            Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + ex.getMessage());
            txtFecha.setText(detalleReserva.getDtfechaServicio());
        }

        txtTipoServicio.setText(String.valueOf(detalleReserva.getTipoServicio()));
        txtTipoPago.setText(app.taxi.ServerConfig.getPaymentTypeDescription(this, detalleReserva.getTipoPago()));
        // On tablets and TVs the total is truncated to a whole number through BigDecimal.intValue,
        // so 12.75 shows as 12; elsewhere TextUtils2.formatDecimal keeps two decimals.
        if(ConfigUtils.isTablet(context) || ConfigUtils.isTv(context)){
            int totalServicio = ((new BigDecimal(String.valueOf(detalleReserva.getTotalServicio())).intValue()));
            txtTotal.setText(context.getString(R.string.ms_money).concat(String.valueOf(totalServicio)));
        }else{
            txtTotal.setText(context.getString(R.string.ms_money).concat(String.valueOf(TextUtils2.formatDecimal(detalleReserva.getTotalServicio(),2))));
        }
    }

    private void showErrorMessage() {
        Dialogs.showMessage(context, getString(R.string.msg_lo_sentimos_intente_nuevamente));
    }


    @Override
    protected void initControls() {
        setContentView(R.layout.activity_reservas);

        // Configuramos el toolbar
        setSupportActionBar(ActivityHelper.getToolbar(this));
        setupToolbar(R.id.ar_toolbar, true);

        // Configuramos la lista con LinearLayoutManager
        rvListReservas.setLayoutManager(new LinearLayoutManager(this));

        // Iniciamos la petición HTTP
        requestReservas();
    }

    @Override
    public void onItemClick(Object data) {
        detalleReserva = (BeanHistorialCarreraDet) data;
        // The dialog is built lazily on the first click and reused afterwards. Binding always
        // follows creation, because the text views only exist once the dialog has been built.
        if (dialogDetalle == null) {
            createDetalleDialog();
            bindDetalleDialog();
            showDetalleDialog();
        } else {
            bindDetalleDialog();
            showDetalleDialog();
        }
    }

    /**
     * Leaves exactly one of the loading, main and empty views visible: loading while isLoading is
     * true, otherwise main for a positive count and empty for zero.
     */
    private void updateViewState(boolean isLoading, int itemCount) {
        if (isLoading) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);
            if (itemCount > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An adapter is set only for a non-empty list; with zero items the RecyclerView keeps whatever
     * adapter it had, and only the empty view is shown. Cancelling is reachable only from an item
     * click, so adapterReservas has been set by then.
     */
    private void setupAdapter(ArrayList listReservas) {
        int totalItemCount = listReservas.size();
        if (totalItemCount > 0) {
            adapterReservas = new ReservationAdapter(listReservas, this);
            rvListReservas.setAdapter(adapterReservas);
        }
        updateViewState(Boolean.FALSE, totalItemCount);
    }

    private void showDetalleDialog() {
        // The neutral button is looked up after show(), since AlertDialog creates its buttons when
        // it is shown. It is visible only when the payment type equals 3.
        dialogDetalle.show();
        if (detalleReserva.getTipoPago() == 3) {
            dialogDetalle.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        } else {
            dialogDetalle.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
        }
    }

    /**
     * A new confirmation dialog is built on every call. Its listeners read the dialogCancelar
     * field, which is assigned before the dialog can be shown or clicked. Confirming dismisses the
     * dialog and sends the cancel request.
     */
    private void showCancelarConfirm() {
        DialogBuilder dialogBuilder = new DialogBuilder(context, getString(R.string.mp_reservas_cancelar));
        dialogBuilder.setPositiveButton(getString(R.string.mp_reservas_cancelar_si), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancelar.dismiss();
                requestCancelServicio();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.mp_reservas_cancelar_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancelar.dismiss();
            }
        });
        dialogCancelar = dialogBuilder.create();
        dialogCancelar.show();
    }

    private void createDetalleDialog() {
        // The close button only dismisses the dialog. The cancel button dismisses it and then
        // opens the confirmation, so the two dialogs are never on screen together.
        DialogBuilder dialogBuilder = new DialogBuilder(this, R.layout.dialog_registro_reservas);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_registro_reserva_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetalle.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_registro_reserva_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetalle.dismiss();
                showCancelarConfirm();
            }
        });
        dialogDetalle = dialogBuilder.create();
        txtOrigen = (TextView) dialogBuilder.findView(R.id.dlg_registro_reservas_dir_o);
        txtDestino = (TextView) dialogBuilder.findView(R.id.dlg_registro_reservas_dir_d);
        txtFecha = (TextView) dialogBuilder.findView(R.id.dlg_registro_reservas_fserv);
        txtTipoServicio = (TextView) dialogBuilder.findView(R.id.dlg_registro_reservas_tserv);
        txtTipoPago = (TextView) dialogBuilder.findView(R.id.dlg_registro_reservas_tpago);
        txtTotal = (TextView) dialogBuilder.findView(R.id.dlg_registro_reservas_totals);
        txtIdServicio = (TextView) dialogBuilder.findView(R.id.dlg_registro_reservas_txv_id_servicio);

    }

    private void showCancelledMessage() {
        // Once the user acknowledges the message, removePending is called on the adapter and the
        // view state is recomputed from the remaining item count, so an emptied list switches to
        // the empty view.
        Dialogs.showMessageWithPositive(context, getString(R.string.mp_reservas_reserva_cancelada), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterReservas.removePending();
                updateViewState(false, adapterReservas.getItems().size());
            }
        });
    }

    private void requestCancelServicio() {
        try {
            // Builds the cancel payload with state 10, empty reason text and reason id 0, then
            // serializes it to JSON. The request carries tipoCancelar so its result reaches the
            // cancel branch of onMessageDismissed. Exceptions are only logged, so a failure at
            // this point shows the user nothing.
            BeanEstadoServicio estado = new BeanEstadoServicio();
            estado.setIdServicio(detalleReserva.getIdServicio());
            estado.setEstado(10);
            estado.setMotivoCancelacion("");
            estado.setIdMotivoCancelacion(0);
            String strJson = BeanMapper.toJson(estado);
            new ClienteSoapService(this, tipoCancelar).cancelarServicio(strJson, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpCancelarReserva>: " + e.getMessage());
        }
    }

    private void requestReservas() {
        // Requests reservations for the current user's client id, tagged with tipoListar; the
        // result arrives later through onMessageDismissed.
        String idCliente = String.valueOf(ApplicationClass.getInstance().getUsuario().getIdCliente());
        try {
            new ClienteSoapService(this, tipoListar).listarReservas(idCliente, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subHttpListarReservas>: " + ex.getMessage());
        }

    }

    @Override
    public void onMessageDismissed(long taskId) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Both success codes and ERROR_NOMSG run fillAdapterFromResponse for a listing, so a
        // failed listing still reaches the list or empty state. A failed cancel shows the retry
        // message. Other result codes are not handled here.
        switch (getResultCode(taskId)) {
            case OK_MSG:
            case OK_NOMSG:
                if (getModel(taskId).getProcessId() == tipoListar) {
                    fillAdapterFromResponse(taskId);
                } else if (getModel(taskId).getProcessId() == tipoCancelar) {
                    showCancelledMessage();
                }
                break;
            case ERROR_NOMSG:
                if (getModel(taskId).getProcessId() == tipoListar) {
                    fillAdapterFromResponse(taskId);
                } else if (getModel(taskId).getProcessId() == tipoCancelar) {
                    showErrorMessage();
                }
                break;
        }
    }

}
