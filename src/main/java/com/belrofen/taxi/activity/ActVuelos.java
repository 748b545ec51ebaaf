/*
 * Lets the user search flights through a dialog and lists the matching results in a paged
 * RecyclerView. initControls builds the search dialog and shows it at once. Its search button
 * fills the shared filtro with the operation, origin, destination text, flight number and today's
 * date, and sends it as JSON to AirportInfoTask. A request result reaches onMessageDismissed with
 * its id and is parsed into a list of BeanVueloDet. fillAdapter shows the first 50 of those, and
 * the adapter's load-more callback appends further pages from vuelosList into vuelosPaged.
 * buildSearchDialog must run before searchVuelos or showSearchDialog, because the dialog widgets
 * they use are assigned there.
 */
package com.belrofen.taxi.activity;

import app.adapter.VueloAdapter;
import app.base.BaseActivity;
import app.dialog.DialogBuilder;
import app.taxi.ActivityHelper;
import app.taxi.Paginator;
import app.listener.LoadMoreListener;
import pe.com.renlerel.http.AirportInfoTask;
import app.util.AppConstants;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanVuelo;
import pe.com.renlerel.bean.BeanVueloDet;
import pe.com.renlerel.bean.BeanVuelosFiltro;

public class ActVuelos extends BaseActivity {
    /**
     * Number of flights shown at first and added on each load-more step.
     */
    private final int PAGE_SIZE = 50;

    @SDBindView(R.id.av_listHistorial)
    RecyclerView rvListVuelos;

    @SDBindView(R.id.av_layout_aerolinea_empty)
    View viewEmpty;

    @SDBindView(R.id.av_layout_aerolinea_loading)
    View viewLoading;

    @SDBindView(R.id.av_layout_aerolineas_main)
    View viewMain;

    /**
     * Holds the full result of the last parsed search, while vuelosPaged holds only the part
     * handed to the adapter. The Volver button finishes the activity while this list is empty.
     */
    private ArrayList vuelosList = new ArrayList<>();
    /**
     * Sent as the page argument of every AirportInfoTask request.
     */
    private int currentPage = 1;

    private AlertDialog dialogBuscar;
    private RadioGroup rgpTipoVuelo;
    private AppCompatCheckBox chbNacional, chbInternacional;
    private EditText edtDestino, edtVuelo;
    private VueloAdapter adapter;
    /**
     * Kept across searches: the radio listener sets the operation, and searchVuelos sets the
     * remaining fields just before serializing.
     */
    private BeanVuelosFiltro filtro = new BeanVuelosFiltro();

    @Override
    protected void initControls() {
        // The layout must be set before the bound views and the toolbar are used.
        setContentView(R.layout.activity_vuelos);
        setFlag(ActivityHelper.isHappyTaxiGroup(this));

        setupToolbar(R.id.av_toolbar, true);

        rvListVuelos.setLayoutManager(new LinearLayoutManager(this));

        // Builds the dialog and assigns its widget fields, then shows it so the search form is the
        // first thing the user sees.
        buildSearchDialog();
        dialogBuscar.show();
    }

    @Override
    public void onMessageDismissed(final long id) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Only OK_MSG and OK_NOMSG results are parsed. Any other code leaves the views in whatever
        // state the search button left them.
        if (getResultCode(id) == AppConstants.ResultCode.OK_MSG || getResultCode(id) == AppConstants.ResultCode.OK_NOMSG) {
            Log.e(getClass().getSimpleName(), " <entro>");
            loadVuelosFromJson(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vuelos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_vuelos_search) {
            showSearchDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ArrayList vuelosPaged;

    private void loadVuelosFromJson(final long id) {
        ArrayList<BeanVueloDet> vuelos = new ArrayList<>();
        try {
            // The result is read as a JSON string. If it is null or fails to parse, the list stays
            // empty, so fillAdapter shows the empty view.
            BeanVuelo beanVuelo = BeanMapper.fromJson((String) getModel(id).getResult(), BeanVuelo.class);
            if (beanVuelo != null) {
                vuelos = beanVuelo.getResultados();
            }
        } catch (final Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterVuelos>: " + e.getMessage());
        }
        fillAdapter(vuelos);
    }

    /**
     * Keeps exactly one of the three panels visible: loading alone, or else main or empty
     * depending on whether itemCount is above zero.
     */
    private void updateViewState(final boolean loading, final int itemCount) {
        if (loading) {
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


    @SuppressWarnings("unchecked")
    private void fillAdapter(final ArrayList vuelos) {
        try {
            final int itemCount = vuelos.size();
            ArrayList<BeanVueloDet> vuelosDetalle = new ArrayList<>();
            // Each new result replaces both lists, so paging restarts at page 1 for every search.
            vuelosList = vuelos;
            this.vuelosPaged = new ArrayList();
            vuelosPaged.addAll(Paginator.paginate(vuelosList, 1, PAGE_SIZE));
            // A new adapter is attached only when there are results. With zero results the empty
            // view is shown and any earlier adapter stays attached behind it.
            if (itemCount > 0) {
                adapter = new VueloAdapter(vuelosPaged, rvListVuelos);
                adapter.setListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Stops once every flight is already shown. Every page before the last is
                        // full, so a partial count can only occur here.
                        if (vuelosPaged.size() == vuelosList.size())
                            return;
                        // null entry shows the loading row until the next page is appended
                        vuelosPaged.add(null);
                        adapter.notifyItemInserted(vuelosPaged.size() - 1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the null loading row, and notifyItemRemoved uses the new
                                // size because that is the index the row occupied.
                                vuelosPaged.remove(vuelosPaged.size() - 1);
                                adapter.notifyItemRemoved(vuelosPaged.size());
                                final int start = vuelosPaged.size();
                                // The next page number comes from the count already shown. For
                                // example, 50 shown gives 50 / 50 + 1 = 2, and 100 shown gives
                                // page 3.
                                vuelosPaged.addAll(Paginator.paginate(vuelosList, (vuelosPaged.size() / PAGE_SIZE) + 1, PAGE_SIZE));
                                // Reports exactly the rows just appended, then tells the adapter
                                // the load has ended so it can request more.
                                adapter.notifyItemRangeInserted(start, vuelosPaged.size() - start);
                                adapter.finishLoading();
                            }
                        }, 1000);
                        System.out.println("load");
                    }
                });
                rvListVuelos.setAdapter(adapter);
            }

            updateViewState(false, itemCount);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Hides any progress indicator before the activity closes.
        hideProgress();
        super.finish();
    }

