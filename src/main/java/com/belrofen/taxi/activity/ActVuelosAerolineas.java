/*
 * Lets the user choose a flight and return it to the calling activity. initControls prepares the
 * lists and the date dialog, then requestFlights sends flightFilter to AirportInfoTask. When
 * onMessageDismissed gets a successful reply, loadAirlines decodes it and showAirlines keeps all
 * flights in allFlights and one entry per airline in airlines. Typing filters that airline list by
 * substring. Tapping an airline lists that airline's upcoming flights from allFlights, and tapping
 * a flight puts its JSON in the result intent and finishes. setupDialog must run before the first
 * requestFlights, because it sets the filter date.
 */
package com.belrofen.taxi.activity;

import app.adapter.AirlineAdapter;
import app.adapter.FlightAdapter;
import app.dialog.BottomAlertDialog;
import app.util.AppConstants;
import app.util.DateUtils;

import app.listener.ItemClickListener;

import app.taxi.ActivityHelper;

import app.base.BaseActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.belrofen.taxi3222222.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanVuelo;
import pe.com.renlerel.bean.BeanVueloDet;
import pe.com.renlerel.bean.BeanVuelosFiltro;
import pe.com.renlerel.http.AirportInfoTask;

/**
 * Replies from the flight task come back through onMessageDismissed, and the reply and result code
 * are read by message id with getModel and getResultCode.
 */
public class ActVuelosAerolineas extends BaseActivity {

    // View Aerolinea
    @SDBindView(R.id.viewSearchWhite)
    View viewAerolineaSearch;

    /**
     * Header that shows the chosen airline in txvAerolinea. Picking an airline shows it, and
     * typing or going back to search mode hides it.
     */
    @SDBindView(R.id.viewSearchBlack)
    View viewAerolinea;

    @SDBindView(R.id.txvAerolinea)
    TextView txvAerolinea;

    // imageviews y edittextviews
    @SDBindView(R.id.vuelos_toolbar_imb_clear)
    View btnClear;

    @SDBindView(R.id.vuelos_toolbar_imb_search)
    View btnSearch;

    @SDBindView(R.id.autoCompleteTextView)
    AutoCompleteTextView autoAerolineas;

    @SDBindView(R.id.av_listAerolineas)
    RecyclerView rvListAerolineas;

    @SDBindView(R.id.av_listVuelos)
    RecyclerView rvListVuelos;

    @SDBindView(R.id.av_layout_aerolinea_empty)
    View viewAerolineaEmpty;

    @SDBindView(R.id.av_layout_aerolineas_main)
    View viewAerolineasMain;

    @SDBindView(R.id.av_layout_vuelos_empty)
    View viewVuelosEmpty;

    @SDBindView(R.id.av_layout_aerolinea_loading)
    View viewAerolineaLoading;

    private final int pageSize = 50;
    /**
     * Passed to AirportInfoTask on every request and never changed here, so each request asks for
     * page 1.
     */
    private int pageNumber = 1;

    // Empty state text views
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;

    @SDBindView(R.id.ve_message)
    TextView viewEmptyMessage;

    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;

    @SDBindView(R.id.vl_message)
    TextView viewLoadingMessage;

    @SDBindView(R.id.av_layout_vuelos_main)
    View viewVuelosMain;

    // Adapters
    private AirlineAdapter airlineAdapter;
    private FlightAdapter flightAdapter;

    private BottomAlertDialog flightDialog;
    /**
     * Request filter. setupDialog and the day taps set its date, and requestFlights fills in the
     * operation and origin just before it is serialized.
     */
    private BeanVuelosFiltro flightFilter = new BeanVuelosFiltro();
    private boolean firstLoad = true;
    /**
     * One flight per airline name, rebuilt by showAirlines. The text watcher filters from it, and
     * the clear button puts it back whole.
     */
    private ArrayList airlines = new ArrayList();

    /**
     * Fills the shared empty-state and loading layouts with the airline-search texts and the
     * flight icon.
     */
    private void initEmptyTexts() {
        viewEmptyTitle.setText(getString(R.string.mp_aerolinea_search_empty));
        viewEmptyMessage.setText(getString(R.string.mp_aerolinea_search_empty));
        viewEmptyImage.setImageResource(R.drawable.vector_ic_flight);
        viewLoadingMessage.setText(getString(R.string.mp_aerolinea_search));
    }

