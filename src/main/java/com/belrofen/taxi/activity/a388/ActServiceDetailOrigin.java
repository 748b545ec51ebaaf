/*
 * Lets the rider move the pickup point of an existing taxi service on a map and then asks the
 * server for a new fare. onCreate reads the service JSON twice, into an edited copy and an
 * untouched copy. Once the map is ready, every camera stop goes through onCameraIdle: outside any
 * zone the centre is reverse-geocoded, and inside a zone the centre snaps to the nearest interest
 * point. applyPlace writes the result into servicioCurrent. Continue compares the origin with the
 * untouched copy, and a changed origin goes to requestPrice. The quote returns through
 * onMessageDismissed, onTarifaLoaded and showTotal, which either hands off to ActServiceDetail or
 * shows the new amount.
 */
package com.belrofen.taxi.activity.a388;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.BottomAlertDialog;
import app.dialog.Dialogs;
import app.base.MapActivity;
import app.tasks.AddressGeocodeTask;
import app.state.JobStatus;
import app.taxi.ActivityHelper;
import app.taxi.MarkerBitmapFactory;
import app.taxi.SearchType;
import app.taxi.ServerConfig;
import location.LocationHelper;
import map.MapStyleProvider;
import ui.ToastUtils;
import app.util.AppConstants;
import app.util.TextUtils2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belrofen.taxi.activity.ActSearchPlace;
import com.belrofen.taxi.activity.ZonePolygonOverlay;
import com.belrofen.taxi.activity.a355.ActServiceDetail;
import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.view.NumberPickerView;