    /**
     * Used by both dialog buttons, so the progress indicator is cleared whichever one is pressed.
     */
    private void closeSearchDialog() {
        hideProgress();
        dialogBuscar.dismiss();
    }

    private void buildSearchDialog() {
        final DialogBuilder builder = new DialogBuilder(this, R.layout.dialog_vuelos, R.string.mp_vuelos_title_vuelo);
        builder.setPositiveButton(getString(R.string.mp_vuelos_buscar), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The loading panel is shown before the request starts and stays until a result
                // reaches fillAdapter.
                closeSearchDialog();
                updateViewState(true, 0);
                searchVuelos();
            }
        });
        builder.setNegativeButton(getString(R.string.mp_vuelos_volver), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no results held, going back from the dialog has nothing to return to, so
                // the activity closes.
                if (vuelosList.isEmpty()) {
                    finish();
                    return;
                }
                closeSearchDialog();
            }
        });

        dialogBuscar = builder.create();
        rgpTipoVuelo = (RadioGroup) builder.findView(R.id.dlg_vuelos_rgp_tipo_vuelo);
        chbNacional = (AppCompatCheckBox) builder.findView(R.id.dlg_vuelos_chb_nacional);
        chbInternacional = (AppCompatCheckBox) builder.findView(R.id.dlg_vuelos_chb_internacional);
        edtDestino = (EditText) builder.findView(R.id.dlg_vuelos_edt_destino_procedencia);
        edtVuelo = (EditText) builder.findView(R.id.dlg_vuelos_edt_vuelo);


        // Sets the default before any radio change, so a search made without touching the radio
        // group sends operation "S".
        filtro.setOperacion("S");
        edtDestino.setHint(getString(R.string.mp_vuelos_salida));

        rgpTipoVuelo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (checkedId == R.id.dlg_vuelos_rbt_salidas) {
                    filtro.setOperacion("S");
                    edtDestino.setHint(getString(R.string.mp_vuelos_salida));
                } else if (checkedId == R.id.dlg_vuelos_rbt_llegadas) {
                    filtro.setOperacion("L");
                    edtDestino.setHint(getString(R.string.mp_vuelos_procedencia));
                }
            }
        });
    }

    private void searchVuelos() {
        try {
            // Maps the checkboxes to origin: both or neither gives "", only Internacional gives
            // "I", and only Nacional gives "N".
            if (chbNacional.isChecked() || chbInternacional.isChecked()) {
                if (chbInternacional.isChecked() && chbNacional.isChecked()) {
                    filtro.setOrigen("");
                } else if (chbInternacional.isChecked()) {
                    filtro.setOrigen("I");
                } else if (chbNacional.isChecked()) {
                    filtro.setOrigen("N");
                }
            } else {
                filtro.setOrigen("");
            }

            filtro.setDestino(edtDestino.getText().toString());
            filtro.setVuelo(edtVuelo.getText().toString());

            //fecha
            Date date = new Date();
            DateFormat logDay = new SimpleDateFormat("dd");
            DateFormat logMonth = new SimpleDateFormat("MM");
            DateFormat logYear = new SimpleDateFormat("yyyy");
            String strDay, strMonth, strYear;

            strDay = String.valueOf(logDay.format(date));
            strMonth = String.valueOf(logMonth.format(date));
            strYear = String.valueOf(logYear.format(date));

            if (strDay.length() != 2) {
                if (strDay.length() == 1) {
                    strDay = "0" + strDay;
                }
            }

            if (strMonth.length() != 2) {
                if (strMonth.length() == 1) {
                    strMonth = "0" + strMonth;
                }
            }

            // Joined as year-month-day, for example year 2024, month 03, day 05 gives
            // "2024-03-05".
            filtro.setFecha(strYear + "-" + strMonth + "-" + strDay);

            final String jsonBeanVuelosFiltro = BeanMapper.toJson(filtro, false);
            Log.v(this.getClass().getSimpleName(), "<subHttpConsultarVuelos> jsonBeanVuelosFiltro : " + jsonBeanVuelosFiltro);

            // The filter JSON, the activity type and currentPage are handed to the task, which is
            // started here.
            new AirportInfoTask(this, jsonBeanVuelosFiltro, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, currentPage).start();
        } catch (final Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * Clears the text fields and checkboxes, but not the radio group or filtro's operation, so the
     * last Salidas or Llegadas choice carries over.
     */
    private void showSearchDialog() {
        edtDestino.setText("");
        edtVuelo.setText("");
        chbNacional.setChecked(false);
        chbInternacional.setChecked(false);
        dialogBuscar.show();
    }

}
