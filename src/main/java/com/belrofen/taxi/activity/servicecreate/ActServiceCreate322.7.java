package com.belrofen.taxi.activity.servicecreate;

import app.adapter.CostCenterAdapter;
import app.adapter.ServicioAdapter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.recyclerview.widget.RecyclerView;

import app.base.MapActivity;
import callback.GeocodeCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.belrofen.taxi3222222.R;
import common.AppSettings;
import common.DriverTrackList;
import common.SearchType;
import db.MapHelper;
import app.dialog.BottomAlertDialog;
import gps.GpsManager;
import app.util.LocationUtils;
import helpers.SDContext;
import helpers.ViewUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.http.HttpDescargarFoto;

import app.tasks.AddressGeocodeTask;
import app.tasks.AsyncTaskBase;
import app.tasks.NearbyDriversTask;

import ui.ToastUtils;

public class ActServiceCreate322 extends MapActivity
        implements View.OnClickListener, OnMapReadyCallback, NearbyDriversTask.NearbyDriversListener {

    @SDBindView(R.id.price_recommendedLayout)
    LinearLayout price_recommendedLayout;
    @SDBindView(R.id.price_recommended)
    TextView price_recommended;
    private AddressGeocodeTask adapterDestino;
    private EditText editComentario;
    private EditText edtAuxiliar;
    private TextView txvInfo;

    private double lastDistance;
    //Google Maps
    private GoogleMap googleMap;
    private MaterialRatingBar ratingBar;
    private ServicioAdapter adapterAuxiliar;
    //Drivers
    private HashMap driverGroups;
    private List listaDestinos;
    private BeanTarifa tarifa;
    private int driverUpdateCount;
    private int driverIconRes;
    private boolean firstLocationPending;
    private CostCenterAdapter adapterCentrosCosto;
    private BottomAlertDialog dialogoCargando;
    private b_2 alertDialog;
    private RecyclerView recyclerView;
    private int currentMode;
    private int alturaTecladoInicial;
    private boolean tecladoVisible;
    private boolean esVisible;
    private boolean conductorBuscado;
    private boolean esOfertaDisminuir;
    private boolean opcionActiva;
    private String textoActual;
    private MapHelper adapterOfertas;
    private BeanServicioDet servicioDetalle;
    private Button btnCancelar;
    private Button btnAceptar;

    @SDBindView(R.id.asbc_viewTimeDriver)
    View viewTimeDriver;
    @SDBindView(R.id.pre_serv_lyt_marker_time)
    View lytMarkerTime;
    @SDBindView(R.id.pre_serv_lyt_marker_no_driver)
    View lytMarkerNoDriver;
    @SDBindView(R.id.asbco_viewOpcionesContent)
    View viewOpcionesContent;
    @SDBindView(R.id.pre_serv_lyt_dir_origen)
    View lytDirectionsOrigen;
    @SDBindView(R.id.pre_serv_lyt_dir_destino)
    View lytDirectionsDestino;
    @SDBindView(R.id.pre_serv_lyt_dir_destino_add)
    View lytDirectionsDestinoADD;
    @SDBindView(R.id.asbc_viewDestinoContador)
    View viewDestinoContador;
    @SDBindView(R.id.pre_serv_lyt_precio)
    View viewPrecioItem;
    @SDBindView(R.id.pre_serv_txv_dir_origen_buscando)
    View pre_serv_txv_dir_origen_buscando;
    @SDBindView(R.id.asbc_txvDestinoContador)
    TextView txvDestinoContador;
    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.pre_serv_txv_dir_destino)
    TextView txvDirectionsDestino;
    @SDBindView(R.id.asbctm_txvTarifaMinima)
    TextView txvTarifaMinima_;
    @SDBindView(R.id.asbcp_edtPrecio)
    EditText edtPrecio;
    @SDBindView(R.id.asbc_txvPrecio)
    TextView asbc_txvPrecio;
    @SDBindView(R.id.asbcp_txvTarifaMinima)
    TextView txvTarifaMinima_dialog_big;
    @SDBindView(R.id.aspn_viewProgress)
    View viewProgress;
    @SDBindView(R.id.viewLoadingGPS)
    View viewLoadingGPS;
    @SDBindView(R.id.asbctm_btnAumentar)
    Button btnAumentar;
    @SDBindView(R.id.asbc_txvSalida)
    TextView txvSalida;

    private void centerOnMyPosition() {
        // A missing last location or map is caught and only logged, so the camera simply stays
        // where it is.
        try {
            LatLng latLng = new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15.0F).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subPosicionarUbicacion>: " + e.getMessage());
        }
    }

    /**
     * Static bridges give code outside this class access to private members and methods. Each one
     * requires a non-null instance.
     */
    static void callProcesarLugar(ActServiceCreate322 create, BeanLocationPlaces places) {
        create.procesarLugar(places);
    }

    @Override
    public void onGpsError(GpsManager.LocationListener source, String message) {
        ToastUtils.show(context, message);
    }

    private void updateDestinoView(BeanPunto destino) {
        String direccion = destino.getDireccion();
        txvDirectionsDestino.setText(direccion);
        // The address must not be null. An empty one dims the destination row and hides the
        // add-destination control.
        if (direccion.isEmpty()) {
            lytDirectionsDestinoADD.setVisibility(View.GONE);
            cambiarOpacidad(lytDirectionsDestino, false);
        } else {
            lytDirectionsDestinoADD.setVisibility(View.VISIBLE);
            cambiarOpacidad(lytDirectionsDestino, true);
        }
        // One point is not counted. For example, 3 points give 2 and show the badge with "2",
        // while 2 points give 1 and hide it.
        int mCount = servicioDetalle.getLstPuntos().size() - 1;
        if (mCount >= 2) {
            txvDestinoContador.setText(String.valueOf(mCount));
            viewDestinoContador.setVisibility(View.VISIBLE);
        } else {
            viewDestinoContador.setVisibility(View.GONE);
        }
    }

    static Button getBtnCancelar(ActServiceCreate322 create) {
        return create.btnCancelar;
    }

    static void callSearchPlacesAt(ActServiceCreate322 create, CameraPosition position) {
        create.searchPlacesAt(position);
    }

    static Button getBtnAceptar(ActServiceCreate322 create) {
        return create.btnAceptar;
    }

    static void callEjecutarAccionPrincipal(ActServiceCreate322 create) {
        create.ejecutarAccionPrincipal();
    }

    static CostCenterAdapter getAdapterCentrosCosto(ActServiceCreate322 create) {
        return create.adapterCentrosCosto;
    }

    static void callAplicarOpcion(ActServiceCreate322 create, int opcion) {
        create.aplicarOpcion(opcion);
    }

    static MapHelper getAdapterOfertas(ActServiceCreate322 create) {
        return create.adapterOfertas;
    }

    static void callActualizarInterfaz(ActServiceCreate322 create) {
        create.actualizarInterfaz();
    }

    @Override
    public void onLocationChanged(Location location) {
        if(location!=null) {
            // The current location is stored on every non-null fix, whether or not the map has
            // been positioned.
            LocationUtils.setCurrentLocation(location);
            // The flag is cleared only when the map exists. A fix that arrives before the map is
            // ready leaves it set, so a later fix still moves the camera.
            if (firstLocationPending) {
                if (googleMap != null) {
                    firstLocationPending = false;
                    actualizarUbicacion(location);
                }
            }
        }
    }


    private void setupMapListeners() {
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Ignored entirely while minimum-payment mode is active, so the searching
                // indicators below stay hidden.
                if (isPagoMinimoActivo(ActServiceCreate322.this)) return;

                setPendingTipo(ActServiceCreate322.this, reason);
                viewTimeDriver.setVisibility(View.GONE);

                if (getCantidadOfertas(ActServiceCreate322.this) == 1) {
                    handleCameraMoveMode(ActServiceCreate322.this);
                }

                lytMarkerNoDriver.setVisibility(View.GONE);
                pre_serv_txv_dir_origen_buscando.setVisibility(View.VISIBLE);
                lytMarkerTime.setVisibility(View.VISIBLE);
                viewProgress.setVisibility(View.VISIBLE);
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // With the minimum-payment mode active, the search flag is cleared and no price
                // update or reverse geocode happens for this camera position.
                if (isPagoMinimoActivo(ActServiceCreate322.this)) {
                    setSearchRunning(ActServiceCreate322.this, false);
                    return;
                }

                // Payment type 1 resets the edited-fare flag and refreshes the service data. Any
                // other type recalculates the price.
                if (getServicioHolder(ActServiceCreate322.this).getServicio().getIdTipoPago() == 1) {
                    setTarifaEditada(ActServiceCreate322.this, false);
                    actualizarDatosServicio(ActServiceCreate322.this, "");
                } else {
                    calcularPrecio(ActServiceCreate322.this, true);
                }

                if (getCantidadOfertas(ActServiceCreate322.this) == 1) {
                    handleCameraIdleMode(ActServiceCreate322.this);
                }

                CameraPosition cameraPosition = getMapa(ActServiceCreate322.this).getCameraPosition();
                if (cameraPosition != null) {
                    Log.e("txvDirectionsDestino", "setOnCameraIdleListener");
                    searchPlacesAt(cameraPosition);
                }
            }
        });
    }

    private void openDestinationPicker() {
        Log.v("XXX","subSearchDestino");
        openLocationPicker(txvDirectionsDestino.getText().toString(), SearchType.UBICAR_DESTINO);
    }

    /**
     * Each non-empty response bumps driverUpdateCount and merges the drivers into driverGroups
     * keyed by idConductor. The time marker is refreshed even when the list is null or empty. Any
     * failure is only logged.
     */
    public void handleGenericResponse(BeanGeneric response) {
        try {
            List drivers = new ArrayList();
            List items = response.getList();
            if (items != null && items.size() > 0) {
                driverUpdateCount++;
                for (Object obj : items) {
                    // Round-trips each raw list element through JSON so it can be read as a
                    // BeanTracking.
                    BeanTracking bean = BeanMapper.fromJson(BeanMapper.toJson(obj), BeanTracking.class);
                    drivers.add(bean);
                    // Drivers already on a service are only logged
                    if (bean.getIdServicio() > 0) {
                        Log.i(getClass().getSimpleName(), "ID_CONDUCTOR_CONSERVICIO:[" + bean.getIdConductor() + "][" + bean.getIdServicio() + "]");
                    } else {
                        DriverTrackList posDriver = buscarConductor(bean.getIdConductor());
                        if (posDriver == null) {
                            Log.i(getClass().getSimpleName(), "posDriver:[" + posDriver + "]");
                            // A first sighting starts at updateCount 1 with one tracked point, and
                            // its marker is placed at that point before it is stored.
                            posDriver = new DriverTrackList();
                            posDriver.updateCount = 1;
                            posDriver.addTracking(bean);
                            posDriver.idConductor = bean.getIdConductor();
                            LatLng latLng = new LatLng(bean.getLatitud(), bean.getLongitud());
                            posDriver.marker = agregarMarcador(latLng, driverIconRes, posDriver.idConductor);
                            posDriver.icon = crearIconoConductor();


                            if(esTipoServicioVisible(bean.getTipoServicio())) {
                                posDriver.marker.setVisible(true);
                            }else{
                                posDriver.marker.setVisible(false);
                            }

                            driverGroups.put(posDriver.idConductor, posDriver);
                        } else {
                            posDriver.updateCount++;
                            // A point is appended only when the position changed, so repeated
                            // identical reports do not grow the track list.
                            if (!isSameLocation(posDriver, bean)) {
                                posDriver.addTracking(bean);

                                if(esTipoServicioVisible(bean.getTipoServicio())) {
                                    posDriver.marker.setVisible(true);
                                }else{
                                    posDriver.marker.setVisible(false);
                                }

                            }
                            // animarConductor runs only when points are queued past currentIndex.
                            // With one point and currentIndex 0 the check is 0 < 0, so the entry
                            // is just stored again.
                            if (posDriver.currentIndex < posDriver.size() - 1) {
                                animarConductor(posDriver);
                            } else {
                                driverGroups.put(posDriver.idConductor, posDriver);
                            }
                        }
                    }
                }
                updateDriverMarkers(drivers);
            }
            actualizarMarcadorTiempo(items, false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subGetDrivers.Exception:[" + e.getMessage() + "]");
        }
    }

    private void updateDriverMarkers(List drivers) {
        // Keys are cast to String here, so every idConductor put into driverGroups must be a
        // String or this loop throws ClassCastException. Drivers missing from the latest list are
        // hidden, not removed, so their markers and track history stay in the map.
        for (Map.Entry entry : (Set<Map.Entry>)driverGroups.entrySet()) {
            String key = (String) entry.getKey();
            DriverTrackList trackList = (DriverTrackList) entry.getValue();
            if (existeConductor(drivers, key)) {
                // Visibility is overwritten for every tracked point, so the marker ends up
                // following the service type of the last entry in the track list.
                for (BeanTracking bean : trackList) {
                    String tipoServicio = bean.getTipoServicio();
                    if(esTipoServicioVisible(tipoServicio)){
                        trackList.marker.setVisible(true);
                    }else{
                        trackList.marker.setVisible(false);
                    }
                }
            } else {
                trackList.marker.setVisible(false);
            }
        }
    }

    /**
     * Copies the origin and destination points into the flat fields of the service detail. Both
     * points must be non-null.
     */
    private void copyPointsToServicio() {
        BeanPunto punto = servicioDetalle.getMOrigen();

        servicioDetalle.setDirOrigen(punto.getDireccion());
        servicioDetalle.setDirOrigenDistrito(punto.getDistrito());
        servicioDetalle.setOrigenLatitud(punto.getLatitud());
        servicioDetalle.setOrigenLongitud(punto.getLongitud());

        punto = servicioDetalle.getMDestino();

        servicioDetalle.setDirDestino(punto.getDireccion());
        servicioDetalle.setDirDestinoDistrito(punto.getDistrito());
        servicioDetalle.setDestinoLatitud(punto.getLatitud());
        servicioDetalle.setDestinoLongitud(punto.getLongitud());
    }

    @Override
    protected void onRefresh() {
        enviarPosicionConductor();
    }

    private void searchPlacesAt(CameraPosition position) {
        LatLng latLng = position.target;

        BeanLocationPlaces data = new BeanLocationPlaces(latLng.latitude, latLng.longitude);

        try {
            // Cancel a lookup still running for an earlier camera position
            if (adapterDestino != null && adapterDestino.getStatus() == AsyncTaskBase.TaskStatus.RUNNING)
                adapterDestino.cancel(true);

            adapterDestino = new AddressGeocodeTask(this, new GeocodeCallback() {
                @Override
                public void onResult(BeanLocationPlaces response) {
                    procesarLugar(response);
                    // The loading overlay is dismissed only once, on the first address result
                    // after an offer was sent. It fades over 2000 ms and then is removed from
                    // layout before the view is refreshed.
                    if (isOfertaEnviada(ActServiceCreate322.this)) {
                        setOfertaPending(ActServiceCreate322.this, false);

                        viewLoadingGPS.animate()
                                .alpha(0f)
                                .setDuration(2000)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        viewLoadingGPS.setVisibility(View.GONE);
                                        refrescarVista(ActServiceCreate322.this);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }
                                });
                    }
                }
            }, data);
            adapterDestino.execute(new CameraPosition[]{position});

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + e.getMessage() + "]");
        }
    }

    private void updateOriginAddress(String direccion, double latitud, double longitud) {
        pre_serv_txv_dir_origen_buscando.setVisibility(View.GONE);
        // A blank result or the geocoder's "Unnamed Road" placeholder is shown as
        // address-not-found and dimmed rather than displayed.
        if (direccion.trim().isEmpty() || direccion.equalsIgnoreCase("Unnamed Road")) {

            txvDirectionsOrigen.setText(R.string.mp_act_search_place_direccion_no_encontrada);
            cambiarOpacidad(lytDirectionsOrigen, false);
        } else {
            cambiarOpacidad(lytDirectionsOrigen, true);

            // A different origin address invalidates the departure text and the stored door
            // number, so both are cleared before the new text is set.
            if (!direccion.contentEquals(txvDirectionsOrigen.getText())) {
                txvSalida.setText("");
                servicioDetalle.setDirOrigenNumero("");
            }

            txvDirectionsOrigen.setText(direccion);
            solicitarBanner(latitud, longitud);

            if (esOfertaDisminuir){
                esOfertaDisminuir = false;
                solicitarPrecio();
            }


            solicitarPrecio();
        }
    }


    private void showTarifa(BeanTarifa response) {

        String stringTarifaMinima = AppSettings.getTarifaMinima(context);

        if (response != null) {

            Log.d("BeanTarifaMarco", BeanMapper.toJson(response));
            cargarCentrosCosto();
            double mTarifa = response.getMonto();
            Log.e("tarifa", String.valueOf(mTarifa));
            Log.v("XXXX", "GAAAAAAAAAAA" + mTarifa);
            String montoCalculo = formatearMonto(mTarifa);


            String stringMontoTarifa;

            // The minimum fare applies when the calculated amount is lower
            if (mTarifa < Double.parseDouble(stringTarifaMinima)) {
                stringMontoTarifa = stringTarifaMinima;
            } else {
                stringMontoTarifa = montoCalculo;
            }


            // In this mode the price is fixed and the field is locked. The response is not kept in
            // this.tarifa on this path.
            if (esVisible) {
                conductorBuscado = true;
                showFixedPrice(stringMontoTarifa);
                edtPrecio.setEnabled(false);
            } else {
                conductorBuscado = false;

                edtPrecio.setEnabled(true);
                this.tarifa = response;
                txvTarifaMinima_.setText(stringMontoTarifa);
                txvTarifaMinima_dialog_big.setText(stringMontoTarifa);
                Object[] obs = {getString(R.string.str_asd_elevar_a), getString(R.string.ms_money_nomenclatura), stringMontoTarifa};
                btnAumentar.setText(String.format("%s %s %s", obs));
                price_recommended.setText("Oferta a partir de: " + stringMontoTarifa);


                // The recommended-price hint is hidden for payment type 1 and when red help is
                // enabled.
                if (servicioDetalle.getIdTipoPago() == 1) {
                    price_recommendedLayout.setVisibility(View.GONE);
                } else {
                    if (AppSettings.isAyudaRoja(context)) {
                        price_recommendedLayout.setVisibility(View.GONE);
                    } else {
                        price_recommendedLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            // A null fare leaves the price views unchanged and only shows a message.
            ToastUtils.show(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    private void openOriginPicker() {

        Log.v("XXX","subSearchOrigen");
        String direccion = txvDirectionsOrigen.getText().toString();

        // The not-found placeholder is not passed on as search text, so the picker opens with an
        // empty query.
        if (direccion.equalsIgnoreCase(getString(R.string.mp_act_search_place_direccion_no_encontrada)))
            direccion = "";

        openLocationPicker(direccion, SearchType.UBICAR_ORIGEN);
    }

    public void backToRequestService() {

        try {
            Intent mIntent = new Intent();
            mIntent.putExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // The result is routed through onActivityResult directly with request code 5 and
            // RESULT_OK. The extra tells the handler that no driver responded. The config receiver
            // is unregistered only if that call does not throw.
            onActivityResult(5, Activity.RESULT_OK, mIntent);

            unregisterConfigReceiver();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    public void finishWithCancelled() {
        Intent mIntent = new Intent();
        mIntent.putExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        // Same route as backToRequestService, but the extra marks the search as cancelled. Here an
        // exception is not caught, and it skips the unregister.
        onActivityResult(5, Activity.RESULT_OK, mIntent);
        unregisterConfigReceiver();
    }

    public void descargarFotoPerfil() {
        BeanClienteUsuario usuario = getClienteUsuario();
        BeanFotoPerfil fotoPerfil = new BeanFotoPerfil();
        fotoPerfil.setIdCliente(usuario.getIdCliente());
        fotoPerfil.setIdEmpresa(usuario.getIdEmpresa());
        new HttpDescargarFoto(this, fotoPerfil, SDContext.Type.SD_COMPACT_ACTIVITY, 7).execute(new Void[0]);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        tecladoVisible = height > 0;
        if (height <= 0) {
            alturaTecladoInicial = height;
            Log.i(TAG, "onKeyboardHeightChanged heightInitAnInt = " + alturaTecladoInicial);
            actualizarModoTeclado("C");
        }
        Log.i(TAG, "onKeyboardHeightChanged in pixels: " + alturaTecladoInicial + " -  - " + height + " - " + tecladoVisible);
        // Lift the options panel above the keyboard
        ViewUtils.setMargins(viewOpcionesContent, 0, 0, 0, height - alturaTecladoInicial);
    }

    @Override
    public void onNeedLocationPermission() {
        Log.e("SDMapActivity", "onNeedLocationPermission");
        requestLocationPermission();
    }

    private void showFixedPrice(String montoCalculo_strin) {
        // An empty amount zeroes both totals and dims the price row. Otherwise the text must be
        // numeric, and the service and offered totals are set to the same value.
        if (montoCalculo_strin.isEmpty()) {
            Log.i("XXX", "PASAAQUI2");
            asbc_txvPrecio.setText("");
            servicioDetalle.setTotalServicio(0);
            servicioDetalle.setTotalOfertado(0);
            cambiarOpacidad(viewPrecioItem, false);
        } else {
            Log.i("XXX", "PASAAQUITBN2");
            double precio = Double.parseDouble(montoCalculo_strin);
            servicioDetalle.setTotalServicio(precio);
            servicioDetalle.setTotalOfertado(precio);
            asbc_txvPrecio.setText(String.format("%s - %s", montoCalculo_strin, getTipoPagoSeleccionado().getDescripcion()));
            Log.i("XXXVALORPRECIO", "" + montoCalculo_strin);
            cambiarOpacidad(viewPrecioItem, true);
        }
    }
}