    // Filter by the airline name expressed by the user
    private ArrayList filterByAirline(ArrayList flights, String airline){
        DateUtils.dateTimeAfterMinutes(-30);

        // Case-insensitive substring match: the text "ab" keeps an airline named "XABY". Empty
        // text matches every non-null name, so clearing the field shows all airlines.
        ArrayList newFlights = new ArrayList();

        // A flight with a null airline name throws inside the loop, so the catch stops the scan
        // and returns only the matches found before it.
        try{
            for(BeanVueloDet flight : (ArrayList<BeanVueloDet>) flights)
                if(flight.getAerolinea().toLowerCase().contains(airline.toLowerCase())){
                   newFlights.add(flight);
                }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        return newFlights;
    }

    // Filter by the airline name and the scheduled date
    private ArrayList filterByAirlineAndDate(ArrayList flights, String airline){
        // Cut-off timestamp 30 minutes before now, in DEFAULT_FORMAT_24H. Flights are compared
        // against it so that only later ones are kept.
        String yesterDate = DateUtils.dateTimeAfterMinutes(-30);

        ArrayList newFlights = new ArrayList();

        // Unlike filterByAirline, this needs the whole name to match, ignoring case. The try
        // covers only the date check, so a null airline name throws out of the method.
        for(BeanVueloDet flight : (ArrayList<BeanVueloDet>) flights)
            if(flight.getAerolinea().equalsIgnoreCase(airline))
                try {
                    // Scheduled date and time are joined with a space and parsed as DATE_AIRPORT.
                    // Only a compare result of exactly 1 keeps the flight, and a flight whose date
                    // fails to parse is logged and skipped.
                    final String dateFlightStr = flight.getFechaprogramada() + " " + flight.getHoraprogramada();
                    if (DateUtils.compare(dateFlightStr,
                            DateUtils.DateFormatType.DATE_AIRPORT,
                            yesterDate,
                            DateUtils.DateFormatType.DEFAULT_FORMAT_24H) == 1) {
                        newFlights.add(flight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        return newFlights;
    }

    // Search for the distinct values of the airline names
    private ArrayList distinctAirlines (ArrayList flights){

        // Sort
        try {
            // Sorts the passed list in place with BeanVueloDet's own ordering, so the list that
            // showAirlines stores in allFlights is reordered too.
            Collections.sort(flights);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        ArrayList newFlights = new ArrayList();
        String airlineName;

        // Keeps the first flight of each airline name in sorted order, comparing names without
        // case. For example, "Xa", "XA", "Yb" gives two entries, "Xa" and "Yb". Each flight is
        // checked against every entry kept so far.
        for(BeanVueloDet localFlight : (ArrayList<BeanVueloDet>) flights){
            boolean isNotInList = true;
            airlineName = localFlight.getAerolinea();
            try {
                for(BeanVueloDet newFlight : (ArrayList<BeanVueloDet>) newFlights){
                    if(newFlight.getAerolinea().equalsIgnoreCase(airlineName)){
                        isNotInList = false;
                        break;
                    }
                }
                if(isNotInList) newFlights.add(localFlight);
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        return newFlights;
    }

    /**
     * Formats the day as yyyy-MM-dd, the form the filter's date field is set to.
     */
    private String formatDate(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return String.valueOf(sdf.format(calendar.getTime()));
    }

    /**
     * While loading, only the loading view is visible. Otherwise the airline list or the airline
     * empty view is shown, depending on totalCount, and both flight panels are always hidden.
     */
    private void showAirlineState(boolean isLoading, int totalCount) {
        if (isLoading) {
            viewAerolineaLoading.setVisibility(View.VISIBLE);
            viewAerolineasMain.setVisibility(View.GONE);
            viewAerolineaEmpty.setVisibility(View.GONE);
            viewVuelosEmpty.setVisibility(View.GONE);
            viewVuelosMain.setVisibility(View.GONE);
        } else {
            viewAerolineaLoading.setVisibility(View.GONE);
            viewVuelosEmpty.setVisibility(View.GONE);
            viewVuelosMain.setVisibility(View.GONE);
            if (totalCount > 0) {
                viewAerolineasMain.setVisibility(View.VISIBLE);
                viewAerolineaEmpty.setVisibility(View.GONE);
            } else {
                viewAerolineasMain.setVisibility(View.GONE);
                viewAerolineaEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Full, unfiltered reply. Flights for a tapped airline are taken from here, not from the
     * one-per-airline list.
     */
    private ArrayList allFlights = new ArrayList();

    TextWatcher airlineTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // New search
            try {
                viewVuelosMain.setVisibility(View.GONE);
                // Filters the one-per-airline list, so typing narrows airlines, not individual
                // flights.
                ArrayList airlinesLocal = filterByAirline(airlines, s.toString());
                showAirlineState(false, airlinesLocal.size());
                airlineAdapter.setItems(airlinesLocal);
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit drops the chosen-airline header. The list is shown again unless the filter
            // just left the empty view visible.
            viewAerolinea.setVisibility(View.GONE);
            if (viewAerolineaEmpty.getVisibility() != View.VISIBLE) {
                viewAerolineasMain.setVisibility(View.VISIBLE);
            }
        }
    };

    private void showAirlines(ArrayList flights) {
        allFlights = flights;
        airlines = distinctAirlines(flights);
        int totalCount = airlines.size();
        // A new adapter and click listener are made for every reply, which replaces the previous
        // list.
        airlineAdapter = new AirlineAdapter(airlines, this);
        airlineAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object element) {
                BeanVueloDet selectedFlight = (BeanVueloDet) element;

                viewAerolinea.setVisibility(View.VISIBLE);
                txvAerolinea.setText(selectedFlight.getAerolinea());

               // This matches the selected airline name exactly, ignoring case.
               ArrayList flightsByAirline =  filterByAirlineAndDate(allFlights, selectedFlight.getAerolinea());

                viewAerolineasMain.setVisibility(View.GONE);
               // Switches the toolbar to the chosen-airline state: it changes the title, shows the
               // header and hides the search bar.
               toggleSearchMode(false);

               if(flightsByAirline.size() > 0){
                    viewVuelosMain.setVisibility(View.VISIBLE);
                    viewVuelosEmpty.setVisibility(View.GONE);
                   // A new flight adapter is made for each airline tap, so the flight list always
                   // matches the latest choice.
                   flightAdapter = new FlightAdapter(flightsByAirline);
                   flightAdapter.setListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(Object element) {
                            BeanVueloDet selectedFlight = (BeanVueloDet) element;

                            // The flight and airline are returned to the previous activity
                            Intent i = new Intent();

                            // The caller reads the chosen flight from this extra as JSON and gets
                            // RESULT_OK. finish then closes this screen.
                            i.putExtra("KEY_FROM_AEROLINEA_VUELO", BeanMapper.toJson(selectedFlight));
                            setResult(RESULT_OK, i);

                            finish();
                        }
                    });
                    rvListVuelos.setAdapter(flightAdapter);
               }
               else{
                   // No flight of this airline is later than the cut-off, so the flight empty view
                   // is shown instead of the list.
                   viewVuelosMain.setVisibility(View.GONE);
                   viewVuelosEmpty.setVisibility(View.VISIBLE);
               }
            }
        });
        rvListAerolineas.setAdapter(airlineAdapter);
        showAirlineState(false, totalCount);
    }

    private void dismissDialog() {
        flightDialog.dismiss();
    }

    private void setupDialog() {
        // Built once in initControls, so the day choice and flightFilter's date carry over between
        // openings.
        flightDialog = new BottomAlertDialog(this,
                R.layout.dialog_vuelos_aerolinea,
                getString(R.string.mp_aerolinea_dialog_title));

        flightDialog.setPositiveButton(getString(R.string.mp_vuelos_buscar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewVuelosMain.setVisibility(View.GONE);
                // Clearing the text fires the watcher, which sets the non-loading state. The
                // showAirlineState(true, 0) call below must come after it so that the loading view
                // wins.
                autoAerolineas.setText("");
                toggleSearchMode(true);
                dismissDialog();
                showAirlineState(true, 0);
                // Requests with whatever date the last day tap, or setup, left in flightFilter.
                requestFlights();
            }
        });
        flightDialog.setNegativeButton(getString(R.string.mp_vuelos_volver), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        View viewToday = flightDialog.findViewById(R.id.dlg_view_hoy);
        View viewTomorrow = flightDialog.findViewById(R.id.dlg_view_manana);
        View viewTodayBackground = flightDialog.findViewById(R.id.dlg_view_hoy_background);
        View viewTomorrowBackground = flightDialog.findViewById(R.id.dlg_view_manana_background);

        // Defaults to "Today" option
        viewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the Today row, clears the Tomorrow row and sets the filter to today's
                // date. No request is sent until the search button is pressed.
                viewTodayBackground.setBackgroundColor(getColor2(getContext(), R.color.colorPrimary));
                viewTomorrowBackground.setBackgroundColor(getColor2(getContext(), R.color.sd_transparent));
                flightFilter.setFecha(formatDate(Calendar.getInstance()));
            }
        });
        viewTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewTodayBackground.setBackgroundColor(getColor2(getContext(), R.color.sd_transparent));
                viewTomorrowBackground.setBackgroundColor(getColor2(getContext(), R.color.colorPrimary));
                // Tomorrow is the current calendar day plus one, so month and year rollovers
                // follow Calendar's rules.
                Calendar tomorrowCalendar = Calendar.getInstance();
                tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);
                flightFilter.setFecha(formatDate(tomorrowCalendar));
            }
        });

        TextView txvHoy = (TextView) flightDialog.findViewById(R.id.dlg_aerolinea_hoy);
        TextView txvMañana = (TextView) flightDialog.findViewById(R.id.dlg_aerolinea_manana);
        // Day labels use the device's default locale for month names, unlike the fixed yyyy-MM-dd
        // value sent in the filter.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        Calendar now = Calendar.getInstance();
        txvHoy.setText(formatter.format(now.getTime()));
        now.add(Calendar.DAY_OF_MONTH, 1);
        txvMañana.setText(formatter.format(now.getTime()));
        // Sets today as the starting date so the request made at startup has a date before any row
        // is tapped.
        flightFilter.setFecha(formatDate(Calendar.getInstance()));
    }

    private void requestFlights() {
        try{

            // Operation "L" and an empty origin are set again on every request, and the filter is
            // then serialized with toJson(flightFilter, false).
            flightFilter.setOperacion("L");
            flightFilter.setOrigen("");
            final String strJSONBeanVueloFiltro = BeanMapper.toJson(flightFilter, false);
            String TAG = getClass().getSimpleName();
            Log.v(TAG, "<subHttpConsultarVuelos> jsonBeanVuelosFiltro : " + strJSONBeanVueloFiltro);
            // Starts the request with the current page number. The reply is handled only when
            // onMessageDismissed gets its message id.
            new AirportInfoTask(this, strJSONBeanVueloFiltro, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, pageNumber).start();
        }
        catch (NullPointerException e){
            Log.e(getClass().getSimpleName(),"Error "+"<subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    private void showDialog() {
        flightDialog.show();
    }

    /**
     * Reads the reply string as a BeanVuelo. A null result or an NPE leaves the list empty, and
     * showAirlines still runs, which ends in the airline empty view.
     */
    private void loadAirlines(long idMessage) {
        ArrayList resultados = new ArrayList();

        BeanVuelo vueloReply;
        try {
            vueloReply = BeanMapper.fromJson((String) getModel(idMessage).getResult(), BeanVuelo.class);
            if(vueloReply!=null)
            resultados = vueloReply.getResultados();
            else if(vueloReply==null){
                Log.e("Sin valor", "El objeto que se esta invocando tiene una referencia nula");
            }
        }
        catch (NullPointerException e){
            Log.e(getClass().getSimpleName(),"error "+"<subLlenarAdapterAerolinea>: " + e.getMessage());
        }

        showAirlines(resultados);
    }

    /**
     * true shows the search bar and sends the chosen-airline header off with an animation. false
     * does the reverse, and each side sets its own title.
     */
    private void toggleSearchMode(boolean enabled) {
        if (enabled) {
            setTitle(R.string.mp_aerolinea_title);
            viewAerolineaSearch.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Landing)
                    .duration(400)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(viewAerolineaSearch);
            YoYo.with(Techniques.TakingOff)
                    .duration(400)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(viewAerolinea);
            viewAerolinea.setVisibility(View.GONE);
        } else {
            setTitle(R.string.mp_aerolinea_title_two);
            viewAerolinea.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Landing)
                    .duration(400)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(viewAerolinea);
            YoYo.with(Techniques.TakingOff)
                    .duration(400)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(viewAerolineaSearch);
            viewAerolineaSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageDismissed(long idMessage) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Only OK_MSG and OK_NOMSG load the reply. Any other code hides the loading view and
        // shows the airline empty view.
        if (getResultCode(idMessage) != AppConstants.ResultCode.OK_MSG
                && getResultCode(idMessage) != AppConstants.ResultCode.OK_NOMSG) {
            showAirlineState(false, 0);
            return;
        }
        Log.e(getClass().getSimpleName()," <entro>");
        // Only successful result codes reach here, so loadAirlines reads a reply that the task
        // produced.
        loadAirlines(idMessage);
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_vuelos_aerolineas);
        setFlag(ActivityHelper.isHappyTaxiGroup(this));
        setupToolbar(R.id.ave_toolbar, true);

        // image buttons
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoAerolineas.setText("");
                toggleSearchMode(true);
                showAirlineState(false, airlines.size());
                if (airlineAdapter != null) {
                    airlineAdapter.setItems(airlines);
                }
                autoAerolineas.requestFocus();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // Layout managers are attached here, before either list gets an adapter from a reply or a
        // tap.
        rvListVuelos.setLayoutManager(new LinearLayoutManager(this));
        rvListAerolineas.setLayoutManager(new LinearLayoutManager(this));
        // Edit Text
        autoAerolineas.addTextChangedListener(airlineTextWatcher);

        initEmptyTexts();
        // setupDialog must come before requestFlights, because it gives flightFilter its starting
        // date.
        setupDialog();
        requestFlights();
    }

}
