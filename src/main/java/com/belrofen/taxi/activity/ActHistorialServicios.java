/*
 * Shows the signed-in customer's past trips as a list that grows one page at a time, plus a
 * bottom-sheet detail for a tapped trip. initControls shows the loading view and calls
 * requestHistory, which starts a SOAP request. When the result message is dismissed,
 * onMessageDismissed passes the request id to loadHistory, which pulls the trip list out of the
 * result and hands it to showServices. showServices keeps the full list in allServices and gives
 * the adapter pageServices, which it extends by one page each time the adapter reports the end of
 * the list. A tap rebuilds the detail dialog and fills it from the tapped trip.
 */
package com.belrofen.taxi.activity;

import app.adapter.TripHistoryAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.util.AppConstants;
import app.util.TextUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;

import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.http.ClienteSoapService;

import app.dialog.BottomAlertDialog;

import util.ActivityHelper;
import app.taxi.AppSettings;
import config.ConfigUtils;
import app.util.DateUtils;
import app.taxi.Paginator;

public class ActHistorialServicios extends BaseActivity implements ItemClickListener {

    private TripHistoryAdapter adapter = null;
    /**
     * Rows currently given to the adapter; the load-more code changes this list and then sends
     * matching notify calls so the adapter's positions stay in step.
     */
    private ArrayList pageServices;
    /**
     * Full result of the last load; every page is cut from this list.
     */
    private ArrayList allServices;
    @SDBindView(R.id.ahc_listHistorial)
    RecyclerView rvListHistorial;

    private BottomSheetDialog dlgDetCarreras;

    private CircleImageView imgConductor;
    private TextView txtDirOrigen;
    private TextView txtDirDestino;
    private TextView txtFechaCarrera;
    private TextView txtTipoServicio;
    private TextView txtTotal;
    private TextView nombreConductor;
    private TextView placaVehiculo;
    private TextView contactoConductor;
    private View viewContacto;
    @SDBindView(R.id.ahc_layout_loading)
    View viewLoading;
    @SDBindView(R.id.ahc_layout_main)
    View viewMain;
    @SDBindView(R.id.ahc_layout_empty)
    View viewEmpty;
    /**
     * Rows added per page. For example, 12 trips are shown as 5, then 10, then 12.
     */
    private final int pageSize = 5;


    /**
     * Exactly one of the three views is visible. Loading wins whatever itemCount is; otherwise an
     * itemCount of 0 selects the empty view.
     */
    private void updateVisibility(boolean isLoading, int itemCount) {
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

    @Override
    public void onMessageDismissed(long idResultado) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Success and error codes both reach loadHistory, which falls back to an empty list, so an
        // error ends on the empty view instead of the spinner; any other code leaves the screen
        // unchanged.
        switch (getResultCode(idResultado)) {
            case OK_MSG:
            case OK_NOMSG:
                loadHistory(idResultado);
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                loadHistory(idResultado);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_historial_carreras);
        setFlag(ActivityHelper.getStyle(this));
        setupToolbar(R.id.ahc_toolbar, true);
        rvListHistorial.setLayoutManager(new LinearLayoutManager(this));
        // The loading view stays up until a result reaches showServices.
        updateVisibility(true, 0);
        requestHistory();
    }

    private void showServices(ArrayList services) {
        // A null list becomes an empty one, so the size and paging below need no null checks and
        // an itemCount of 0 selects the empty view.
        if (services == null) services = new ArrayList();
        int itemCount = services.size();

        try {
            // The list is serialized only to log it; a failure is caught so the list is still
            // shown.
            String json = pe.com.selnelia.bean.BeanMapper.toJson(services);
            Log.e(getClass().getSimpleName(), "BeanHistorialServicio  - " + json);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "BeanHistorialServicio  - " + e.getMessage());
        }

        ArrayList nuevaCarreras = new ArrayList<>();
        // Colocando servicios en memoria
        allServices = services;

        // First page of the pagination
        this.pageServices = new ArrayList();
        this.pageServices.addAll(Paginator.paginate(this.allServices, 1, this.pageSize));


