package com.belrofen.taxi.activity.servicecreate;

import app.adapter.CostCenterAdapter;
import app.adapter.ServicioAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.belrofen.taxi.activity.ActEditarPerfil;
import com.belrofen.taxi.activity.ActHistorialServicios;
import com.belrofen.taxi.activity.ActMetodoPago;
import com.belrofen.taxi.activity.ActPromociones;
import com.belrofen.taxi.activity.ActReservas;
import com.belrofen.taxi.activity.ActServicios;
import com.belrofen.taxi.activity.ActTerminosPoliticas;
import com.belrofen.taxi.activity.ActVuelos;

import app.base.MapActivity;
import app.dao.TipoServicioDao;
import app.tasks.NearbyDriversTask;
import config.AppSettings;
import config.SearchType;
import config.ServerConfig;
import style.MapStyleProvider;
import util.PlateFormatter;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioDetMulti;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;

/**
 * Map screen for creating a service: drawer menu, service-type list, origin and destination
 * pickers, offers shown from broadcasts, and nearby-driver updates.
 */
public class ActServiceCreate322 extends MapActivity implements View.OnClickListener
        , OnMapReadyCallback, NearbyDriversTask.NearbyDriversListener {


    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_btnContinuar)
    Button btnContinue;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_mapView)
    SDMapView mapFragment;
    private GoogleMap googleMap;

    @SDBindView(com.belrofen.taxi3222222.R.id.aso_viewOfertarBackground)
    ImageView viewOfertaBackground;

    @SDBindView(com.belrofen.taxi3222222.R.id.aso_rcvOfertas)
    RecyclerView rcvOfertas;

    @SDBindView(com.belrofen.taxi3222222.R.id.Rcv_tipo_servicios)
    RecyclerView rcv_tiposervicios;

    @SDBindView(com.belrofen.taxi3222222.R.id.price_recommendedLayout)
    LinearLayout price_recommendedLayout;
    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_btnCerrarSesion)
    Button btnCerrarSesion;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_btnLlamar)
    Button btnLlamar;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_dlyMenu)
    DrawerLayout dlyMenu;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_viewPromocion)
    View viewPromocion;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_viewMenuHistorialServicios)
    LinearLayout dMenuButtonHistorialServ;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_viewMenuMetodosDePago)
    LinearLayout dMenuButtonMetodoPago;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_viewMenuReservas)
    LinearLayout dMenuButtonReservas;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_viewMenuServicioEnCurso)
    LinearLayout dMenuButtonServicioCurso;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_viewMenuPromociones)
    LinearLayout dMenuButtonPromociones;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbc_viewMenuVuelos)
    LinearLayout dMenuButtonVuelos;

    @SDBindView(com.belrofen.taxi3222222.R.id.pre_serv_dmenu_btn_ayuda)
    View dMenuButtonAyuda;




    @SDBindView(com.belrofen.taxi3222222.R.id.pre_serv_dmenu_imv_foto_perfil)
    ImageView imvFotoPerfil;

    @SDBindView(com.belrofen.taxi3222222.R.id.pre_serv_toolbar_imb_drawer)
    ImageButton imbDrawer;

    @SDBindView(com.belrofen.taxi3222222.R.id.asbco_viewOpcionesCard)
    View viewOpcionesCard;


    @SDBindView(com.belrofen.taxi3222222.R.id.pre_serv_imb_posicion_actual)
    View imbPositionActual;

    @SDBindView(com.belrofen.taxi3222222.R.id.pre_serv_lyt_dir_origen)
    View lytDirectionsOrigen;

    @SDBindView(com.belrofen.taxi3222222.R.id.pre_serv_lyt_dir_destino)
    View lytDirectionsDestino;

    @SDBindView(com.belrofen.taxi3222222.R.id.pre_serv_lyt_dir_destino_add)
    View lytDirectionsDestinoADD;

    @SDBindView(com.belrofen.taxi3222222.R.id.fabCentroCosto)
    SDFloatingActionButton fabCentroCosto;

    private EditText edtDireccion;
    private EditText edtReferencia;
    private BeanTarifa tarifa;
    private ArrayList listaCentrosCosto;
    private CostCenterAdapter adapterCentrosCosto;
    private String centroCostoCodigo;
    private BeanServicioDet servicioDetalle;
    private List listaOfertas;
    private List listaDestinos;
    private boolean mostrarContactos;
    private List listaTiposPago;
    private ConfigReceiver configReceiver;
    private ServicioAdapter adapterAuxiliar;
    /**
     * Set elsewhere; read and cleared by onResume.
     */
    private boolean esMostrarMapa;
    private boolean firstLocationPending;
    private boolean permisoUbicacionConcedido;
    private int posicionSeleccionada;
    /**
     * Mode passed to startRefreshing on map ready and on each resume.
     */
    private int currentMode;

    @Override
    public void onClick(View view) {
        // Every click is ignored unless mostrarContactos is true, so no button or menu entry here
        // reacts while that flag is false.
        if (this.mostrarContactos) {
            Intent intent;
            if (view == imbDrawer) {
                dlyMenu.openDrawer(GravityCompat.START);
            } else if (view == dMenuButtonAyuda) {

                dlyMenu.closeDrawer(GravityCompat.START);
                 startActivity(new Intent(this, ActTerminosPoliticas.class));

            } else if (view == imvFotoPerfil) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(R, ActEditarPerfil.class));

            } else if (view == dMenuButtonMetodoPago) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(R, ActMetodoPago.class));

            } else if (view == dMenuButtonHistorialServ) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(R, ActHistorialServicios.class));

            } else if (view == dMenuButtonReservas) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(R, ActReservas.class));

            } else if (view == dMenuButtonServicioCurso) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(R, ActServicios.class));

            } else if (view == dMenuButtonPromociones) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(R, ActPromociones.class));

            } else if (view == viewPromocion) {

                dlyMenu.closeDrawer(GravityCompat.START);
                Intent i = new Intent(R, ActPromociones.class);
                i.putExtra("ExtraKeyIsServicioDetail", true);
                // Request code 7 routes the result back to onActivityResult; the flag tells the
                // promotions screen it was opened from the service detail.
                startActivityForResult(i, 7);

            } else if (view == dMenuButtonVuelos) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(R, ActVuelos.class));

            } else if (view == imbPositionActual) {
                centerOnMyPosition();

            }  else if (view == btnLlamar) {
                // ACTION_DIAL only fills in the dialer, so no call is placed without the user
                // confirming.
                intent = new Intent(Intent.ACTION_DIAL);
                String numero_telefono=AppSettings.getCompanyPhone(R);
                intent.setData(Uri.parse("tel:"+numero_telefono));
                Log.e("numero_empresa", "onClick: "+numero_telefono );
                startActivity(intent);

            }  else if (view == btnCerrarSesion) {
                confirmarCerrarSesion();
            }
            else if(view == fabCentroCosto){
                mostrarSeleccionCentro();
            }
            else if(view == btnContinue){
                continuarSegunTipo();
            }
            else if(view == lytDirectionsOrigen){
                openOriginPicker();
            }
            else if(view == lytDirectionsDestino){
                // servicioDetalle must already be loaded here; multi-destination services open
                // step 3, single ones open the plain destination picker.
                if(servicioDetalle.esMultiDestino()){
                    openDestinationStep(3);
                }else {
                    openDestinationPicker();
                }
            }
            else if(view == lytDirectionsDestinoADD){
               // Opens the picker with an empty query in multi-destination mode to add another
               // stop.
               openLocationPicker("", SearchType.UBICAR_MULTIDESTINO);

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        registerLocationReceiver();
        setupKeyboardListener();
        // The recommended-price layout always starts hidden.
        price_recommendedLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // The map view's own onDestroy is forwarded before the activity is torn down.
        mapFragment.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mapFragment.attachMap(googleMap);
        MapsInitializer.initialize(R);
        this.googleMap = googleMap;
        this.googleMap.setMapStyle(MapStyleProvider.getMapStyle(R));
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the marker click, so the map's default marker behaviour
                // (info window, camera move) never runs.
                return true;
            }
        });
        // Any extras at all are treated as an in-progress search: the origin of the service under
        // this key becomes the current location and the search step is shown.
        Bundle parobj = getIntent().getExtras();
        if (parobj != null) {
            BeanServicioDetMulti beanServicioDetMulti = BeanMapper.fromJson(parobj.getString("EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO", ""), BeanServicioDet.class);
            // Cleared before the location update so the first location fix is not treated as
            // pending.
            firstLocationPending = false;
            Location currentLocation = new Location("DriverPosition");
            currentLocation.setLatitude(beanServicioDetMulti.getMOrigen().getLatitud());
            currentLocation.setLongitude(beanServicioDetMulti.getMOrigen().getLongitud());
            actualizarUbicacion(currentLocation);
            showSearchStep();

        }

        // This is the first refresh start: onResume only starts refreshing once googleMap is set,
        // and that only happens in this callback.
        startRefreshing(currentMode);

    }

    @Override
    protected void onPause() {
        mapFragment.onPause();
        dlyMenu.closeDrawer(GravityCompat.START);
        stopLocationUpdates();
        stopRefresh();
        // The options card is hidden on pause, so it never stays open when the screen comes back.
        if (this.viewOpcionesCard.getVisibility() == View.VISIBLE) {
            viewOpcionesCard.setVisibility(View.INVISIBLE);
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ever set to true here; a later denial does not clear it.
        if (locationHelper.isPermissionGranted(requestCode, grantResults)) {
            permisoUbicacionConcedido = true;
        }
    }

    @Override
    protected void onResume() {
        Log.e(getClass().getSimpleName(), "onResume");
        super.onResume();
        mapFragment.onResume();
        // Before onMapReady there is no map yet; refreshing starts from onMapReady instead.
        if(googleMap != null){
            startRefreshing(currentMode);
        }
        refreshTracking();
        ServerConfig.refresh(this);
        startLocationUpdates();

        checkServiceStatus();

        manejarCambioTeclado("A");

        Bundle bundle = getIntent().getExtras();
        // esMostrarMapa only affects one resume, because it is cleared at the end of this method;
        // any later resume reloads the saved service instead of re-reading the intent extra.
        if (bundle != null && esMostrarMapa) {
            String servicioDetalleMulti = bundle.getString("EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO", "");
            // An empty extra under this key falls back to the saved service, the same path taken
            // when there are no extras at all.
            if (servicioDetalleMulti.isEmpty()) {
                cargarServicioGuardado();
            } else {
                servicioDetalle = BeanMapper.fromJson(servicioDetalleMulti, BeanServicioDet.class);
                loadServicioDetail();
                showServiceStep(1);
            }
        }else {
            cargarServicioGuardado();
        }

        esMostrarMapa = false;
    }



    /**
     * unregisterReceiver throws if the receiver is not registered; catching it lets this be called
     * more than once.
     */
    public void unregisterConfigReceiver() {
        try {
            unregisterReceiver(configReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener onClickListener, DialogInterface.OnClickListener dialogOnClickListener) {
        // Runs the click listener at once by clicking a throwaway view that carries it.
        View viewAux = new View(R);
        viewAux.setOnClickListener(onClickListener);
        viewAux.performClick();
    }

    @Override
    public void onNeedLocationSettingsChange() {
        goBackToRequest();
    }

    @Override
    public void onExplainLocationPermission() {
        pauseTracking();
    }

    /**
     * Fills the service-type list from the local DAO; an empty list leaves the current adapter as
     * it was, and any exception is logged and dropped.
     */
    public void setupServiceTypeList(){
        try {
            TipoServicioDao tipoServicioDao = new TipoServicioDao(R);
            ArrayList listaservicios = tipoServicioDao.listTipoServicios();
            Log.e("listatiposervicio", "setAdapter: "+ BeanMapper.toJson(listaservicios));
            if (listaservicios.size() > 0) {
                adapterAuxiliar = new ServicioAdapter(listaservicios, this);
                adapterAuxiliar.setListener(new ServicioAdapter.OnServicioSelectedListener() {
                    @Override
                    public void onSelected(int positionItem, int codigoServicio, String nombreTipoServicio) {
                        // Highlights the chosen item before the screen state is updated for that
                        // position.
                        adapterAuxiliar.setSelected(positionItem);
                        actualizarEstado(ActServiceCreate322.this,positionItem);
                    }
                });

                rcv_tiposervicios.setAdapter(adapterAuxiliar);
            }
        }catch (Exception e){
            Log.e("error", "" + e.getMessage());
        }
    }

    /**
     * Reacts to broadcasts while it is registered; unknown actions are ignored.
     */
    public   class ConfigReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            Bundle extras;

            // The action is passed through PlateFormatter.format before matching, so the case
            // labels must equal its output, not the raw action.
            switch (PlateFormatter.format(intent.getAction())) {
                case "action.backtosolicitarservicio":
                    backToRequestService();
                    break;
                case "action.gotoserviciocurso":
                    goToServicioCurso(ActServiceCreate322.this);

                    break;

                case "action.mostrarcontador":
                    extras = intent.getExtras();
                    BeanOfertaConsultarResponse beanOfertaConsultarResponse = BeanMapper.fromJson(extras.getString("keyContador"), BeanOfertaConsultarResponse.class);
                    // setDefaults is applied before getOfertas is read.
                    beanOfertaConsultarResponse.setDefaults();
                    // The dimmed background is only shown when offers exist and is never hidden
                    // here; the list is handed to showOffers even when empty.
                    if(!beanOfertaConsultarResponse.getOfertas().isEmpty()){
                        viewOfertaBackground.setVisibility(View.VISIBLE);
                        viewOfertaBackground.setBackgroundColor(ContextCompat.getColor(context, com.belrofen.taxi3222222.R.color.md_black_1000_25));
                    }
                    getDataStore(ActServiceCreate322.this).showOffers(beanOfertaConsultarResponse.getOfertas(), rcvOfertas);
                    break;


                default:
                    break;
            }
        }
    }


}
