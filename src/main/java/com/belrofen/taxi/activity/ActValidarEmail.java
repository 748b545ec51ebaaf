/*
 * Shows a paged list of the user's ride-history entries in a RecyclerView. initControls hides the
 * main view and sends a SOAP request; when its message is dismissed, onMessageDismissed pulls the
 * result by call id, and showHistorial keeps the full list while feeding the adapter five entries
 * per page. Scrolling to the end adds a placeholder row, and two seconds later that row is
 * replaced by the next page. Tapping an entry opens a bottom progress dialog.
 */
package com.belrofen.taxi.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EmailListAdapter;
import app.dialog.BottomAlertDialog;
import app.util.AppConstants;

import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;

import com.belrofen.taxi.ApplicationClass;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belrofen.taxi3222222.R;

import util.ActivityHelper;
import app.taxi.Paginator;

import app.base.BaseActivity;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.http.ClienteSoapService;

public class ActValidarEmail extends BaseActivity implements ItemClickListener {

    @SDBindView(R.id.ahc_layout_emails)
    View viewMain;

    @SDBindView(R.id.lytContainerEmails)
    LinearLayout lytContainerEmails;

    @SDBindView(R.id.ahc_listEmailUser)
    RecyclerView rvListHistorial;

    @SDBindView(R.id.containerProgressBarEmail)
    LinearLayout containerProgressBarEmail;

    private BottomSheetDialog bottomSheet;

    private EmailListAdapter adapter;
    private ArrayList<BeanHistorialCarreraDet> displayedList;
    private ArrayList<BeanHistorialCarreraDet> fullList;
    /**
     * Page size used both for the first page and to work out which page to fetch next when
     * scrolling.
     */
    private final int PAGE_SIZE = 5;


    @Override
    public void onMessageDismissed(long idCall) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Success and error codes take the same path, so an error still ends in showHistorial,
        // with an empty list when no result can be read.
        switch (getResultCode(idCall)) {
            case OK_MSG:
            case OK_NOMSG:
                loadHistorialCarreras(idCall);
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                loadHistorialCarreras(idCall);
                break;
        }
    }

    private void updateVisibility(boolean mostrarProgress,
                                  int totalRegistros) {

        // While loading, the whole list area is hidden; afterwards it appears only when at least
        // one record came back, so zero records leaves it hidden.
        if (mostrarProgress) {
            viewMain.setVisibility(View.GONE);
        } else {
            viewMain.setVisibility(totalRegistros > 0 ? View.VISIBLE : View.GONE);
        }
    }


    private void loadHistorialCarreras(long idCall) {
        // Starts empty so that a null result or a failed cast still reaches showHistorial with a
        // list.
        ArrayList<BeanHistorialCarreraDet> listBeanHistCarrerasDet = new  ArrayList<>();
        try {
            BeanHistorialCarrera beanRes = (BeanHistorialCarrera) getModel(idCall).getResult();

            if (beanRes != null) {
                listBeanHistCarrerasDet = beanRes.getListHistorialCarrera();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterHistCarreras>: " + e.getMessage());
        }

        showHistorial(listBeanHistCarrerasDet);
    }

    private void showHistorial(ArrayList<BeanHistorialCarreraDet> beanList) {

        // A null list from the bean is treated as zero records.
        if (beanList == null) {
            beanList = new ArrayList<>();
        }

        final int totalRegistros = beanList.size();

        try {

            // Serializes the list only to log it; a failure is logged and does not stop the list
            // being shown.
            String json = BeanMapper.toJson(beanList);
            Log.e(this.getClass().getSimpleName(), "BeanHistorialServicio  - " + json);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "BeanHistorialServicio  - " + e.getMessage());
        }

        ArrayList<BeanHistorialCarreraDet> items = new ArrayList<>();

        // fullList keeps every record, and displayedList holds only what the adapter shows, so the
        // two must stay separate lists.
        fullList = beanList;
        displayedList = new ArrayList<>();
        displayedList.addAll(Paginator.paginate(fullList, 1, PAGE_SIZE));;

        // With no records no adapter is set, and the RecyclerView keeps whatever it had, which is
        // nothing on first load.
        if (totalRegistros > 0) {

            Log.i("XXX","onLoadMoreIF");

            adapter = new EmailListAdapter(displayedList, this, rvListHistorial);
            adapter.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Once every record is displayed, further load requests do nothing.
                    if (displayedList.size() == fullList.size()) {
                        Log.i("XXX","onLoadMore");
                        return;
                    }
                    // A null entry is appended as the loading row; it must be removed before the
                    // next page is added, or it would stay in the middle of the list.
                    displayedList.add(null);
                    adapter.notifyItemInserted(displayedList.size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("XXX","onLoadMoreRUN");
                            // The placeholder is the last item, so after removal the list size is
                            // its former index, which is what notifyItemRemoved receives.
                            displayedList.remove(displayedList.size() - 1);
                            adapter.notifyItemRemoved(displayedList.size());
                            int start = displayedList.size();
                            // Next page number comes from the count already shown: with 5 shown, 5
                            // / 5 + 1 = 2; with 10 shown it is page 3.
                            displayedList.addAll(Paginator.paginate(fullList, (displayedList.size() / PAGE_SIZE) + 1, PAGE_SIZE));;
                            adapter.notifyItemRangeInserted(start, displayedList.size() - start);
                            // Tells the adapter the load has finished so it can request more on
                            // the next scroll.
                            adapter.setLoaded();
                        }
                    }, 2000);
                    System.out.println("load");
                }
            });
            rvListHistorial.setAdapter(adapter);
        }

        updateVisibility(false, totalRegistros);

    }

    @Override
    protected void initControls() {
        Log.i("XXX","PASA AQUI 1");
        setContentView(R.layout.activity_validar_email);
        Log.i("XXX","PASA AQUI 2");

        setFlag(ActivityHelper.getStyle(this));

        // The layout manager is set before any adapter is attached in showHistorial.
        rvListHistorial.setLayoutManager(new LinearLayoutManager(this));
        updateVisibility(true, 0);

        // The response comes back later through onMessageDismissed rather than as a return value
        // here.
        requestHistorial();

    }

    private void requestHistorial() {

        try {
            // The client id from the application's current user is sent as a string; any exception
            // is only logged, leaving the list area hidden.
            new ClienteSoapService(this).listarHistorialCarrera(String.valueOf(ApplicationClass.getInstance().getUsuario().getIdCliente()),
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e("ActHistorialServicios", "Error <subHistorialCarreras>: "
                    + e.getMessage());
        }
    }

    @Override
    public void onItemClick(Object Object) {
        Log.i("XXX","PASA AQUI 4");
        // Items are cast to the ride-detail bean, so any other object type throws a
        // ClassCastException here.
        BeanHistorialCarreraDet bean = (BeanHistorialCarreraDet)Object;
        Log.i("XXX","PASA AQUI 5");
        handleDetalle(bean);
    }

    /**
     * The selected entry is not used yet; only the progress dialog is shown.
     */
    private void handleDetalle(BeanHistorialCarreraDet beanHistCarreras) {
        Log.i("XXX","PASA AQUI 7");
        showProgressDialog();
    }

    private void showProgressDialog() {

        Log.i("XXX","PASA AQUI 8");

        BottomAlertDialog dialog = new BottomAlertDialog(this, R.layout.dialog_progressbar_carga);
        dialog.setCancelable(true);
        dialog.setStartExpanded(true);
        // Kept in a field of the bottom-sheet type, which BottomAlertDialog must extend for this
        // assignment to compile.
        bottomSheet = dialog;
        dialog.show();
    }

}