        // Creando adaptadores de lista de servicos
        if (itemCount > 0) {
            // An adapter is created only when there are trips; with none, only the empty view is
            // shown.
            adapter = new TripHistoryAdapter(pageServices, ActHistorialServicios.this, rvListHistorial);
            // Loads the next page when the end of the list is reached
            adapter.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Stops once every trip is shown; without this, a progress row would be added
                    // again at each scroll to the end.
                    if (pageServices.size() == allServices.size()) return;

                    //add progress item
                    pageServices.add(null);
                    // The null entry is the progress row; it stays for the 2000 ms delay below
                    // before the next page replaces it.
                    adapter.notifyItemInserted(pageServices.size() - 1);

                    //load items
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //remove progress item
                            pageServices.remove(pageServices.size() - 1);
                            // After the removal, size equals the old index of the null row, so
                            // this notifies the correct position.
                            adapter.notifyItemRemoved(pageServices.size());

                            //add next page
                            int start = pageServices.size();
                            // The 1-based page number follows from the rows already shown: with 10
                            // shown, 10 / 5 + 1 = 3, which is the page after the first two.
                            pageServices.addAll(Paginator.paginate(allServices, start / pageSize + 1, pageSize));
                            // The count is the number of rows just added: with 12 trips and 10
                            // shown, 2 rows are inserted at positions 10 and 11.
                            adapter.notifyItemRangeInserted(start, pageServices.size() - start);
                            // Lets the adapter fire onLoadMore again.
                            adapter.setLoaded();
                        }
                    }, 2000);

                    System.out.println("load");
                }
            });
            rvListHistorial.setAdapter(adapter);
        }

        // Hides the loading view and picks the list or the empty view from the full trip count.
        updateVisibility(false, itemCount);
    }

    /**
     * Builds a new bottom sheet on each call and rebinds every detail field to it, so fillDetail
     * always writes into the dialog it is about to show.
     */
    private void initDetailDialog() {
        BottomAlertDialog bottomDialog = new BottomAlertDialog(this, R.layout.dialog_historial_carreras);
        bottomDialog.setCancelable(true);
        bottomDialog.setStartExpanded(true);
        dlgDetCarreras = bottomDialog;

        imgConductor = dlgDetCarreras.findViewById(R.id.dlg_hist_carr_photo);
        txtDirOrigen = dlgDetCarreras.findViewById(R.id.dlg_hist_carr_dir_o);
        txtDirDestino = dlgDetCarreras.findViewById(R.id.dlg_hist_carr_dir_d);
        txtFechaCarrera = dlgDetCarreras.findViewById(R.id.dlg_hist_carr_fserv);
        txtTipoServicio = dlgDetCarreras.findViewById(R.id.dlg_hist_carr_tserv);
        txtTotal = dlgDetCarreras.findViewById(R.id.dlg_hist_carr_totals);

        nombreConductor = dlgDetCarreras.findViewById(R.id.dlg_hist_nombre_conductor);
        placaVehiculo = dlgDetCarreras.findViewById(R.id.dlg_hist_placa_vehiculo);

        contactoConductor = dlgDetCarreras.findViewById(R.id.dlg_hist_numero_contacto);
        // The company phone is both shown and dialled; ACTION_DIAL opens the dialer with the
        // number filled in, without placing the call.
        contactoConductor.setText(AppSettings.getCompanyPhone(context));
        viewContacto = dlgDetCarreras.findViewById(R.id.dlg_hist_view_contacto);
        viewContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + AppSettings.getCompanyPhone(context)));
                startActivity(intent);
            }
        });

        // In whole-amount mode the contact row is hidden.
        if (ConfigUtils.isWholeAmountMode(context)) {
            viewContacto.setVisibility(View.GONE);
        } else {
            viewContacto.setVisibility(View.VISIBLE);
        }

    }

    private void requestHistory() {
        String jsUuid = String.valueOf(ApplicationClass.getInstance().getUsuario().getIdCliente());

        try {
            ClienteSoapService clienteSoapService = new ClienteSoapService(this);
            // The result is later read in loadHistory as a BeanHistorialCarrera.
            clienteSoapService.listarHistorialCarrera(jsUuid, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            // A failure is only logged, so the loading view stays visible.
            Log.e("ActHistorialServicios", "Error <subHistorialCarreras>: " + e.getMessage());
        }
    }


    private void loadHistory(long idRequest) {
        ArrayList<BeanHistorialCarreraDet> listHistorial = new ArrayList<>();
        try {
            // A failed cast or lookup is caught below, and the list stays empty.
            BeanHistorialCarrera obj = (BeanHistorialCarrera) getModel(idRequest).getResult();
            if (obj != null)
                listHistorial = obj.getListHistorialCarrera();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterHistCarreras>: " + e.getMessage());
        }
        // Runs even after an exception, so the loading view is always replaced.
        showServices(listHistorial);
    }

    @Override
    public void onItemClick(Object item) {
        // Mostrar detalle del servicio seleccionado
        showCarrera((BeanHistorialCarreraDet) item);
    }

    private void showCarrera(BeanHistorialCarreraDet obj) {
        initDetailDialog();
        fillDetail(obj);
    }

    private void fillDetail(BeanHistorialCarreraDet obj) {
        // The driver photo is looked up by driver id; the placeholder shows while it loads and
        // stays if the load fails.
        Glide.with(context)
                .load(ApplicationClass.getInstance().getFotoUrl(obj.getIdConductor()))
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(this.imgConductor);

        this.txtDirOrigen.setText(obj.getDirOrigen());
        this.txtDirDestino.setText(obj.getDirDestino());
        this.txtFechaCarrera.setText(DateUtils.formatDate(obj.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss"));
        this.txtTipoServicio.setText(obj.getTipoServicio());

        double totalServicio = obj.getTotalServicio();
        // A promotion is subtracted and the total is floored at zero: a total of 8.0 with a
        // promotion of 10.0 gives -2.0, shown as 0.
        if (obj.getPromocion() != null) {
            totalServicio = obj.getTotalServicio() - obj.getPromocion().getValorPromocion();
            if (totalServicio < 0) {
                totalServicio = 0;
            }
        }

        if (ConfigUtils.isWholeAmountMode(context)) {
            // In whole-amount mode the decimals are dropped, not rounded. The value goes through
            // its String form into BigDecimal, and intValue truncates, so 12.75 is shown as 12.
            int entero = new BigDecimal(String.valueOf(totalServicio)).intValue();
            this.txtTotal.setText(context.getString(R.string.ms_money).concat(String.valueOf(entero)));
        } else {
            // Otherwise the total is shown with two decimals after the currency text.
            this.txtTotal.setText(context.getString(R.string.ms_money).concat(String.valueOf(TextUtils2.formatDecimal(totalServicio, 2))));
        }

        this.nombreConductor.setText(obj.getNombreConductor());
        this.placaVehiculo.setText(obj.getPlacaMovil());

        dlgDetCarreras.show();
    }
}