public class ActServiceDetailOrigin extends MapActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * servicioOriginal stays as parsed from the intent, and servicioCurrent receives every edit.
     * continueToConfirm compares their coordinates and showTotal compares their totals.
     */
    private BeanServicioDet servicioOriginal, servicioCurrent;
    /**
     * tarifaRequested starts as the fare passed in. tarifaCurrent is set only when a new quote
     * arrives, and finishWithResult copies it over tarifaRequested before handing it on.
     */
    private BeanTarifa tarifaRequested, tarifaCurrent;
    public GoogleMap map;
    private AddressGeocodeTask locationSearch;
    private BottomAlertDialog gpsDialog;
    /**
     * modeRequestPrice is the process id given to ClienteSoapService, and onMessageDismissed
     * matches it to route the price reply.
     */
    private final int modeRequestPrice = 3, modeNone = 0, modeOrigin = 1;
    /**
     * Used when jumping to the stored origin or the user's location. onCameraIdle keeps whatever
     * zoom the camera already has.
     */
    private int zoomLevel = 17;
    private ZonePolygonOverlay zonaManager = null;
    /**
     * skipNextPlaceUpdate starts true, so the first applyPlace call from any source is dropped and
     * the received origin survives it. firstLocationPending lets onLocationChanged position the
     * camera only once. clicksEnabled is false while the search screen is open. ignoreCameraIdle
     * swallows exactly one idle event.
     */
    private boolean skipNextPlaceUpdate = true, firstLocationPending = true, clicksEnabled = true, ignoreCameraIdle = false;
    /**
     * The two most recent idle targets, compared so that an idle at an unchanged position does
     * nothing.
     */
    private LatLng lastCameraTarget, previousCameraTarget;
    /**
     * Result of the group check in setupViews, handed to setFlag.
     */
    private Boolean mapSession = null;

    @SDBindView(R.id.viewBelowMapFull)
    View viewBelowMapFull;
    @SDBindView(R.id.viewBelowMapMin)
    View viewBelowMapMin;
    @SDBindView(R.id.pre_serv_imb_posicion_actual)
    FloatingActionButton imbPositionActual;
    @SDBindView(R.id.asbc_btnContinuar2)
    View asbc_btnContinuar2;
    @SDBindView(R.id.asdo_viewBottomTarifa)
    View asdo_viewBottomTarifa;
    @SDBindView(R.id.asd3o_imbBack)
    View asd3o_imbBack;
    @SDBindView(R.id.pre_serv_viewBusquedaOrigen)
    View viewBusquedaOrigen;
    @SDBindView(R.id.asbc_btnContinuar)
    Button btnContinue;
    @SDBindView(R.id.asd3_viewMarker)
    View asd3_viewMarker;
    @SDBindView(R.id.asbc_mapView)
    SDMapView mapFragment;
    @SDBindView(R.id.asdo_viewBottom)
    View asdo_viewBottom;
    @SDBindView(R.id.asdo_viewBottomConsultando)
    View asdo_viewBottomConsultando;
    @SDBindView(R.id.asdo_viewBottomDirecciones)
    View asdo_viewBottomDirecciones;
    @SDBindView(R.id.asdo_txvMonto)
    TextView asdo_txvMonto;
    @SDBindView(R.id.asbc_txvZona)
    TextView asbc_txvZona;
    @SDBindView(R.id.asp_edtDireccionMarker)
    TextView txvDireccionMarker;
    @SDBindView(R.id.aspn_viewProgress)
    MaterialProgressBar viewProgress;
    @SDBindView(R.id.asbc_stpPuntosInteres2)
    NumberPickerView stpPuntosInteres;
    @SDBindView(R.id.asc_viewPuntosInteres)
    View viewPuntosInteres;

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_service_detail_388_origin);
        // The current-position button stays hidden until a user gesture moves the camera (see
        // onCameraMoveStarted).
        this.imbPositionActual.hide();

        setupViews();
        createGpsDialog();

        // Zone polygons are built here. onCameraIdle calls into zonaManager on every stop, so it
        // must not be null by then.
        zonaManager = new ZonePolygonOverlay(context);
        zonaManager.buildZonePolygons();

        // Without wrapping, scrolling stops at the first and last interest point instead of
        // cycling.
        stpPuntosInteres.setWrapSelectorWheel(false);
        // Each value passed while scrolling moves the camera to that point, and the following idle
        // event snaps the origin to it.
        stpPuntosInteres.setOnValueChangeListenerInScrolling((picker, oldVal, newVal) -> onInterestPointChanged(picker, oldVal, newVal));
    }

    /**
     * Passive updates every 5000 ms, with permission and settings prompts allowed. Results arrive
     * through onLocationChanged and the permission and settings callbacks at the end of the class.
     */
    private void configureLocationRequest() {
        LocationHelper.TrackingRequest request = new LocationHelper.TrackingRequest();
        request.setPriority(LocationHelper.LocationPriority.PASSIVE);
        request.setInterval(5000);
        request.setAskForPermission(true);
        request.setAskForSettings(true);
        startTracking(request);
    }

    // Drops a trailing "a <range>" part from the address
    private String cleanAddress(String text) {
        String[] data;
        // Fewer than three words are returned unchanged. For "Jr Ucayali a 100-200" the last two
        // tokens are "a" and "100-200", so the text becomes "Jr Ucayali".
        if ((data = text.split(" ")).length < 3) {
            return text;
        }
        String number = data[data.length - 1];
        String param = data[data.length - 2];
        if (param.trim().equals("a") && number.contains("-")) {
            text = "";
            for (int i = 0; i < data.length - 2; i++)
                text = String.format(i == 0 ? "%s%s" : "%s %s", text, data[i]);
        }
        return text;
    }

    private void moveCameraToOrigin() {
        getLastLocation();

        // Moves to the stored origin without animation at zoomLevel. Any exception while building
        // or applying the position is printed and otherwise ignored.
        try {
            LatLng latLng = new LatLng(servicioCurrent.getMOrigen().getLatitud(), servicioCurrent.getMOrigen().getLongitud());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoomLevel)
                    .build();

            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the progress bar to indeterminate while the camera moves, unless the fare panel is up
     * or one idle is being ignored. Reason 1 is the Maps API's gesture reason, so only a user drag
     * reveals the current-position button.
     */
    private void onCameraMoveStarted(int i) {
        Log.e("MAPS", "setOnCameraMoveStartedListener");
        if (asdo_viewBottomTarifa.getVisibility() != View.VISIBLE && !ignoreCameraIdle) {
            viewProgress.setIndeterminate(true);
            if (i == 1)
                imbPositionActual.show();
        }
    }

    private void onCameraIdle() {
        Log.e("MAPS", "setOnCameraIdleListener");

        // Once the fare panel is visible the map is frozen, and no new origin may be picked.
        if (asdo_viewBottomTarifa.getVisibility() == View.VISIBLE)
            return;

        // Consumes the single idle that follows repositioning to a search result, so that
        // favourite is not overwritten by a geocode or snap.
        if (ignoreCameraIdle) {
            ignoreCameraIdle = false;
            return;
        }

        CameraPosition cameraPosActual = map.getCameraPosition();
        if (cameraPosActual == null)
            return;

        previousCameraTarget = lastCameraTarget;
        lastCameraTarget = cameraPosActual.target;
        // Exact double comparison. For example, the animateCamera below moves to the same target,
        // so its idle finds no change and returns here.
        boolean cameraRelocated = previousCameraTarget == null || lastCameraTarget.latitude != previousCameraTarget.latitude || lastCameraTarget.longitude != previousCameraTarget.longitude;
        if (cameraRelocated == false)
            return;

        Log.e("MAPS", "ultimaPosicionLatLng " + lastCameraTarget.latitude + "," + lastCameraTarget.longitude);

        // A target with a zero latitude or longitude is treated as no position yet and ignored.
        if (!(lastCameraTarget.latitude != 0 && lastCameraTarget.longitude != 0))
            return;

        // There are three cases: no zone, the zone already on screen, or a newly entered zone.
        BeanZona zona = zonaManager.findZoneAt(lastCameraTarget);
        // Outside every zone the picker is hidden, overlays are cleared and the centre is
        // reverse-geocoded. The result comes back through onPlaceSelected and is applied as a
        // non-camera place.
        if (zona == null) {
            setBottomPadding(false);
            map.clear();
            startAddressLookup(cameraPosActual);

            LatLng latLng = new LatLng(lastCameraTarget.latitude, lastCameraTarget.longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(cameraPosActual.zoom)
                    .build();

            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else if (zonaManager.isCurrentZone(zona)) {
            BeanZonaPuntoInteres bestPoint = zonaManager.findNearestPlace(zona, lastCameraTarget);
            ArrayList<BeanZonaPuntoInteres> puntos = zonaManager.getInterestPoints(zona.getIdZona());
            int selectedPoint = 0;
            for (int i = 0; i < puntos.size(); i++) {
                BeanZonaPuntoInteres punto = puntos.get(i);
                // Points are matched by exact coordinate equality. If nothing matches, index 0
                // stays selected.
                if (punto.getLatitud() == bestPoint.getLatitud() && punto.getLongitud() == bestPoint.getLongitud()) {
                    selectedPoint = i;
                    break;
                }
            }

            stpPuntosInteres.setValue(selectedPoint);

            LatLng latLng = new LatLng(bestPoint.getLatitud(), bestPoint.getLongitud());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(cameraPosActual.zoom)
                    .build();

            // A 300 ms animation to the snapped point. The origin is filled from the point at once
            // rather than waiting for that animation's idle.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 300, null);

            BeanLocationPlaces location = new BeanLocationPlaces(bestPoint.getLatitud(), bestPoint.getLongitud());
            location.setmAddressDesc(zona.getDescripcion());
            location.setmAddress(bestPoint.getDescripcion());
            applyPlace(location, true);
        } else {
            // Newly entered zone: clears old overlays, draws this zone's polygon and shows its
            // description.
            map.clear();

            zonaManager.showZonePolygon(map, zona.getIdZona());

            BeanZonaPuntoInteres bestPoint = zonaManager.findNearestPlace(zona, lastCameraTarget);

            asbc_txvZona.setText(zona.getDescripcion());

            ArrayList<BeanZonaPuntoInteres> puntos = zonaManager.getInterestPoints(zona.getIdZona());
            // A zone with no interest points stops after drawing and labelling, and leaves the
            // origin unchanged.
            if (puntos.isEmpty())
                return;

            int selectedPoint = 0;
            for (int i = 0; i < puntos.size(); i++) {
                BeanZonaPuntoInteres punto = puntos.get(i);
                if (punto.getLatitud() == bestPoint.getLatitud() && punto.getLongitud() == bestPoint.getLongitud()) {
                    selectedPoint = i;
                    break;
                }
            }

            // needsRefresh is true when the picker shows no values yet. setContentList therefore
            // gets false on the first fill and true after that.
            boolean needsRefresh = stpPuntosInteres.getDisplayedValues().isEmpty();
            stpPuntosInteres.setContentList(puntos, !needsRefresh);
            // Values are list indexes, so 4 points give a range of 0 to 3.
            stpPuntosInteres.setMaxValue(puntos.size() - 1);
            stpPuntosInteres.setValue(selectedPoint);

            setBottomPadding(true);

            // The camera move is posted 100 ms later on the current thread's looper, after the
            // full bottom padding has been set above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    zonaManager.moveCameraTo(map, bestPoint);
                }
            }, 100);

            // The zone description becomes the district and the point description the address.
            // Passing true shows the address on the marker label.
            BeanLocationPlaces location = new BeanLocationPlaces(bestPoint.getLatitud(), bestPoint.getLongitud());
            location.setmAddressDesc(zona.getDescripcion());
            location.setmAddress(bestPoint.getDescripcion());
            applyPlace(location, true);
        }
    }

    /**
     * Callback of AddressGeocodeTask. Passing false puts the address in the zone text and hides
     * the marker label.
     */
    private void onPlaceSelected(BeanLocationPlaces places) {
        applyPlace(places, false);
    }

    private void onInterestPointChanged(NumberPickerView picker, int oldVal, int newVal) {
        Log.e("onValueChange", "onValueChange  oldVal = " + oldVal + " - newVal = " + newVal);
        // The picker holds BeanZonaPuntoInteres items, so the current entry is cast back to one.
        final BeanZonaPuntoInteres value = (BeanZonaPuntoInteres) picker.getContentByCurrValue();

        zonaManager.moveCameraTo(map, value);
    }

    private void onTarifaLoaded(BeanTarifa tarifa) {
        if (tarifa != null) {
            this.tarifaCurrent = tarifa;

            Log.d(BeanTarifa.class.getSimpleName(), BeanMapper.toJson(tarifa));

            // Service types 5 and 70 always get a total of 0, whatever the quote. Others take the
            // amount before discount.
            if (servicioCurrent.getTipoServicio() == 5 || servicioCurrent.getTipoServicio() == 70) {
                servicioCurrent.setTotalServicio(0.0);
            } else {
                servicioCurrent.setTotalServicio(tarifa.getMontoSinDescuento());
            }

            showTotal();
        } else {
            // With no fare, only a toast is shown, and the bottom area stays as requestPrice left
            // it.
            ToastUtils.show(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    private void setupViews() {
        // SDMapView needs its lifecycle forwarded. onMapReady runs later, so map is null until
        // then.
        mapFragment.onCreate(getIntent().getExtras());
        mapFragment.getMapAsync(this);

        // Every clickable view routes to onClick, which checks clicksEnabled first.
        asd3o_imbBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        imbPositionActual.setOnClickListener(this);
        viewBusquedaOrigen.setOnClickListener(this);
        asbc_btnContinuar2.setOnClickListener(this);

        mapSession = ActivityHelper.isHappyTaxiGroup(this);
        setFlag(mapSession);
    }

    private void fillOriginFields() {
        BeanPunto punto = servicioCurrent.getMOrigen();
        // Copies the nested origin into the flat origin fields. requestPrice reads those for the
        // marker, and they travel in the serialised service.
        servicioCurrent.setDirOrigen(punto.getDireccion());
        servicioCurrent.setDirOrigenDistrito(punto.getDistrito());
        servicioCurrent.setOrigenLatitud(punto.getLatitud());
        servicioCurrent.setOrigenLongitud(punto.getLongitud());
    }

    @SuppressLint("InflateParams")
    private Marker addOriginMarker(LatLng locationLatLng) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout is rendered to a bitmap, because markers take images rather than
        // views.
        View markerView = inflater.inflate(R.layout.custom_marker_from_xml, null);

        MarkerOptions makerOptions = new MarkerOptions();
        makerOptions.position(locationLatLng);
        makerOptions.icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createBitmap(this, markerView)));

        return map.addMarker(makerOptions);
    }

    private void continueToConfirm() {
        // Exact equality on both coordinates. An unchanged origin returns RESULT_OK without asking
        // for a new price.
        boolean samePlace = servicioCurrent.getMOrigen().getLatitud() == servicioOriginal.getMOrigen().getLatitud();
        samePlace = samePlace && (servicioCurrent.getMOrigen().getLongitud() == servicioOriginal.getMOrigen().getLongitud());
        if (samePlace) {
            finishWithResult(false);
            return;
        }

        fillOriginFields();
        requestPrice();
    }

    private void createGpsDialog() {
        // Shown by updateProgressDialog while GPS is off. Accepting stops location tracking.
        gpsDialog = new BottomAlertDialog(
                context,
                getString(R.string.sd_msg_gps_deshabilitado_habilitar)
        );
        gpsDialog.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActServiceDetailOrigin.this.stopTracking();
            }
        });
    }

    private void finishWithResult(boolean requestPedir) {
        if (tarifaCurrent != null)
            this.tarifaRequested = this.tarifaCurrent;

        if (requestPedir) {
            // Finishes the ActServiceDetail instance held in its static field, then starts a fresh
            // one carrying the edited service, the fare and the order extra.
            ActServiceDetail.currentActivity.finish();

            Intent intent = new Intent(this, ActServiceDetail.class);
            String jsonService = BeanMapper.toJson(servicioCurrent);
            String jsonTarifa = BeanMapper.toJson(tarifaRequested);
            intent.putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE", jsonService);
            intent.putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA", jsonTarifa);
            intent.putExtra("KEY_EXTRA_DETAIL_SERVICE_PEDIR", "GO_PERRO");
            startActivity(intent);
        } else {
            // Without a relaunch the caller just receives RESULT_OK with an empty intent. The
            // activity finishes in both branches.
            setResult(Activity.RESULT_OK, new Intent());
        }

        finish();
    }

    private void showTotal() {
        // Exact double comparison. If the original total was 0 and the service type is 5 or 70,
        // the new total is also 0, so the screen moves on directly.
        if (servicioCurrent.getTotalServicio() == servicioOriginal.getTotalServicio()) {
            finishWithResult(true);
        } else {
            // Gestures are turned off on both SDMapView and the map's UI settings, which freezes
            // the chosen origin while the fare is shown.
            mapFragment.disableGestures();
            map.getUiSettings().setAllGesturesEnabled(false);

            asdo_viewBottomConsultando.setVisibility(View.GONE);
            asdo_viewBottomTarifa.setVisibility(View.VISIBLE);
            // The currency string comes first, then the amount with two decimals; 12.5 is shown as
            // 12.50. asbc_btnContinuar2 then confirms through finishWithResult(true).
            asdo_txvMonto.setText(String.format("%s %s", getResources().getString(R.string.ms_money), TextUtils2.formatDecimal(servicioCurrent.getTotalServicio(), 2)));
        }
    }

    private void requestPrice() {
        try {
            // Serialised before the UI changes, so the request carries the origin fields set by
            // fillOriginFields.
            String jsonServicio = BeanMapper.toJson(servicioCurrent);
            ClienteSoapService soapService;
            Log.i("Solicitar Precio", "JSON:" + jsonServicio);

            imbPositionActual.hide();
            asdo_viewBottomDirecciones.setVisibility(View.GONE);
            asdo_viewBottomConsultando.setVisibility(View.VISIBLE);
            map.clear();
            int paddingBottom = (int) getResources().getDimension(R.dimen.map_origin_bottom_tarifa);
            map.setPadding(0, 0, 0, paddingBottom);

            // The fixed centre marker view is replaced by a real map marker at the origin, because
            // the map is cleared and padded for the fare panel.
            asd3_viewMarker.setVisibility(View.GONE);
            addOriginMarker(new LatLng(servicioCurrent.getOrigenLatitud(), servicioCurrent.getOrigenLongitud()));
            soapService = new ClienteSoapService(this, modeRequestPrice);
            // Asynchronous. The reply comes back through onMessageDismissed with process id
            // modeRequestPrice. Exceptions are only logged.
            soapService.solicitarPrecioWithFlag(jsonServicio, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, false);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + ex.getMessage());
        }
    }

    private void openPlaceSearch(String inputText, SearchType searchType) {
        // Clicks stay blocked until onActivityResult receives request code 1.
        clicksEnabled = false;

        Intent intent3 = new Intent(this, ActSearchPlace.class);
        intent3.putExtra("valueAddress", inputText);
        intent3.putExtra("EXTRA_KEY_SEARCH_TYPE", searchType);
        // Hands the current origin to the search screen as JSON. Request code 1 routes the answer
        // back in onActivityResult.
        intent3.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(servicioCurrent.getMOrigen()));
        startActivityForResult(intent3, 1);
    }

    private void applyPlace(BeanLocationPlaces resultPlace, boolean isCameraPosition) {
        // The first call after launch is discarded and clears the flag. Later calls apply
        // normally.
        if (skipNextPlaceUpdate) {
            skipNextPlaceUpdate = false;
            return;
        }

        resultPlace.setmAddress(cleanAddress(resultPlace.getAddress()));

        // Cleaned, then accent-fixed. The address description is stored as the district.
        String origenDireccion = TextUtils2.fixAccents(resultPlace.getAddress());
        String origenDistrito = TextUtils2.fixAccents(resultPlace.getAddressDesc());

        // Only the nested origin is written here. The flat origin fields are filled from it in
        // fillOriginFields.
        servicioCurrent.setMOrigenDireccion(origenDireccion);
        servicioCurrent.setMOrigenDistrito(origenDistrito);
        servicioCurrent.setMOrigenLatitud(resultPlace.getLatitude());
        servicioCurrent.setMOrigenLongitud(resultPlace.getLongitude());

        if (isCameraPosition) {
            txvDireccionMarker.setVisibility(View.VISIBLE);
            txvDireccionMarker.setText(origenDireccion);
            asbc_txvZona.setText(origenDistrito);
        } else {
            asbc_txvZona.setText(origenDireccion);
            txvDireccionMarker.setVisibility(View.GONE);
            txvDireccionMarker.setText("");
        }
    }

    private void repositionToOrigin() {
        try {
            LatLng latLng = new LatLng(servicioCurrent.getMOrigen().getLatitud(), servicioCurrent.getMOrigen().getLongitud());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoomLevel)
                    .build();

            // Same jump as moveCameraToOrigin, but any failure is logged under the method's own
            // tag.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(),
                    "Error <subPosicionarOrigen>: " + ex.getMessage());
        }
    }

    private void animateToUserLocation() {
        try {
            // A null last location throws inside the try and is logged, leaving the camera where
            // it was.
            LatLng latLng = new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoomLevel)
                    .build();

            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(),
                    "Error <subPosicionarUbicacion>: " + ex.getMessage());
        }
    }

    private void startAddressLookup(CameraPosition position) {
        LatLng target = position.target;
        BeanLocationPlaces resultPlace = new BeanLocationPlaces(target.latitude, target.longitude);
        try {
            // A lookup still running is cancelled before a new one starts.
            if (locationSearch != null) {
                if (locationSearch.getState() == JobStatus.RUNNING) {
                    locationSearch.cancel(true);
                }
            }
            // The task reports its place to onPlaceSelected.
            locationSearch = new AddressGeocodeTask(this, (ptr) -> onPlaceSelected(ptr), resultPlace);
            locationSearch.start(new CameraPosition[]{position});
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + ex.getMessage() + "]");
        }
    }

    private void requestPriceAgain() {
        requestPrice();
    }

    private void showTarifaError(long taskID) {
        // The failed task's result is a BeanTarifa whose resultado text is shown. The positive
        // button retries the price request.
        BeanTarifa tarifa = ((BeanTarifa) getModel(taskID).getResult());
        Dialogs.showBottomMessageWithPositive(
                context,
                tarifa.getResultado(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActServiceDetailOrigin.this.requestPriceAgain();
                    }
                });
    }

    private void updateProgressDialog() {
        // Shows the GPS dialog while GPS is off and dismisses it once it is on. The isShowing
        // checks keep repeated calls from stacking dialogs.
        if (!isGpsEnabled()) {
            if (!gpsDialog.isShowing()) gpsDialog.show();
            return;
        }
        if (gpsDialog.isShowing()) gpsDialog.dismiss();
    }

    private void setBottomPadding(boolean isBusquedaPuntos) {
        int paddingBottom;
        // true shows the interest-point picker with the full bottom area, and false the compact
        // one. The map padding is taken from the matching dimension resource.
        if (isBusquedaPuntos) {
            viewPuntosInteres.setVisibility(View.VISIBLE);
            viewBelowMapMin.setVisibility(View.GONE);
            viewBelowMapFull.setVisibility(View.VISIBLE);
            paddingBottom = (int) getResources().getDimension(R.dimen.map_origin_bottom_full);
        } else {
            viewPuntosInteres.setVisibility(View.GONE);
            viewBelowMapMin.setVisibility(View.VISIBLE);
            viewBelowMapFull.setVisibility(View.GONE);
            paddingBottom = (int) getResources().getDimension(R.dimen.map_origin_bottom);
        }
        map.setPadding(0, 0, 0, paddingBottom);
    }

    @Override
    public void onGpsError(LocationHelper.LocationError instance, String msj) {
        ToastUtils.show(context, msj);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix that arrives after the map exists is used. If the map is still null,
        // the flag stays set and a later fix handles it.
        if (location != null && firstLocationPending == true && map != null) {
            firstLocationPending = false;

            // The camera goes to the stored origin, not the device location, once now and again
            // 200 ms later.
            moveCameraToOrigin();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveCameraToOrigin();
                }
            }, 200);
        }
    }

    @Override
    public void onNeedLocationPermission() {
        Log.e("SDMapActivity", "onNeedLocationPermission");
        resumeTracking();
    }

    @Override
    public void onMessageDismissed(long tarea) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje.process :[" + tarea + "]");

        // Only the price request is handled. An error without a message offers a retry. Success
        // passes the result, possibly null, to onTarifaLoaded.
        switch (getResultCode(tarea)) {
            case ERROR_NOMSG:
                switch (getModel(tarea).getProcessId()) {
                    case modeRequestPrice:
                        showTarifaError(tarea);
                        break;
                }
                break;
            case ERROR_MSG:
                int sub = getModel(tarea).getProcessId();
                break;
            case OK_MSG:
            case OK_NOMSG:
                switch (getModel(tarea).getProcessId()) {
                    case modeRequestPrice:
                        BeanTarifa tarifa = null;
                        if (getModel(tarea).getResult() != null) {
                            tarifa = (BeanTarifa) getModel(tarea).getResult();
                        }
                        onTarifaLoaded(tarifa);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onLocationProvidersChanged() {
        updateProgressDialog();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Request code 0 is the location-settings prompt, passed back to the location
                // helper.
                this.locationHelper.handleActivityResult(requestCode, resultCode);
                break;
            case 1:
                clicksEnabled = true;
                if (resultCode == Activity.RESULT_OK) {
                    BeanPunto destino = BeanMapper.fromJson(data.getStringExtra("ExtraKeyResponseFavorite"), BeanPunto.class);
                    if (destino != null) {
                        // The returned point is completed with defaults before it replaces the
                        // origin.
                        destino.setDefaults();
                        servicioCurrent.setMOrigen(destino);
                        repositionToOrigin();
                        // Set so the idle produced by the jump above is skipped and does not
                        // re-geocode or snap away from the chosen place.
                        ignoreCameraIdle = true;
                        BeanLocationPlaces place = new BeanLocationPlaces(destino.getLatitud(), destino.getLongitud());
                        place.setmAddressDesc(destino.getDistrito());
                        place.setmAddress(destino.getDireccion());
                        // Passing false shows the address in the zone text and hides the marker
                        // label.
                        applyPlace(place, false);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "Cancelado:");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // While the search screen is open every click is ignored.
        if (clicksEnabled) {
            if (view == imbPositionActual) {
                this.imbPositionActual.hide();
                animateToUserLocation();
            } else if (view == btnContinue) {
                continueToConfirm();
            } else if (view == viewBusquedaOrigen) {
                openPlaceSearch("", SearchType.UBICAR_ORIGEN);
            } else if (view == asd3o_imbBack) {
                onBackPressed();
            } else if (view == asbc_btnContinuar2) {
                // Skips the price request and goes forward with the latest fare, or with the one
                // passed in if no quote arrived.
                finishWithResult(true);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String jsonString = extras.getString("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            // Parsing the same JSON twice gives two separate objects, so edits to servicioCurrent
            // leave servicioOriginal as received.
            servicioCurrent = BeanMapper.fromJson(jsonString, BeanServicioDet.class);
            servicioOriginal = BeanMapper.fromJson(jsonString, BeanServicioDet.class);

            String jsonTarifa = extras.getString("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            tarifaRequested = BeanMapper.fromJson(jsonTarifa, BeanTarifa.class);

            if (servicioCurrent == null)
                finish();

            asbc_txvZona.setText(servicioCurrent.getMOrigen().getDireccion());
        }
        // Tracking and the location receiver start after the service is read. Fixes then reach
        // onLocationChanged.
        configureLocationRequest();
        registerLocationReceiver();
    }

    @Override
    protected void onDestroy() {
        mapFragment.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // SDMapView is given the map, since it disables gestures on it later in showTotal.
        mapFragment.attachMap(googleMap);

        MapsInitializer.initialize(context);

        map = googleMap;
        map.setMapStyle(MapStyleProvider.getMapStyle(context));
        map.setBuildingsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // The built-in location button is off, and imbPositionActual is used instead.
        map.setMyLocationEnabled(true);

        // Starts with compact padding and the picker hidden until the camera enters a zone.
        setBottomPadding(false);

        asdo_viewBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (asdo_viewBottom.getViewTreeObserver().isAlive()) {
                    int h = asdo_viewBottom.getHeight();
                } else {
                    Log.e("KEY_", "%%%%%%%%%%");
                }
            }
        });

        // Camera listeners are attached last, after padding and settings, so the first idle sees a
        // configured map.
        map.setOnCameraMoveStartedListener(i -> onCameraMoveStarted(i));
        map.setOnCameraIdleListener(() -> onCameraIdle());
    }

    @Override
    protected void onPause() {
        mapFragment.onPause();
        // Location updates and refreshes stop while paused. onResume restarts tracking.
        stopLocationUpdates();
        stopRefresh();
        super.onPause();
    }

    //permisos de gps
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        this.locationHelper.handlePermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        Log.e(getClass().getSimpleName(), "onResume");
        super.onResume();
        mapFragment.onResume();

        refreshTracking();

        // Checks that the Play services Maps needs are available each time the screen returns.
        ServerConfig.checkPlayServices(this);
    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener onClickListener, DialogInterface.OnClickListener onDialogClickListener) {
        View view = new View(context);
        // Runs the given click listener at once through a detached View instead of showing a
        // settings dialog.
        view.setOnClickListener(onClickListener);
        view.performClick();
    }

    @Override
    public void onNeedLocationSettingsChange() {
        updateProgressDialog();
    }

    @Override
    public void onExplainLocationPermission() {
        // Tracking is paused while the permission explanation is shown.
        pauseTracking();
    }
}
