/*
 * Runs the screen shown before a taxi request or reservation is sent: it shows the fare, the route
 * on a Google map, and pickers for payment type, service type, notes, invoice data, cost center,
 * passenger and promotion. servicioDetalle and tarifa are shared by every method: pickers and
 * child screens change servicioDetalle, and each fare reply replaces tarifa. Each server call is
 * given a process id, and onProcessResult uses that id to choose the follow-up; child screens
 * answer through request codes in onActivityResult. A request passes through
 * validarEfectivoYParticular and compararFechasYGuardar to guardarServicio and solicitarServicio.
 * A saved reservation shows a confirmation, while an immediate request turns this same screen into
 * a driver-search view that reacts to broadcasts. initControls must build the dialogs before the
 * lists, because filling the lists already writes into the options dialog.
 */
package com.belrofen.taxi.activity.a355;

import app.adapter.CostCenterAdapter;
import app.adapter.NotesAdapter;
import app.adapter.PagoAdapter;
import app.adapter.ServicioCircleAdapter;
import app.adapter.ZonaAdapter;
import app.listener.ItemClickListener;
import androidx.core.content.ContextCompat;
import app.taxi.AppSettings;
import config.ConfigUtils;
import app.taxi.MarkerBitmapFactory;
import app.taxi.SearchType;
import app.taxi.ServerConfig;
import app.dao.AppDao;
import app.dao.TipoServicioDao;
import app.notification.ImeiHelper;
import app.dialog.BottomAlertDialog;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import config.ConfigEmpresa;
import util.PlateFormatter;
import app.icon.MarkerIconResolver;
import app.icon.PagoIconMapper;
import map.MapStyleProvider;
import app.places2.SaveFavoriteTask;
import ui.ToastUtils;
import app.util.AppConstants;
import app.util.DateUtils;
import app.util.ViewUtils;
import app.util.PreferencesUtils;
import app.util.TextUtils2;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.onesignal.h3_2;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActCalificar;
import com.belrofen.taxi.activity.ActCamposDinamicos;
import com.belrofen.taxi.activity.ActEditarPerfil;
import com.belrofen.taxi.activity.ActLogin;
import com.belrofen.taxi.activity.ActMetodoPago;
import com.belrofen.taxi.activity.ActPromociones;
import com.belrofen.taxi.activity.ActSearchPlace;
import com.belrofen.taxi.activity.servicecreate.BaseServiceCreateActivity;
import com.belrofen.taxi.activity.a388.ActServiceDetailOrigin;
import com.belrofen.taxi.activity.pasajero.ActPasajeroEmpresa;
import com.belrofen.taxi.activity.pasajero.ActPasajeroVisita;
import com.belrofen.taxi.service.SrvListenerOfertas;
import com.belrofen.taxi.service.SrvListenerV2;
import com.belrofen.taxi3222222.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.topsnackbar.SDTopSnackBar;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanNotas;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.BeanVueloDet;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.SaveServiceTask;

/**
 * <p>
 * Pantalla del flujo "solicitar" ANTES del proceso de solicitud de servicio o reserva (pre solicitud o presolicitud)
 * </p>
 */
public class ActServiceDetail extends BaseServiceCreateActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener {

    /****************
     * Constantes *
     ****************/
    {
        // These values are set in an instance initializer so the final fields below have them
        // before any method runs. codePermission is also the process id of the cancel request,
        // answered as case 101 in onProcessResult. modeReserva, modeCourier and modeNota are
        // passed to solicitarPrecio as process ids 3, 4 and 5, and each id picks a different
        // handling of the fare reply.
        codePermission = 101;
        limitMinutes = 10;
        modeSolicitud = 2;
        modeReserva = 3;
        modeCourier = 4;
        modeNota = 5;
        modeVuelo = 1;
        modeEmpresa = 11;
        modeVisita = 2;
        limitNotas = 10;

        estadoMinimo = 6;
        estadoMaximo = 11;
        estadoServicio = 7;
        estadoFinal = 5;
        estadoCancelado = 15;
        estadoPendiente = 11;
        estadoAsignado = 12;
        estadoCurso = 17;

        // computePopupPosition returns these codes and placePopup reads them: positionNone when
        // the two address popups do not overlap, positionAbove or positionBelow when the
        // destination marker sits above or below the origin marker.
        positionNone = 0;
        positionAbove = 2;
        positionBelow = 1;
    }

    /**
     * onCreate sets this to the most recently created instance of this screen.
     */
    public static Activity currentActivity;

    private final int codePermission;
    private final int limitMinutes;
    private final int modeReserva;
    private final int modeCourier;
    private final int modeSolicitud;
    private final int modeNota;
    private final int modeVuelo;
    private final int modeEmpresa;
    private final int modeVisita;
    private final int limitNotas;
    private final int estadoMinimo;
    private final int estadoMaximo;
    private final int estadoServicio;
    private final int estadoFinal;
    private final int estadoCancelado;
    private final int estadoPendiente;
    private final int estadoAsignado;
    private final int estadoCurso;
    private int positionNone;
    private int positionAbove;
    private int positionBelow;
    /*********************
     * Vistas y Widgets *
     *********************/
    @SDBindView(R.id.call_custom_btn_colgar)
    View btnColgar;
    /**
     * The request-now button. obtenerPreferenceConfig shows it only when the CONFIG_SERVICIO flag
     * is set and the reservation-only default does not apply.
     */
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    SDFloatingActionButton btnPedirTaxi;
    /**
     * The reserve button. obtenerPreferenceConfig sets its first visibility, and mostrarTipoPago
     * hides it again for airport services and for most payment types.
     */
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    View btnReservarTaxi;
    @SDBindView(R.id.det_serv_position)
    View btnSetPosition;
    /**
     * This is an in-layout panel, not a window. It holds both the payment list and the
     * service-type list, and showTipoPagoDialog decides which one is visible. onBackPressed closes
     * this panel before it does anything else.
     */
    @SDBindView(R.id.dlg_tipo_pago_view)
    View dialogTipoPago;
    @SDBindView(R.id.dlg_view_tipopago)
    View dlg_view_tipopago;
    @SDBindView(R.id.dlg_view_tiposervicio)
    View dlg_view_tiposervicio;
    @SDBindView(R.id.fabCentroCosto)
    View fabCentroCosto;
    @SDBindView(R.id.fabNotas)
    View fabNotas;
    @SDBindView(R.id.fabPasajero)
    View fabPasajero;
    @SDBindView(R.id.fabPromocion)
    View fabPromocion;
    @SDBindView(R.id.det_serv_imv_tipo_pago)
    SDFloatingActionButton fabTipoPago;
    @SDBindView(R.id.det_serv_imv_tipo_servicio2)
    SDFloatingActionButton fabTipoServicio;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    ImageButton imbToolBarBack;
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;
    @SDBindView(R.id.det_serv_img_logo)
    ImageView imgSearchLogo;
    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;
    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;
    @SDBindView(R.id.dlg_tipo_pago_rlist)
    RecyclerView lvTipoPagoR;
    @SDBindView(R.id.dlg_tipo_serv_rlist)
    RecyclerView lvTipoServicioR;
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_lyt_detalle_pasajero)
    LinearLayout lytPasajero;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_view_content_destino)
    View popupViewDestino;
    @SDBindView(R.id.det_serv_view_content_origin)
    View popupViewOrigen;
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;
    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    @SDBindView(R.id.drte_txvDireccionOrigen)
    TextView txvDirOrigenSearch;
    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    EditText txvDirOrigenTwo;
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.det_serv_txv_options)
    TextView txvOpciones;
    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;
    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    @SDBindView(R.id.det_serv_txv_tipo_pedido)
    TextView txvTipoPedido;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;
    @SDBindView(R.id.det_serv_img_map)
    ImageView viewMapSearch;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_view_tarifa_sin_descuento)
    View viewMontoSinDescuento;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    /**
     * The driver-search overlay. onEstadoChanged(2) shows it and hides the toolbar and the main
     * panel; onEstadoChanged(3) reverses that.
     */
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;
    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;

    //Pedir y Reservar
    //DetalleEnvio
    private SwitchCompat swtFactura;
    /**
     * showOpcionesDialog assigns these fields, so they stay null until it runs. mostrarTipoPago
     * writes to viewNota2, edtNota2 and opcionesDialog, which is why initControls builds the
     * options dialog before setupLists.
     */
    private SwitchCompat swtAireAcondicionado;
    private EditText edtRuc;
    private EditText edtRazonSocial;
    private EditText edtComentario;
    private EditText edtNombreDestino;
    private EditText edtTelefonoDestino;
    private EditText edtNota1;
    private EditText edtNota2;
    private TextView txvNota1;
    private TextView txvNota2;
    private LinearLayout opcionesFacturaLayout;
    private LinearLayout notaEditLayout;
    private View viewNota2;
    private RecyclerView notasList;
    private RecyclerView rcvCentroCosto;
    private TextView txvMensajeDetalle;

    //Dialogos
    private AlertDialog opcionesDialog;
    /**
     * Each dialog is built once during initControls and then shown again and again. The show
     * methods only call show, so the views looked up at build time stay valid. telefonoDialog and
     * cancelarDialog are the exceptions and are rebuilt on each use.
     */
    private BottomAlertDialog reservaDialog;
    private AlertDialog telefonoDialog;
    private AlertDialog detallesEnvioDialog;
    private AlertDialog reservaDetalleDialog;
    private BottomAlertDialog centroCostoDialog;
    private AlertDialog cancelarDialog;

    /**
     * showReservaDetalleDialog looks up these summary views and setResumenReserva fills them just
     * before it shows the summary.
     */
    private TextView txvResDirOrigen;
    private TextView txvResDirDestino;
    private TextView txvResDirOrigenDos;
    private TextView txvResDirDestinoDos;
    private TextView txvResFecha;
    private TextView txvResServicio;
    private TextView txvResPago;
    private TextView txvResPrecioServicio;
    private TextView txvResPromocion;
    private TextView txvResDescuento;
    private TextView txvResPrecioTotal;
    private View reservaFacturaLayout;
    private View reservaPromocionLayout;
    private TextView txvResRuc;
    private TextView txvResRazonSocial;
    private TextView txvResInformacion;
    /**
     * These are the pickers of the reservation dialog. setupFechaHora sets their starting values
     * and their change listeners write fechaReserva and horaReserva.
     */
    private TimePicker timePicker;
    private DatePicker datePicker;
    //mapa
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;


    /********************************
     * Objetos y Colecciones *
     ********************************/
    //Adapters
    private NotesAdapter notasAdapter;
    private PagoAdapter tipoPagoAdapter;
    private ServicioCircleAdapter tipoServicioAdapter;
    private CostCenterAdapter centroCostoAdapter;

    //Object
    private ArrayList centrosCosto;
    /**
     * Notes list from the process-11 reply, handed to notasAdapter.
     */
    private ArrayList notasListaCache;
    /**
     * Payment types loaded from AppDao. The first element is the fallback type in guardarServicio
     * and again after the payment-method screen is cancelled.
     */
    private List tiposPagoList;
    private List tiposServicioList;
    private BeanNotas notaSeleccionada;

    /*****************
     * Dto's y Beans *
     *****************/
    private BeanFavorito favorito;
    /**
     * Set from the promotions screen result together with promoActivacionId. setResumenTexts and
     * setResumenReserva read its modality and value.
     */
    private BeanPromocion promocion;
    private BeanTipoServicio tipoServicio;
    /**
     * Stays null until a payment type is matched or chosen. guardarServicio falls back to the
     * first listed type while it is null.
     */
    private BeanTipoPago tipoPago;
    /**
     * Parsed from the "ServicioCurso" preference in validarEstadoServicio. It supplies the service
     * and driver ids for the status check.
     */
    private BeanServicioEnCurso servicioEnCurso;
    /**
     * Parsed from the optional airport extra. The request-now button reads its scheduled date and
     * hour for airport services.
     */
    private BeanVueloDet vueloDetalle;
    /*************
     * Variables *
     *************/
    //Pedir y Reservar
    private String dniToken;
    private String direccionOrigenBusqueda = "";

    private String telefonoPasajero = "";
    private String nombrePasajero = "";
    private String correoPasajero = "";
    private String ccPasajeroSeleccionado = "";
    private String ccPasajeroEmpresa = "";
    private String ccPasajeroVisita = "";
    //Variables principales
    private BeanTarifa tarifa = new BeanTarifa();
    /**
     * Reply of the service save. Its values map carries "idservicio" and "conductoresnotificados",
     * read by handleValidarReserva and goToSearchConductor.
     */
    private BeanGeneric genericoBean = new BeanGeneric();
    /**
     * initControls fills these from the logged-in user. The cost-center dialog or setupCentroCosto
     * may replace them, and guardarServicio sends them.
     */
    private String codCentroCosto = "";
    private int idCentroCosto = 0;
    /**
     * Zero means no promotion. Each fare request sends it, and setResumenTexts and
     * setResumenReserva switch on whether it is zero.
     */
    private int promoActivacionId;
    private long tiempoInicio;

    /**
     * Minimum lead time in minutes for a reservation, read from AppSettings in setTiempoMinimo.
     * Example: with 60 and a clock at 10:00, the earliest allowed reservation is 11:00.
     */
    private int minutosMinimos = 0;
    /**
     * fechaReserva holds dd/MM/yyyy and horaReserva holds HH:mm:59. They are always joined with
     * one space to form the reservation date-time string.
     */
    private String fechaReserva = "";
    private String horaReserva = "";
    private String fechaActual = "";
    private int horasMinimas = 0;
    /**
     * The airport pickup zone picked in showAirportDialog. buildObservacion puts it at the start
     * of the observation text.
     */
    private String zonaRecojo = "";
    /**
     * onClick does nothing while this is false. The place-search result sets it back to true.
     */
    private boolean clicksEnabled = true;
    /**
     * Tells the favorite-save reply which star to blacken and disable, the origin one or the
     * destination one.
     */
    private boolean favoritoOrigenSelected = false;
    /**
     * The accepted notes. Text typed in the options dialog reaches these only when that dialog is
     * accepted.
     */
    private String nota1 = "";
    private String nota2 = "";
    /**
     * True while the search overlay or the search-error sheet is up. While it is true, back
     * presses are ignored and onResume skips the status check.
     */
    private Boolean searchingDriver = false;    //buscando conductor
    private String tipoServicioName = "";
    //DetalleOrigen
    private int pasajeroTipo;
    private int idCcPasajeroEmpresa;
    private int flagTipoPasajero;
    private int flagPasajero;
    private int idCcPasajeroSeleccionado;
    private int idPasajero;
    private int idCcPasajeroVisita;
    /**
     * Records which button started the flow, so that accepting the shipment-details dialog resumes
     * the request or the reservation.
     */
    private int accionPedido;
    private final int accionSolicitar;
    private final int accionReservar;
    private Boolean puedeSolicitar;

    {
        accionReservar = 2;
        accionSolicitar = 1;
        puedeSolicitar = true;
        pasajeroTipo = 0;
        idCcPasajeroEmpresa = 0;
        flagTipoPasajero = 0;
        flagPasajero = 0;
        idCcPasajeroSeleccionado = 0;
        idPasajero = 0;
        idCcPasajeroVisita = 0;
        accionPedido = 0;
    }

    /**
     * Replaced each time showMensajeSnackBar runs, after the previous one is dismissed.
     */
    private SDTopSnackBar snackBar;
    /**
     * Handed to the polyline drawer and replaced by the line it returns.
     */
    private Polyline routePolyline = null;
    /**
     * printRouteAndZoom assigns these markers. computePopupPosition and placePopup read them to
     * position the address popups.
     */
    private Marker origenMarker;
    private Marker destinoMarker;
    private int mapStateEstado;
    private String dirOrigenDos = "";
    private String dirDestinoDos = "";
    /**
     * Step of the camera cycle driven by counter broadcasts. It goes 1, 2, 3 and back to 1.
     */
    private int popupStep = 1;
    /**
     * Created in registrarReceiver. finish, cerrarReceiver and the search-error sheet unregister
     * it inside try blocks, because unregistering a receiver that is not registered throws.
     */
    private ServiceActionReceiver serviceReceiver;


    /**************************
     * Inicializacion general *
     **************************/
    private void showAirportDialog() {
        // Acts only when the fare marks the origin as an airport. A non-empty configured airport
        // message replaces the built-in text. Without a flight number the text is shown as a
        // centered toast for 15000 ms; with one, a bottom dialog asks for the pickup zone first.
        if (tarifa.isAirportOrigin()) {
            String mensajeComun = getString(R.string.str_asd_aeropuerto_dialog_escalera) + ". " + getString(R.string.str_asd_aeropuerto_dialog_msj);
            if (!AppSettings.getAirportMessage(context).equals("")) {
                mensajeComun = AppSettings.getAirportMessage(context);
            }

            if (servicioDetalle.getNumeroVuelo().isEmpty()) {
                ToastUtils.showWithGravityAndDuration(getContext(), mensajeComun, Gravity.CENTER_VERTICAL, 15000);
            } else {
                final BottomAlertDialog dialog = new BottomAlertDialog(this, R.layout.dialog_zona_recojo, getString(R.string.str_asd_aeropuerto_dialog_title));

                final RecyclerView rvZonas;
                rvZonas = (RecyclerView) dialog.findViewById(R.id.dlg_zona_recojo_rlist);
                rvZonas.setLayoutManager(new LinearLayoutManager(this));

                // The two fixed zone labels. The one tapped is stored as is in zonaRecojo.
                ArrayList<String> zonas = new ArrayList<String>();
                zonas.add("Zona Internacional");
                zonas.add("Zona Nacional");

                ZonaAdapter zonaAdapter = new ZonaAdapter(this, zonas, new ItemClickListener() {
                    @Override
                    public void onItemSelected(Object aObject) {
                        zonaRecojo = (String) aObject;
                    }
                });
                rvZonas.setAdapter(zonaAdapter);

                final String mensajeDialogo = mensajeComun;
                dialog.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {

                        // If Accept is pressed before a zone is picked, the dialog stays open and
                        // shows its title again as a prompt.
                        if (zonaRecojo.isEmpty()) {
                            ToastUtils.showWithGravity(getContext(), getString(R.string.str_asd_aeropuerto_dialog_title), Gravity.CENTER_VERTICAL);
                        } else {
                            dialog.dismiss();
                            ToastUtils.showWithGravity(getContext(), mensajeDialogo, Gravity.CENTER_VERTICAL);
                        }
                    }
                });

                dialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        // Cancel clears the toast and goes back. Unless the payment panel is open
                        // or a search is running, that closes this screen.
                        ToastUtils.cancel();
                        onBackPressed();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * <p>
     * Realizar las validaciones cuando ya se registro el servicio anticipado
     * </p>
     */
    private void handleValidarReserva(long processId) {
        // Handles a successful service save (process 10). For an anticipated service it replaces
        // the summary dialog with a confirmation that shows the new service id, and accepting it
        // closes the screen. An immediate service moves on to the driver search. Any exception,
        // such as a missing id, is only printed.
        try {
            genericoBean = (BeanGeneric) getModel(processId).getResult();
            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(genericoBean) + "]");

            if (servicioDetalle.isAnticipada()) {
                String strIdServicio = (String) genericoBean.getValues().get("idservicio");

                reservaDetalleDialog.dismiss();

                DialogBuilder builderConfirm = new DialogBuilder(ActServiceDetail.this, R.layout.dialog_reserva_confirmacion, R.string.mp_dlg_reserva_title);

                // The airport note in the confirmation is shown only for airport services.
                if (servicioDetalle.isAeropuerto() == false) {
                    builderConfirm.findView(R.id.drc_message_airport).setVisibility(View.GONE);
                }

                // Payment type 1 always hides the reservation-number line. Other types show it
                // only with the dangerous-origin flag, and then the danger text replaces the
                // message. That is the same flag that makes guardarServicio turn an immediate
                // request into an anticipated one 15 minutes ahead.
                if (servicioDetalle.getIdTipoPago() == 1) {
                    builderConfirm.findView(R.id.drc_message_nro_reserva).setVisibility(View.GONE);
                } else {
                    if (tarifa.isOrigenPeligro()) {
                        ((TextView) builderConfirm.findView(R.id.drc_message_reserva)).setText(tarifa.getMensajeOrigenPeligro());
                        builderConfirm.findView(R.id.drc_message_nro_reserva).setVisibility(View.VISIBLE);
                    } else {
                        builderConfirm.findView(R.id.drc_message_nro_reserva).setVisibility(View.GONE);
                    }
                }

                ((TextView) builderConfirm.findView(R.id.drc_message_id)).setText(strIdServicio);

                builderConfirm.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        Log.e("TAGSAT", "dialog_reserva_confirmacion");
                        finish();
                    }
                });
                builderConfirm.create().show();
            } else {
                goToSearchConductor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCentroCostoDialog() {
        // Built once in initControls. Accept copies the entry at the adapter's selected index into
        // idCentroCosto and codCentroCosto; Cancel leaves both unchanged. It also sets up
        // rcvCentroCosto, which setupCentroCosto needs.
        centroCostoDialog = new BottomAlertDialog(this, R.layout.dialog_centro_costo, getString(R.string.mp_dlg_centro_costo));
        centroCostoDialog.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                BeanCentroCosto beanCentroCosto = (BeanCentroCosto) centrosCosto.get(centroCostoAdapter.selected);
                idCentroCosto = beanCentroCosto.getIdCentroCosto();
                codCentroCosto = beanCentroCosto.getCodigo();

                centroCostoDialog.dismiss();
            }
        });
        centroCostoDialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                centroCostoDialog.dismiss();
            }
        });

        centroCostoDialog.setStartExpanded(true);

        rcvCentroCosto = (RecyclerView) centroCostoDialog.findViewById(R.id.dcc_rcvCentroCosto);
        rcvCentroCosto.setLayoutManager(new LinearLayoutManager(this));

        setupCentroCosto();
    }

    private void continuarSegunPago() {
        // Runs each time the type panel closes after a choice. Payment type 7 first opens the
        // payment-method screen (request 6), and that screen's result requests the fare again. Any
        // other choice requests the fare right away as process 3, which refreshes the texts
        // without redrawing the route.
        if (servicioDetalle.getIdTipoPago() == 7) {//payU
            goToMetodoPago();
        } else {
            solicitarPrecio(modeReserva);
        }
    }

    private void validarTipoServicio() {
        // Entry point of the request-now button for non-airport services. Type 13 must first pass
        // the shipment-details dialog, whose Accept resumes here through accionPedido. Type 100 is
        // refused while the destination equals the "no destination" label. All other types go
        // straight to validation.
        accionPedido = accionSolicitar;

        int tipoServicio = servicioDetalle.getTipoServicio();

        if (tipoServicio == 13) {
            Log.v("XXXTIPO_SERVICIO_SATELITAL_COURIER", "");
            detallesEnvioDialog.show();
        } else {
            if (tipoServicio == 100) {
                Log.v("XXXTIPO_SERVICIO_MOTO", "");
                if (servicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                    ToastUtils.show(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
                } else {
                    validarEfectivoYParticular();
                }
            } else {
                Log.v("XXXTIPO_SERVICIO_subValidarEfectivoYParticular", "");
                validarEfectivoYParticular();
            }
        }
    }

    private void showDetallesEnvioDialog() {
        // Built once. The three fields are prefilled from the service's cargo client, contact
        // number and observation.
        DialogBuilder builder = new DialogBuilder(getContext(), R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        builder.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                String nombreDestino = edtNombreDestino.getText().toString();
                String telefonoDestino = edtTelefonoDestino.getText().toString();
                String comentario = edtComentario.getText().toString();

                // The fields are checked in order: name, phone, comment. The first empty one gets
                // the focus and a toast, and the dialog stays open.
                if (nombreDestino.equals("")) {
                    ToastUtils.show(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    edtNombreDestino.requestFocus();
                    return;
                }
                if (telefonoDestino.equals("")) {
                    ToastUtils.show(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    edtTelefonoDestino.requestFocus();
                    return;
                }
                if (comentario.equals("")) {
                    ToastUtils.show(getContext(), getString(R.string.str_asd_dialog_detalle_observacion_obligatorio));
                    edtComentario.requestFocus();
                    return;
                }
                servicioDetalle.setNombreContactoDestino(nombreDestino);
                servicioDetalle.setTelefonoContactoDestino(telefonoDestino);
                servicioDetalle.setDetalleEnvioCourrier(comentario);

                detallesEnvioDialog.dismiss();

                //Pedir
                //Reservar
                if (accionPedido == accionSolicitar) {
                    validarEfectivoYParticular();
                } else if (accionPedido == accionReservar) {
                    actualizarResumenYMostrar();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                detallesEnvioDialog.dismiss();
                // Cancel puts the service's values back into the fields, so unaccepted edits are
                // dropped.
                edtNombreDestino.setText(servicioDetalle.getClienteCargo());
                edtTelefonoDestino.setText(servicioDetalle.getNumeroContacto());
                edtComentario.setText(servicioDetalle.getObservacion());
            }
        });
        detallesEnvioDialog = builder.create();
        edtNombreDestino = (EditText) builder.findView(R.id.detalles_envio_txv_name_destino);
        edtTelefonoDestino = (EditText) builder.findView(R.id.detalles_envio_txv_phone_destino);
        edtComentario = (EditText) builder.findView(R.id.detalles_envio_txv_comentario);
        txvMensajeDetalle = (TextView) builder.findView(R.id.detalles_envio_lbl_message);

        edtNombreDestino.setText(servicioDetalle.getClienteCargo());
        edtTelefonoDestino.setText(servicioDetalle.getNumeroContacto());
        edtComentario.setText(servicioDetalle.getObservacion());

        // When descriptions are enabled, the message shows the description stored for service type
        // 100.
        if (AppSettings.isServiceTypeDescShown(getContext())) {
            TipoServicioDao tipoServicioDao = new TipoServicioDao(getContext());
            txvMensajeDetalle.setText(tipoServicioDao.descripcionById(100));
        }
    }

    private void setupCentroCosto() {
        // Loads every cost center, using an empty filter. The cost-center row is hidden, and the
        // user's own cost center restored, when the list is empty or the payment type is not 1.
        // Each fare reply calls this method, so switching away from payment type 1 resets the cost
        // center at the next fare.
        centrosCosto = new AppDao(activityContext).getCostCenters("");
        if (centrosCosto.isEmpty() || servicioDetalle.getIdTipoPago() != 1) {
            lytCentroCosto.setVisibility(View.GONE);
            idCentroCosto = ApplicationClass.getInstance().getUsuario().getIdCentroCosto();
            codCentroCosto = ApplicationClass.getInstance().getUsuario().getCodCentroCosto();

        } else {
            centroCostoAdapter = new CostCenterAdapter(centrosCosto, this);

            marcarCentroCostoSeleccionado();

            rcvCentroCosto.setAdapter(centroCostoAdapter);

            lytCentroCosto.setVisibility(View.VISIBLE);
        }
    }

    private void showOpcionesDialog() {
        // Builds the options dialog with the air-conditioning switch, the invoice switch and its
        // fields, and two note fields. The air-conditioning flag is written on every Accept, even
        // when the invoice check keeps the dialog open.
        DialogBuilder builder = new DialogBuilder(ActServiceDetail.this, R.layout.dialog_opciones, R.string.mp_dlg_opciones_opciones);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {

                if (swtAireAcondicionado.isChecked()) {
                    servicioDetalle.setAireAcondicionado(true);
                } else {
                    servicioDetalle.setAireAcondicionado(false);
                }

                // An invoice needs both razón social and RUC. If either is empty, the dialog stays
                // open and the notes keep their earlier values.
                if (swtFactura.isChecked()) {
                    String razonSocial = edtRazonSocial.getText().toString();
                    String ruc = edtRuc.getText().toString();
                    if (razonSocial.isEmpty() || ruc.isEmpty()) {
                        ToastUtils.show(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                    } else {
                        servicioDetalle.setFactura(true);
                        servicioDetalle.setRazonSocial(razonSocial);
                        servicioDetalle.setRuc(ruc);
                        nota1 = edtNota1.getText().toString().trim();
                        nota2 = edtNota2.getText().toString().trim();
                        opcionesDialog.dismiss();
                    }
                } else {
                    // Turning the invoice off also empties the RUC and razón social fields, so
                    // turning it on again starts with blank fields.
                    nota1 = edtNota1.getText().toString().trim();
                    nota2 = edtNota2.getText().toString().trim();

                    servicioDetalle.setFactura(false);
                    edtRuc.setText("");
                    edtRazonSocial.setText("");

                    opcionesDialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // Cancel clears only the edit fields. nota1 and nota2 keep their last accepted
                // values, and showNotasDialog puts them back the next time the dialog opens.
                edtNota1.setText("");
                edtNota2.setText("");

                opcionesDialog.dismiss();
            }
        });

        opcionesDialog = builder.create();

        swtFactura = (SwitchCompat) builder.findView(R.id.dlg_opciones_swt_aire_factura);
        swtAireAcondicionado = (SwitchCompat) builder.findView(R.id.dlg_opciones_swt_aire_acondicionado);
        edtRuc = (EditText) builder.findView(R.id.dlg_opciones_edt_ruc);
        edtRazonSocial = (EditText) builder.findView(R.id.dlg_opciones_edt_razon_social);
        edtNota1 = (EditText) builder.findView(R.id.dlg_opciones_edt_nota_1);
        edtNota2 = (EditText) builder.findView(R.id.dlg_opciones_edt_nota_2);
        txvNota1 = (TextView) builder.findView(R.id.dlg_opciones_txv_nota_1);
        txvNota2 = (TextView) builder.findView(R.id.dlg_opciones_txv_nota_2);
        viewNota2 = builder.findView(R.id.dlg_opciones_view_nota_2);
        opcionesFacturaLayout = (LinearLayout) builder.findView(R.id.dlg_opciones_lyt_factura);
        notaEditLayout = (LinearLayout) builder.findView(R.id.dlg_dts_nota_edittext);
        notasList = (RecyclerView) builder.findView(R.id.dlg_dts_nota_list);
        notasList.setLayoutManager(new LinearLayoutManager(getActivity()));

        opcionesFacturaLayout.setVisibility(View.GONE);
        // The RUC and razón social fields are editable, and the invoice block visible, only while
        // the switch is on.
        swtFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton aCompoundButton, boolean isChecked) {
                if (isChecked) {
                    edtRuc.setEnabled(true);
                    edtRazonSocial.setEnabled(true);
                    opcionesFacturaLayout.setVisibility(View.VISIBLE);
                } else {
                    edtRuc.setEnabled(false);
                    edtRazonSocial.setEnabled(false);
                    opcionesFacturaLayout.setVisibility(View.GONE);
                }
            }
        });

        // Makes the block match the switch's starting state from the layout.
        if (swtFactura.isChecked()) {
            opcionesFacturaLayout.setVisibility(View.VISIBLE);
        } else {
            opcionesFacturaLayout.setVisibility(View.GONE);
        }

        // The note list starts hidden and the free-text fields start visible. onItemClick changes
        // this once the user picks a note.
        notasList.setVisibility(View.GONE);
        notaEditLayout.setVisibility(View.VISIBLE);
    }

    private void hideTipoPagoDialog() {
        // The take-off animation starts, but the panel is set to GONE at once. Every pick in
        // either list ends here, so choosing a payment or service type always continues through
        // continuarSegunPago.
        YoYo.with(Techniques.TakingOff).duration(600).interpolate(new AccelerateDecelerateInterpolator()).playOn(dialogTipoPago);
        dialogTipoPago.setVisibility(View.GONE);

        continuarSegunPago();
    }

    private void showReservaDetalleDialog() {
        // The summary's Reserve button runs the same validation chain as an immediate request; for
        // an anticipated service that chain reaches compararFechasYGuardar. Cancel clears the
        // anticipated flag, so a later request-now is treated as immediate.
        DialogBuilder builder = new DialogBuilder(this, R.layout.dialog_reserva_detalle, "VERIFIQUE LOS DATOS DE RESERVA");
        builder.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                //Reservar el taxi
                validarEfectivoYParticular();
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                servicioDetalle.setAnticipada(false);
                reservaDetalleDialog.dismiss();
            }
        });

        reservaDetalleDialog = builder.create();

        reservaFacturaLayout = builder.findView(R.id.drd_lyt_factura);
        reservaPromocionLayout = builder.findView(R.id.drd_lyt_promocion);

        txvResDirOrigen = (TextView) builder.findView(R.id.drd_txv_dir_origen);
        txvResDirOrigenDos = (TextView) builder.findView(R.id.drd_txv_dir_origen_two);
        txvResDirDestino = (TextView) builder.findView(R.id.drd_txv_dir_destino);
        txvResDirDestinoDos = (TextView) builder.findView(R.id.drd_txv_dir_destino_two);
        txvResServicio = (TextView) builder.findView(R.id.drd_txv_servicio);
        txvResPago = (TextView) builder.findView(R.id.drd_txv_pago);
        txvResFecha = (TextView) builder.findView(R.id.drd_txv_fecha);

        txvResRazonSocial = (TextView) builder.findView(R.id.drd_txv_razon_social);
        txvResRuc = (TextView) builder.findView(R.id.drd_txv_ruc);

        txvResPrecioServicio = (TextView) builder.findView(R.id.drd_txv_precio_servicio);
        txvResPromocion = (TextView) builder.findView(R.id.drd_txv_promocion);
        txvResDescuento = (TextView) builder.findView(R.id.drd_txv_descuento);
        txvResPrecioTotal = (TextView) builder.findView(R.id.drd_txv_precio_total);
    }

    private void showMensajeSnackBar() {
        // Only one banner is shown at a time; the previous one is dismissed before the new one is
        // made. This runs at startup and after every fare reply. The banner lasts 20000 ms.
        if (snackBar != null)
            snackBar.dismiss();
        snackBar = SDTopSnackBar.make(findViewById(R.id.det_serv_lyt_coordinate),
                activityContext,
                R.layout.view_mensaje_detalle,
                20000, 0);
        //Customize
        snackBar.findView(R.id.vmd_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                snackBar.dismiss();
            }
        });

        View viewCourier = snackBar.findView(R.id.vmd_view_courier);
        // The courier row is kept only for service type 13.
        if (servicioDetalle.getTipoServicio() != 13) {
            viewCourier.setVisibility(View.GONE);
        }

        View viewMensaje = snackBar.findView(R.id.vmd_view_mensaje);
        // The message row is hidden when the fare's banner is empty after
        // PlateFormatter.normalize.
        if (PlateFormatter.normalize(tarifa.getBanner()).isEmpty()) {
            viewMensaje.setVisibility(View.GONE);
        } else {
            ((TextView) snackBar.findView(R.id.vmd_edt_mensaje)).setText(tarifa.getBanner());
        }

        // The banner is shown only if at least one of its two rows is still visible.
        if (viewCourier.getVisibility() == View.VISIBLE || viewMensaje.getVisibility() == View.VISIBLE) {
            snackBar.show();
        }
    }

    private void showReservaDialog() {
        // Accept checks the picked date-time against now plus minutosMinimos. A later pick marks
        // the service as anticipated, stores the date and requests the fare as process 5, whose
        // reply opens the summary. Example: with 60 minutes and the clock at 10:00, a pick of
        // 10:30:59 shows the toast and 11:30:59 goes on.
        reservaDialog = new BottomAlertDialog(this, R.layout.dialog_reserva, getString(R.string.mp_dlg_reserva_reservar));
        reservaDialog.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                try {
                    fechaActual = DateUtils.addMinutes(DateUtils.currentDateTime(), minutosMinimos);
                    System.out.println("Fecha Hora Actual: " + DateUtils.currentDateTime());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaActual);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);

                    boolean returnFechaBefore = DateUtils.isBefore(fechaActual, DateUtils.DateFormatType.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, DateUtils.DateFormatType.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + returnFechaBefore);

                    if (returnFechaBefore) {
                        servicioDetalle.setAnticipada(true);
                        reservaDialog.dismiss();
                        servicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        solicitarPrecioDirecto(modeNota);
                    } else {
                        // The toast text has its placeholder replaced by the minimum minutes, for
                        // example 60.
                        String mensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(minutosMinimos));
                        ToastUtils.show(getContext(), mensaje);
                    }
                } catch (Exception e) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + e.getMessage());
                }
            }
        });
        reservaDialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                servicioDetalle.setAnticipada(false);
                reservaDialog.dismiss();
            }
        });

        timePicker = (TimePicker) reservaDialog.findViewById(R.id.dlg_reserva_n_time_picker);
        datePicker = (DatePicker) reservaDialog.findViewById(R.id.dlg_reserva_n_date_picker);

        Calendar calendario = Calendar.getInstance();
        calendario.get(Calendar.YEAR);
        calendario.get(Calendar.MONTH);
        calendario.get(Calendar.DAY_OF_MONTH);

        // The minimum date is now minus one second, so today stays selectable.
        datePicker.setMinDate(calendario.getTimeInMillis() - 1000);

        // Adding two days makes the day after tomorrow the latest date the picker allows.
        calendario.add(Calendar.DATE, 2);

        datePicker.setMaxDate(calendario.getTimeInMillis());

        txvResInformacion = (TextView) reservaDialog.findViewById(R.id.dlg_reserva_n_txv_informacion);

        // The layout's information text contains a "?" that is replaced by the minimum minutes.
        String textWithNumber = txvResInformacion.getText().toString();
        textWithNumber = textWithNumber.replace("?", String.valueOf(minutosMinimos));
        txvResInformacion.setText(textWithNumber);

        // Runs after both pickers are found, because it sets their starting values and listeners.
        setupFechaHora();
    }

    private void goToCalificarOrSearch() {
        // If rating is already done, the stored running service is cleared so later status checks
        // stop. Otherwise the rating screen opens with CLEAR_TOP.
        if (ServerConfig.isRateDriveDone(this)) {
            limpiarServicioCurso();
        } else {
            Intent intent = new Intent(this, ActCalificar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void setupLists() {
        // Both lists end up with a vertical LinearLayoutManager. Filling them also selects the
        // current payment and service types and updates the matching buttons.
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));
        lvTipoPagoR.setHasFixedSize(true);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));
        lvTipoServicioR.setHasFixedSize(true);
        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        setupTipoPagoList();
        setupTipoServicioList();
    }

    private void showSendError() {
        // Shown when the status check (process 1) fails with no message. Its button sends the
        // check again, so the dialog comes back until a reply arrives.
        Dialogs.showMessageWithPositive(activityContext,
                getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        verificarTerminoServicio();
                    }
                });
    }

    private void loadFavoritoPendiente() {
        // Reads a favorite kept in preferences. If that place is stored both as a favorite and as
        // a recent place, it is turned into an origin-only place and saved as recent: the
        // destination fields are copied into the origin fields and then cleared to empty text and
        // 0.0 coordinates.
        String jsonFavoritoPendiente = PreferencesUtils.getSharedValue(this, "key_beanFavorito");
        if (!"".equals(jsonFavoritoPendiente) && jsonFavoritoPendiente != null) {
            int idCliente = ApplicationClass.getInstance().getUsuario().getIdCliente();
            BeanFavorito beanFavorito = BeanMapper.fromJson(jsonFavoritoPendiente, BeanFavorito.class);

            AppDao appDao = new AppDao(this);

            if (appDao.existsAsFavorite(beanFavorito) && appDao.existsAsRecent(beanFavorito)) {
                beanFavorito.setIdCliente(idCliente);
                beanFavorito.setNombreOrigen(beanFavorito.getNombreDestino());
                beanFavorito.setDescripcionOrigen(beanFavorito.getDescripcionDestino());
                beanFavorito.setLatitudOrigen(beanFavorito.getLatitudDestino());
                beanFavorito.setLongitudOrigen(beanFavorito.getLongitudDestino());

                beanFavorito.setNombreDestino("");
                beanFavorito.setDescripcionDestino("");
                beanFavorito.setLatitudDestino(0.0);
                beanFavorito.setLongitudDestino(0.0);

                appDao.saveRecent(beanFavorito);
            }
        }
    }

    private void handleTarifaErrorA(long processId) {
        // Fare error for process 3 or 4: the server's message is shown. The retry always asks
        // again as process 3, so even a failed process 4 request does not redraw the route on
        // retry.
        final BeanTarifa beanTarifa = (BeanTarifa) getModel(processId).getResult();
        Dialogs.showMessageWithPositive(activityContext, beanTarifa.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                solicitarPrecio(modeReserva);
            }
        });
    }

    //DetalleOrigen
    private void goToOrigenDetail() {
        // Used when ConfigUtils.isBuild388 is true. The service and fare are passed as JSON to the
        // origin-detail screen (request 15), and an OK result from it runs solicitarServicio.
        Intent actServiceDetailOrigin = new Intent(this, ActServiceDetailOrigin.class);
        String strServicioDetalle = BeanMapper.toJson(servicioDetalle);
        String strTarifa = BeanMapper.toJson(tarifa);

        actServiceDetailOrigin.putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE", strServicioDetalle);
        actServiceDetailOrigin.putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA", strTarifa);

        startActivityForResult(actServiceDetailOrigin, 15);
    }

    private void handleTarifaErrorB(long processId) {
        // Fare error for process 5, the reservation fare. The retry asks again as process 5, so a
        // success still fills and opens the summary.
        final BeanTarifa beanTarifa = (BeanTarifa) getModel(processId).getResult();
        Dialogs.showMessageWithPositive(activityContext, beanTarifa.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                solicitarPrecio(modeNota);
            }
        });
    }

    private void goToCamposDinamicos() {
        // Request 2. An OK result goes on at compararFechasYGuardar, skipping the phone and
        // payment checks that ran before this screen opened.
        Intent intent = new Intent(this, ActCamposDinamicos.class);
        intent.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(intent, 2);
    }

    private void showSearchError() {
        // Shown when the save reply names no notified drivers and when a search ends without a
        // response. searchingDriver is set, so back presses are ignored while the sheet is up.
        searchingDriver = true;
        Dialogs.showBottomSheet(activityContext,
                getString(R.string.mp_act_detail_service_error_busqueda),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        // Retry goes through the whole save path again, including the note checks;
                        // the single-shot guard is opened first, as the earlier save has ended.
                        puedeSolicitar = true;
                        guardarServicio();
                        searchingDriver = true;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        try {
                            // The second button only unregisters the receiver; the screen stays in
                            // its current state.
                            unregisterReceiver(serviceReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Realiza las validaciones necesarias para abrir la venta de busqueda de conductor
     */
    private void goToSearchConductor() {
        //Buscar conductor
        try {
            // Runs after an immediate service is saved. Without notified drivers it shows the
            // search error and stores nothing. Otherwise the service id, the save reply and the
            // service are stored in preferences; anularServicio later reads the save reply back
            // under key_beanGeneric.
            String strConductoresNotificados = (String) genericoBean.getValues().get("conductoresnotificados");
            if (strConductoresNotificados == null || strConductoresNotificados.equalsIgnoreCase("")) {
                showSearchError();
                return;
            }

            idServicio = (String) genericoBean.getValues().get("idservicio");
            PreferencesUtils.setSharedValue(getContext(), "prefkey_IdServicio", idServicio);

            String strBeanGeneric = BeanMapper.toJson(genericoBean);
            Log.e("json-actservicedetail", strBeanGeneric);

            String strBeanServicioEnCurso = BeanMapper.toJson(servicioDetalle);
            PreferencesUtils.setSharedValue(this, "key_beanGeneric", strBeanGeneric);
            PreferencesUtils.setSharedValue(this, "key_beanServicioEnCurso", strBeanServicioEnCurso);

            // A plain Intent is used only to build a Bundle. initViews reads its extras
            // keyIdTipoServicio, keyTipoServicio and keyDireccionOrigen to fill the search
            // overlay.
            Intent intent = new Intent();
            intent.putExtra("keyIdTipoServicio", servicioDetalle.getTipoServicio());
            intent.putExtra("keyTipoServicio", findTipoServicio(servicioDetalle.getTipoServicio()).getDescripcion());
            intent.putExtra("keyDireccionOrigen", servicioDetalle.getDirOrigen());

            // The screen switches to the search state before the receiver and the listener service
            // start in startSearchFlow.
            onEstadoChanged(2);

            startSearchFlow(intent.getExtras());

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "subGoToSearchConductor.Exception:[" + " " + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    private void goToServicioCurso() {
        // The receiver is unregistered before the progress screen opens. The unregister that
        // finish tries afterwards then fails inside its own catch.
        cerrarReceiver();

        Intent intentCurso = new Intent(this, ApplicationClass.getInstance().getServiceProgressClass());
        startActivity(intentCurso);
        Log.e("TAGSAT", "subGoToServicioCurso");
        finish();
    }

    /**
     * Maneja la lógica cuando el estado del servicio es activo
     */
    private void handleEstadoActivo() {
        // Flags 2, 4 and 6 open the progress screen and flag 14 goes to rating. Any other flag
        // does nothing.
        switch (servicioEnCurso.getFlagEstado()) {
            case 2:
            case 4:
            case 6:
                goToServicioCurso();
                break;

            case 14:
                goToCalificarOrSearch();
                break;
        }
    }

    private void anularServicio() {
        // Cancels the service whose save reply was stored by goToSearchConductor, using state 10,
        // no reason, and notifying the driver but not the client. codePermission (101) is the
        // process id, and every kind of reply for 101 calls detenerServicios. A non-numeric id
        // throws inside the try and is only logged.
        try {
            String strBeanGeneric = PreferencesUtils.getSharedValue(this, "key_beanGeneric");
            if (strBeanGeneric == null || strBeanGeneric.isEmpty()) {
                ToastUtils.show(this, getString(R.string.mp_act_search_conductor_no_datos));
                return;
            }
            BeanGeneric beanGeneric = BeanMapper.fromJson(strBeanGeneric, BeanGeneric.class);
            int idServicioAnular = Integer.parseInt((String) beanGeneric.getValues().get("idservicio"));

            BeanEstadoServicio beanEstadoServicio = new BeanEstadoServicio();
            beanEstadoServicio.setIdServicio(idServicioAnular);
            beanEstadoServicio.setEstado(10);
            beanEstadoServicio.setMotivoCancelacion("");
            beanEstadoServicio.setIdMotivoCancelacion(0);
            beanEstadoServicio.setNotificarConductor(true);
            beanEstadoServicio.setNotificarCliente(false);

            String strBeanEstadoServicio = BeanMapper.toJson(beanEstadoServicio);

            ClienteSoapService clienteSoapService = new ClienteSoapService(this, codePermission);
            clienteSoapService.anularServicio(strBeanEstadoServicio, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }

    private void guardarServicio() {
        // Fills every remaining field of servicioDetalle just before it is sent, then either opens
        // the origin-detail screen or saves directly. The mandatory-note checks are repeated here
        // because the request-now button reaches this method without them.
        try {
            servicioDetalle.setImei(ImeiHelper.fetchImei());

            servicioDetalle.setReferencia("");
            servicioDetalle.setReferenciaDestino("");
            servicioDetalle.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
            servicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getUsuario().getIdEmpresa());

            // A missing note stops with only a toast. puedeSolicitar is not touched, so a later
            // attempt can still save.
            if (tarifa.isNotaObligatoria() && nota1.trim().isEmpty()) {
                ToastUtils.show(activityContext, getString(R.string.str_asd_dialog_tarifa_nota1));
                return;
            }

            if (tarifa.isNotaDosObligatoria() && nota2.trim().isEmpty()) {
                ToastUtils.show(activityContext, getString(R.string.str_asd_dialog_tarifa_nota2));
                return;
            }

            // Only digits and dots of the distance text are kept before parsing; for example "12.4
            // km" gives 12.4. Text with no digits leaves nothing to parse, parseDouble throws, and
            // the catch below logs it without saving.
            servicioDetalle.setKilometraje(Double.parseDouble(tarifa.getDistancia().replaceAll("[^\\d.]", "")));
            servicioDetalle.setCentroCostoCodigo(codCentroCosto);
            servicioDetalle.setIdCentroCosto(idCentroCosto);
            // The passenger chosen for someone else (request 12) travels with the service.
            if (flagPasajero == 2) {
                servicioDetalle.setPasajero(nombrePasajero);
                servicioDetalle.setIdPasajero(idPasajero);
                servicioDetalle.setI040_Visita(pasajeroTipo);
                servicioDetalle.setNumeroContacto(telefonoPasajero);
            }

            // If no payment type was chosen, the first loaded type is sent.
            if (tipoPago != null) {
                servicioDetalle.setIdTipoPago(tipoPago.getIdTipoPago());
            } else {
                servicioDetalle.setIdTipoPago(((BeanTipoPago) tiposPagoList.get(0)).getIdTipoPago());
            }

            // Choice of service time: an anticipated service uses the picked date and time.
            // Otherwise payment type 1 uses now. Other types use now plus 15 minutes and become
            // anticipated when the fare flags the origin as dangerous; without that flag they use
            // now.
            if (servicioDetalle.isAnticipada()) {
                servicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
            } else {
                if (servicioDetalle.getIdTipoPago() == 1) {
                    servicioDetalle.setDtfechaServicio(DateUtils.currentDateTime());
                } else {
                    if (tarifa.isOrigenPeligro()) {
                        servicioDetalle.setAnticipada(true);
                        servicioDetalle.setDtfechaServicio(DateUtils.dateTimeAfterMinutes(15));
                    } else {
                        servicioDetalle.setDtfechaServicio(DateUtils.currentDateTime());
                    }
                }
            }

            // A value of 20 or more characters is cut to its first 19. "dd/MM/yyyy HH:mm:ss", as
            // built from fechaReserva and horaReserva, is exactly 19 characters long.
            if (servicioDetalle.getDtfechaServicio().length() >= 20) {
                String dtfechaserv = servicioDetalle.getDtfechaServicio();
                dtfechaserv = dtfechaserv.substring(0, 19);
                servicioDetalle.setDtfechaServicio(dtfechaserv);
            }

            servicioDetalle.setObservacion(buildObservacion());

            String telefonoDefault = ApplicationClass.getInstance().getUsuario().getCelular();
            telefonoDefault = telefonoDefault.replace(" ", "");
            Log.v("TELEFONO_POR_DEFAULT", "" + telefonoDefault);
            String telefonoDefaultSinpar = "";

            String[] parentesis = {"(", ")"};
            telefonoDefaultSinpar = telefonoDefault;
            telefonoDefaultSinpar = telefonoDefaultSinpar.replace(parentesis[0], "");
            telefonoDefaultSinpar = telefonoDefaultSinpar.replace(parentesis[1], "");
            Log.v("CONVERTER_TELEFONO_SIN_PARENTESIS", "" + telefonoDefaultSinpar);


            // The phone that is sent is the stored cell number with its spaces removed;
            // parentheses are kept.
            servicioDetalle.setTelefono(ApplicationClass.getInstance().getUsuario().getCelular().replace(" ", ""));
            Log.v("XXXcelular", "" + ApplicationClass.getInstance().getUsuario().getCelular());
            servicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getUsuario().getEmail());
            servicioDetalle.setModoReserva(ConfigEmpresa.MODO_RESERVA);
            servicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getUsuario().getEmail());
            servicioDetalle.setPinSeguridad(ApplicationClass.getInstance().getUsuario().getPinSeguridad());
            servicioDetalle.setDescuento(tarifa.getDescuento());
            servicioDetalle.setDistanciaMetros(tarifa.getDistanciaMetros());
            // totalOfertado is set equal to totalServicio as it stands at save time.
            servicioDetalle.setTotalOfertado(servicioDetalle.getTotalServicio());

            // The last payment type, service type and card token are kept in preferences.
            PreferencesUtils.setSharedValue(activityContext, "PREF_KEY_TIPO_PAGO", String.valueOf(servicioDetalle.getIdTipoPago()));
            PreferencesUtils.setSharedValue(activityContext, "PREF_KEY_TIPO_SERVICIO", String.valueOf(servicioDetalle.getTipoServicio()));
            PreferencesUtils.setSharedValue(activityContext, "PREF_KEY_TOKEN_CARD", String.valueOf(servicioDetalle.getIdToken()));

            // The flag from ConfigUtils chooses between saving now and first going through the
            // origin-detail screen, which saves when it returns OK.
            if (ConfigUtils.isBuild388(context)) {
                goToOrigenDetail();
            } else {
                Log.v("XXXsolicitarServicio_Ex2", "");
                solicitarServicio();
                Log.e("Pablo_andres", "subHttpGuardarServicio_Ex2: " + puedeSolicitar);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + e.getMessage());
        }
    }

    private void solicitarPrecio(int aValue) {

        if (servicioDetalle.getMOrigen().getDireccion().isEmpty() || servicioDetalle.getMOrigen().getLatitud() == 0.0 || servicioDetalle.getMOrigen().getLongitud() == 0.0) {
            Dialogs.showMessage(activityContext, getString(R.string.msg_lugar_origen_no_vacio));
            return;
        }

        try {
            TipoServicioDao tipoServicioDao = new TipoServicioDao(this);
            tipoServicioDao.listTipoServicios();

            servicioDetalle.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
            servicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getUsuario().getIdEmpresa());
            servicioDetalle.setIdPromoActivacion(promoActivacionId);

            // The point objects are copied into the flat fields before serializing, so the request
            // carries the current origin and destination.
            copiarPuntosAServicio();

            String jsonServicio = BeanMapper.toJson(servicioDetalle);

            Log.i("Solicitar Precio", "JSON:" + jsonServicio);
            ClienteSoapService clienteSoapService = new ClienteSoapService(this, aValue);
            clienteSoapService.solicitarPrecio(jsonServicio, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }

    private void solicitarPrecioDirecto(int aValue) {
        // Same request as solicitarPrecio but without reading the service-type list. The
        // reservation dialog's Accept uses it with process 5.
        if (servicioDetalle.getMOrigen().getDireccion().isEmpty() || servicioDetalle.getMOrigen().getLatitud() == 0.0 || servicioDetalle.getMOrigen().getLongitud() == 0.0) {
            Dialogs.showMessage(activityContext, getString(R.string.msg_lugar_origen_no_vacio));
            return;
        }

        try {
            servicioDetalle.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
            servicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getUsuario().getIdEmpresa());
            servicioDetalle.setIdPromoActivacion(promoActivacionId);

            copiarPuntosAServicio();

            String jsonServicio = BeanMapper.toJson(servicioDetalle);

            Log.i("Solicitar Precio", "JSON:" + jsonServicio);
            ClienteSoapService clienteSoapService = new ClienteSoapService(this, aValue);
            clienteSoapService.solicitarPrecio(jsonServicio, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }

    private void verificarTerminoServicio() {
        // Sends the running service and driver ids as process 1. validarRespVerifServ handles the
        // reply, and a failure with no message leads to showSendError, which sends the check
        // again.
        try {
            BeanVerificarTerminoServicio beanVerifServicio = new BeanVerificarTerminoServicio();
            beanVerifServicio.setIdServicio(servicioEnCurso.getIdServicio());
            beanVerifServicio.setIdConductor(servicioEnCurso.getIdConductor());
            String strBeanVerifServicio = BeanMapper.toJson(beanVerifServicio);

            ClienteSoapService clienteSoapService = new ClienteSoapService(this, 1);
            clienteSoapService.verificarEstadoServicio(strBeanVerifServicio, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    private void blinkView(View itemView) {
        // The view fades from full to 0.3 alpha over 2 s and back over 2 s. Starting the set again
        // from its own end listener makes the blink repeat without stopping.
        try {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(itemView, "alpha", 1f, .3f);
            fadeOut.setDuration(2000);
            final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(itemView, "alpha", .3f, 1f);
            fadeIn.setDuration(2000);

            final AnimatorSet mAnimationSet = new AnimatorSet();

            mAnimationSet.play(fadeIn).after(fadeOut);

            mAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAnimationSet.start();
                }
            });
            mAnimationSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************
     * Funciones generales *
     ************************/

    /**
     * <p>
     * Abrir la ventana para buscar un lugar.
     * </p>
     */
    private void goToSearchPlace(String valueAddress, SearchType aSearchType) {
        // The current address and the search type are passed, plus the current point as JSON for
        // origin or destination; the destination is point index 1. The result comes back as
        // request 11 and asks for the fare again as process 4, which redraws the route.
        Intent searchPlace = new Intent(this, ActSearchPlace.class);
        searchPlace.putExtra("valueAddress", valueAddress);
        searchPlace.putExtra("EXTRA_KEY_SEARCH_TYPE", aSearchType);
        switch (aSearchType) {
            case UBICAR_ORIGEN:
                searchPlace.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(servicioDetalle.getMOrigen()));
                break;
            case UBICAR_DESTINO:
                searchPlace.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(servicioDetalle.getPunto(1)));
                break;
            default:
                break;
        }
        startActivityForResult(searchPlace, 11);
    }

    private void showServicioOtroDialog() {
        // Both choices close the sheet and open a passenger screen with request 12. The two
        // screens differ only in the extras they receive.
        final BottomAlertDialog bottomAlertDialog = new BottomAlertDialog(this, R.layout.dialog_servicio_otro, "\u00bfPara qui\u00e9n es el servicio?");
        bottomAlertDialog.setCancelable(true);

        View viewVisita = bottomAlertDialog.findViewById(R.id.dlg_view_visitas);
        viewVisita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                bottomAlertDialog.dismiss();
                goToPasajeroVisita();
            }
        });

        View viewEmpresa = bottomAlertDialog.findViewById(R.id.dlg_view_empresa);
        viewEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                bottomAlertDialog.dismiss();
                goToPasajeroEmpresa();
            }
        });

        bottomAlertDialog.show();
    }

    private void moveCameraDestino() {
        // Animates to zoom 17 on the destination and turns map gestures off. onEstadoChanged(3)
        // turns them back on.
        LatLng latLngTarget = new LatLng(servicioDetalle.getDestinoLatitud(), servicioDetalle.getDestinoLongitud());
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngTarget).zoom(17).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        googleMap.getUiSettings().setAllGesturesEnabled(false);
    }

    private void moveCameraOrigen() {
        // Same as moveCameraDestino, centered on the origin. Used by the search state and by step
        // 1 of the counter cycle.
        LatLng latLngTarget = new LatLng(servicioDetalle.getOrigenLatitud(), servicioDetalle.getOrigenLongitud());
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngTarget).zoom(17).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        googleMap.getUiSettings().setAllGesturesEnabled(false);
    }

    private int getPrimaryColor() {
        return getColor2(this, R.color.colorPrimary);
    }

    private Bitmap createMarkerBitmap(int imageRes) {
        // Inflates the marker layout with the given icon and turns it into a bitmap. initViews
        // uses that bitmap's height as imgMarker's bottom margin.
        View layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_from_xml, null);
        ((ImageView) layoutInflater.findViewById(R.id.cmf_imv_icon)).setImageResource(imageRes);

        return MarkerBitmapFactory.createBitmap(this, layoutInflater);
    }

    private int getPrimaryColorInt() {
        return getColor2(this, R.color.colorPrimary);
    }

    private void setResumenTexts() {
        // Amounts get the money prefix and two decimals; for example, a monto of 12.5 is shown as
        // the money text followed by "12.50".
        txvMonto.setText(String.format("%s %s", getResources().getString(R.string.ms_money), TextUtils2.formatDecimal(tarifa.getMonto(), 2)));
        txvDistancia.setText(tarifa.getDistancia());

        // The struck-through price shows when a promotion is active or the fare has a discount
        // above zero. Promotion modality 1 shows a fixed amount, such as "-" plus the money text
        // and "5.00"; any other modality shows a whole percentage, such as "10%".
        if (promoActivacionId != 0 || tarifa.getDescuento() > .0) {
            viewMontoSinDescuento.setVisibility(View.VISIBLE);
            txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txvMontoSinDescuento.setText(String.format("%s %s", getResources().getString(R.string.ms_money), TextUtils2.formatDecimal(tarifa.getMontoSinDescuento(), 2)));
            if (promocion != null) {
                if (promocion.getI057_ModalidadPromocion() == 1) {
                    txvPromocionDescuento.setText(String.format("-%s %s", getResources().getString(R.string.ms_money), TextUtils2.formatDecimal(promocion.getValorPromocion().doubleValue(), 2)));
                    Log.v("Valor2", "Descuentoooo2");

                } else {
                    txvPromocionDescuento.setText(TextUtils2.formatDecimal(promocion.getValorPromocion().doubleValue(), 0).concat("%"));
                    Log.v("Else Valor2", "Descuentoooo");

                }
            }
        } else {
            viewMontoSinDescuento.setVisibility(View.GONE);
        }

        txvDirOrigenSearch.setText(servicioDetalle.getDirOrigen().trim());
        txvDirOrigen.setText(servicioDetalle.getDirOrigen().trim());
        txvDirDestino.setText(servicioDetalle.getDirDestino().trim());
        txvDirOrigenTwo.setText(dirOrigenDos);
        txvDirDestinoTwo.setText(dirDestinoDos);
    }

    private String buildObservacion() {
        // Builds zone, a space, nota1, a line break, then nota2. Example: zone "Zona Nacional",
        // nota1 "puerta 3" and an empty nota2 give "Zona Nacional puerta 3" followed by a newline.
        // Without a zone the text starts with a space.
        String observacion = zonaRecojo + " " + nota1 + "\n" + nota2;
        return observacion;
    }

    /**
     * @return Devuelve indicador boolean si hay un servicio para profesar.
     */
    private boolean leerExtras() {
        // Returns true only when the service detail parsed to a non-null object. The fare and the
        // optional flight details are parsed alongside it, and a flight parse failure is only
        // printed.
        boolean aFullService;
        Bundle bundle = getIntent().getExtras();
        String strServicioDetalle;
        String strTarifa;
        String strVuelo;
        if (bundle != null) {
            strServicioDetalle = bundle.getString("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            strTarifa = bundle.getString("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");

            servicioDetalle = BeanMapper.fromJson(strServicioDetalle, BeanServicioDet.class);
            tarifa = BeanMapper.fromJson(strTarifa, BeanTarifa.class);
            try {
                strVuelo = bundle.getString("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_AIRPORT") == null ? "" : bundle.getString("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_AIRPORT");
                vueloDetalle = BeanMapper.fromJson(strVuelo, BeanVueloDet.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            aFullService = servicioDetalle != null;
            if (aFullService) {
                imvTipoServicio.setImageResource(MarkerIconResolver.getIconRes(servicioDetalle.getTipoServicio()));
                if (servicioDetalle.isAeropuerto()) {
                    txvTipoPedido.setText(getString(R.string.str_asd_servicio_inmediato_reserva));
                }
            }

            // Any non-null PEDIR extra starts the save during setup, before the dialogs and lists
            // are built.
            String solicitar = bundle.getString("KEY_EXTRA_DETAIL_SERVICE_PEDIR");
            if (solicitar != null) {
                solicitarServicio();
            }
        } else {
            aFullService = false;
        }
        return aFullService;
    }

    private BeanTipoServicio findTipoServicio(int aIdTipoServicio) {
        // Scans the stored service types by id. With no match it returns a new bean filled by
        // setDefaults, never null.
        TipoServicioDao tipoServicioDao = new TipoServicioDao(activityContext);
        List list = tipoServicioDao.listTipoServicios();
        for (int i = 0; i < list.size(); i++) {
            BeanTipoServicio beanTipoServicio = (BeanTipoServicio) list.get(i);
            if (beanTipoServicio.getIdTipoServicio() == aIdTipoServicio) {
                return beanTipoServicio;
            }
        }
        BeanTipoServicio beanTipoServicio = new BeanTipoServicio();
        beanTipoServicio.setDefaults();
        return beanTipoServicio;
    }

    private void setTiempoMinimo() {
        // Must run before showReservaDialog, which writes this value into its information text.
        minutosMinimos = AppSettings.getMinReservationInterval(context);
    }

    private void goToMetodoPago() {
        // Request 6. OK stores the returned card token and the DNI token. Cancel switches back to
        // the first payment type. Both cases then request the fare again.
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        startActivityForResult(intent, 6);
    }

    private void obtenerPreferenceConfig() {
        // Service flag only shows request-now; reservation flag only shows reserve; both flags
        // show both buttons. With neither flag set, only reserve is shown.
        try {
            boolean isServicio = new AppDao(getContext()).getParameterFlag("CONFIG_SERVICIO");
            boolean isReserva = new AppDao(getContext()).getParameterFlag("CONFIG_RESERVA");
            boolean isSetDefault = !isServicio && !isReserva;

            Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isServicio[" + isServicio + "]");
            Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isReserva[" + isReserva + "]");

            if (isServicio) {
                btnPedirTaxi.setVisibility(View.VISIBLE);
            } else {
                btnPedirTaxi.setVisibility(View.GONE);
            }

            if (isReserva) {
                btnReservarTaxi.setVisibility(View.VISIBLE);
            } else {
                btnReservarTaxi.setVisibility(View.GONE);
            }

            if (isSetDefault) {
                //Reservar
                btnReservarTaxi.setVisibility(View.VISIBLE);
                btnPedirTaxi.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subObtenerPreferenceConfig>" + e.getMessage());
        }
    }

    private void startSearchFlow(Bundle extras) {
        // The receiver is registered before initViews fills the search overlay.
        registrarReceiver();
        initViews(extras);
    }

    private void printRouteAndZoom(boolean isAnimate) {
        // The map is cleared first, so old markers and lines never pile up. Stops between the
        // first and last entries of lstPuntos get point markers; with four entries, indexes 1 and
        // 2 are drawn.
        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(tarifa) + "]");

            googleMap.clear();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int padding = ServerConfig.dpToPx(this, 72);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels - (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
            int width = displayMetrics.widthPixels;

            LatLng origen = new LatLng(servicioDetalle.getOrigenLatitud(), servicioDetalle.getOrigenLongitud());
            LatLng destino = new LatLng(servicioDetalle.getDestinoLatitud(), servicioDetalle.getDestinoLongitud());

            //Puntos intermedios
            int paradas = servicioDetalle.getLstPuntos().size();

            if (paradas > 2) {
                BeanPunto beanPunto;
                for (int i = 1; i < paradas - 1; i++) {
                    beanPunto = (BeanPunto) servicioDetalle.getLstPuntos().get(i);
                    addPuntoMarker(new LatLng(beanPunto.getLatitud(), beanPunto.getLongitud()));
                }
            }

            destinoMarker = addMarkerIcon(destino, R.drawable.vector_ic_destino, false);
            origenMarker = addMarkerIcon(origen, R.drawable.vector_ic_origen, true);

            // Without a route polyline the camera fits both points inside the screen, minus the
            // bottom panel, with 72 dp of padding. If the two latitudes are equal it zooms to 17
            // on the origin instead.
            if (tarifa.getOverviewPolyline() == null) {
                builder.include(origen);
                builder.include(destino);
                LatLngBounds bounds = builder.build();

                if (servicioDetalle.getOrigenLatitud() == servicioDetalle.getDestinoLatitud()) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(origen, 17);
                    googleMap.moveCamera(cameraUpdate);
                } else {
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    googleMap.moveCamera(cu);
                }
            } else {
                if (routePolyline != null) {
                    routePolyline.remove();
                }
                // With a polyline, the previous line is removed and the route is drawn again from
                // the fare's overview polyline in the primary color.
                routePolyline = app.notification.PolylineDrawer.drawRoute(this, googleMap, destino, routePolyline, tarifa.getOverviewPolyline(), getPrimaryColor(), false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + ex.getMessage() + "]");
        }
    }

    private void goToPasajeroEmpresa() {
        // Passenger type 1 opens the company screen with an empty name; otherwise the current
        // passenger name is passed.
        Intent pasajeroEmpresaIntent = new Intent(getContext(), ActPasajeroEmpresa.class);

        if (pasajeroTipo == 1) {
            pasajeroEmpresaIntent.putExtra("KEY_PASAJERO", "");
        } else {
            pasajeroEmpresaIntent.putExtra("KEY_PASAJERO", nombrePasajero);
        }

        startActivityForResult(pasajeroEmpresaIntent, 12);
    }

    private void procesarTarifaConPromo(BeanTarifa aBeanTarifa, boolean isPrintRouteAndZoom) {
        // Service types 5 and 70 send a total of 0.0; all other types send the undiscounted
        // amount. The fare is then replaced, and the texts, banner and cost center are refreshed.
        // A null fare shows a toast and changes nothing.
        if (aBeanTarifa != null) {
            Log.d("BeanTarifa", BeanMapper.toJson(aBeanTarifa));

            if (servicioDetalle.getTipoServicio() == 5
                    || servicioDetalle.getTipoServicio() == 70) {
                servicioDetalle.setTotalServicio(0.0);
            } else {
                servicioDetalle.setTotalServicio(aBeanTarifa.getMontoSinDescuento());
            }

            tarifa = aBeanTarifa;
            setResumenTexts();
            showMensajeSnackBar();
            setupCentroCosto();

            // Only process 4, a new origin or destination, moves the camera and redraws the route.
            if (isPrintRouteAndZoom) {
                setUpMapIfNeeded();
                //Mostrar ruta completa
                printRouteAndZoom(true);
            }
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    private void goToPasajeroVisita() {
        Intent pasajeroVisitaIntent = new Intent(getContext(), ActPasajeroVisita.class);

        // Passenger type 1 gets its name, email and phone prefilled in the visitor screen; any
        // other type opens it empty.
        if (pasajeroTipo == 1) {
            pasajeroVisitaIntent.putExtra("KEY_PASAJERO", nombrePasajero);
            pasajeroVisitaIntent.putExtra("EXTRA_KEY_PASAJERO_CORREO", correoPasajero);
            pasajeroVisitaIntent.putExtra("ExtraKeyTelfPasajero", telefonoPasajero);
        } else {
            pasajeroVisitaIntent.putExtra("KEY_PASAJERO", "");
            pasajeroVisitaIntent.putExtra("EXTRA_KEY_PASAJERO_CORREO", "");
            pasajeroVisitaIntent.putExtra("ExtraKeyTelfPasajero", "");
        }

        startActivityForResult(pasajeroVisitaIntent, 12);
    }

    private void procesarTarifa(BeanTarifa aBeanTarifa, boolean isPrintRouteAndZoom) {
        // Same as procesarTarifaConPromo but without refreshing the main fare texts. It is used
        // for process 5, where setResumenReserva runs next.
        if (aBeanTarifa != null) {
            Log.d("BeanTarifa", BeanMapper.toJson(aBeanTarifa));

            if (servicioDetalle.getTipoServicio() == 5
                    || servicioDetalle.getTipoServicio() == 70) {
                servicioDetalle.setTotalServicio(0.0);
            } else {
                servicioDetalle.setTotalServicio(aBeanTarifa.getMontoSinDescuento());
            }
            tarifa = aBeanTarifa;
            showMensajeSnackBar();
            setupCentroCosto();

            if (isPrintRouteAndZoom) {
                //Setup inicial de mapa
                setUpMapIfNeeded();
                //Mostrar ruta completa
                printRouteAndZoom(true);
            }
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    private void registrarReceiver() {
        // Listens for the counter, go-to-service-in-progress and back-to-request actions, and does
        // not accept them from other apps. Offer services call showOferta instead of starting the
        // listener service.
        serviceReceiver = new ServiceActionReceiver();
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("action.mostrarcontador");
        intentFilter3.addAction("action.gotoserviciocurso");
        intentFilter3.addAction("action.backtosolicitarservicio");
        registerReceiver(serviceReceiver, intentFilter3, Context.RECEIVER_NOT_EXPORTED);

        //Listener de conductores
        if (servicioDetalle.isOferta()) {
            showOferta(0, "");
        } else {
            Intent intentListener = new Intent(activityContext, SrvListenerV2.class);
            startService(intentListener);
        }
    }

    private void handleSearchNoResponse() {
        // Sends the no-response result through request 5 of onActivityResult, the same way the
        // search screen would. That restores the detail view and shows the search error; then the
        // receiver is unregistered.
        try {
            Intent intentResultOk = new Intent();
            intentResultOk.putExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            onActivityResult(5, Activity.RESULT_OK, intentResultOk);
            cerrarReceiver();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    private void goToDestinoSearch() {
        goToSearchPlace(servicioDetalle.getMDestino().getDireccion(), SearchType.UBICAR_DESTINO);
    }

    private int computePopupPosition(final Marker mkr1, final View pop1, final Marker mkr2, final View pop2) {
        // Each popup covers the span from its marker's screen y down by its measured height. They
        // overlap when the destination's top or bottom falls strictly inside the origin's span.
        // Example: origin at y 400 with a 150 px popup spans 400 to 550. A destination at 480
        // overlaps and is below; one at 300 with a bottom at 450 overlaps and is above.
        if (mkr1 == null || mkr2 == null) {
            return positionNone;
        }

        final Point p1 = googleMap.getProjection().toScreenLocation(mkr1.getPosition());
        final Point p3 = googleMap.getProjection().toScreenLocation(mkr2.getPosition());

        final int btm1 = p1.y + pop1.getMeasuredHeight();
        final int btm3 = p3.y + pop2.getMeasuredHeight();

        if (btm3 > p1.y && btm3 < btm1
                || p3.y > p1.y && p3.y < btm1) {
            if (p3.y < p1.y) {
                return positionAbove;
            } else {
                return positionBelow;
            }
        }

        return positionNone;
    }

    private void goToOrigenSearch() {
        goToSearchPlace(servicioDetalle.getMOrigen().getDireccion(), SearchType.UBICAR_ORIGEN);
    }

    private void placePopup(final Marker mkr, final View pop, final boolean left, final int position) {
        // The popup is hidden when its marker is off screen or within 80 px of the bottom.
        // Otherwise it is placed above or below the marker with a 12 px overlap. When it would
        // pass the right edge it moves to the marker's left; with a width of 1080, a marker at x
        // 1000 and a 200 px popup, x becomes 812.
        if (mkr == null || pop == null) {
            return;
        }

        final Point mp = googleMap.getProjection().toScreenLocation(mkr.getPosition());

        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        final int mpy = mp.y;
        final int ph = pop.getHeight();
        final int sz = size.y;
        final int px = mp.x;
        final int pw = pop.getWidth();
        final int szx = size.x;

        if (mpy < 0 || mpy > sz - 80 || px < 0 || px > szx) {
            pop.setVisibility(View.GONE);
        } else {
            int y;

            // When the popups overlap, the upper marker's popup is placed above its marker and the
            // lower one's hangs below it, so the two move apart.
            if (left) {
                if (position == positionBelow) {
                    y = mpy - ph + 12;
                } else {
                    y = mpy - 12;
                }
            } else {
                if (position == positionAbove) {
                    y = mpy - ph + 12;
                } else {
                    y = mpy - 12;
                }
            }

            int xl;

            if (px + pw >= szx) {
                xl = px - pw + 12;
            } else {
                xl = px - 12;
            }

            pop.animate().x(xl).y(y).start();
            pop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>
     * Abrir la ventana para al menú de promociones.
     * </p>
     */
    private void goToPromociones() {
        // Request 7. An OK result stores the promotion and its activation id, then asks for the
        // fare again as process 3.
        Intent intent = new Intent(this, ActPromociones.class);
        intent.putExtra("ExtraKeyIsServicioDetail", true);
        startActivityForResult(intent, 7);
    }

    /**
     * Centra la cámara en el origen del servicio
     */
    private void setUpMapIfNeeded() {
        // Jumps to zoom 17 on the origin without animation. A call made before the map is ready
        // only logs the error.
        try {
            LatLng latLngTarget = new LatLng(servicioDetalle.getOrigenLatitud(), servicioDetalle.getOrigenLongitud());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngTarget).zoom(17).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    /**
     * Inicializar los controles
     */
    private void initViews(Bundle savedInstanceState) {
        // Prepares the search overlay. It starts the pulsator, wires the hang-up button to the
        // cancel dialog, saves a pending favorite as recent, and places the center pin.
        pulsator.setColor(getPrimaryColorInt());
        pulsator.start();

        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                onCancelarServicio();
            }
        });

        setLocationEnabled(true);
        loadFavoritoPendiente();

        Bitmap bitmap = createMarkerBitmap(R.drawable.vector_ic_marker_origen_1);
        int space = bitmap.getHeight();
        ViewUtils.setMargins(imgMarker, 0, 0, 0, space);
        imgMarker.setImageBitmap(bitmap);

        // With extras, the searching message takes the service-type description, and the icon uses
        // keyIdTipoServicio, which is 0 when absent.
        if (savedInstanceState != null) {
            tipoServicioName = savedInstanceState.getString("keyTipoServicio");
            direccionOrigenBusqueda = savedInstanceState.getString("keyDireccionOrigen");

            String msg = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicioName);
            txvBuscando.setText(msg);
            txvDireccion.setText(direccionOrigenBusqueda);

            int idTipoServicio = savedInstanceState.getInt("keyIdTipoServicio", 0);
            imvIcono.setImageResource(MarkerIconResolver.getIconRes(idTipoServicio));
        }
    }

    private void saveFavoriteDialog(boolean isOrigen) {
        // Asks to confirm before sending the save as process 2. The confirmation names the place,
        // and onProcessResult later stores it locally and disables its star.
        favorito = new BeanFavorito();
        favorito = buildFavorito(isOrigen);

        Dialogs.showAlertWithPositive(activityContext,
                getString(R.string.mp_act_search_place_save, favorito.getNombreOrigen()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        //Guardar
                        SaveFavoriteTask saveFavoriteTask = new SaveFavoriteTask(getContext(), favorito, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 2);
                        saveFavoriteTask.start();
                    }
                });
    }


    private void mostrarTipoPago(int aIdTipoPago, String aDescripcion) {
        // Airport services always hide reserve. Payment types 1, 6 and 8 show the second note and
        // reserve; other types hide both and empty the second note field, while nota2 keeps its
        // last accepted value. Types 1 and 6 title the dialog as options and other types as
        // references.
        if (servicioDetalle.isAeropuerto()) {
            btnReservarTaxi.setVisibility(View.GONE);
        } else {
            if (aIdTipoPago == 1 || aIdTipoPago == 6 || aIdTipoPago == 8) {
                viewNota2.setVisibility(View.VISIBLE);
                btnReservarTaxi.setVisibility(View.VISIBLE);
            } else {
                btnReservarTaxi.setVisibility(View.GONE);
                edtNota2.setText("");
                viewNota2.setVisibility(View.GONE);
            }
        }


        fabTipoPago.setImageResource(PagoIconMapper.getIconRes(aIdTipoPago));
        txvTipoPago.setText(aDescripcion.toUpperCase());

        if (aIdTipoPago == 1 || aIdTipoPago == 6) {
            opcionesDialog.setTitle(R.string.mp_dlg_opciones_opciones);
            txvOpciones.setText(R.string.mp_dlg_opciones_opciones);
        } else {
            opcionesDialog.setTitle(R.string.mp_dlg_opciones_referencias);
            txvOpciones.setText(R.string.mp_dlg_ti_opciones_referencias);
        }
    }

    private void asignarCentroCostoPasajero() {
        // A company passenger, with flag type 1 or passenger type 1, takes the company cost
        // center. A visitor, with flagPasajero 2, takes the visitor's cost center. In any other
        // case the selection is left unchanged.
        if (flagTipoPasajero == 1 || pasajeroTipo == 1) {
            ccPasajeroSeleccionado = ccPasajeroEmpresa;
            idCcPasajeroSeleccionado = idCcPasajeroEmpresa;
        } else if (flagPasajero == 2) {
            ccPasajeroSeleccionado = ccPasajeroVisita;
            idCcPasajeroSeleccionado = idCcPasajeroVisita;
        }
    }

    private void mostrarTipoServicio(int aIdTipoServicio, String aDescripcion) {
        // Shows the service-type icon and its description in upper case.
        fabTipoServicio.setImageResource(MarkerIconResolver.getIconRes(aIdTipoServicio));
        txvTipoServicio.setText(aDescripcion.toUpperCase());
    }

    private void setResumenReserva() {
        // Fills the summary from the current service and fare and then shows it. The promotion
        // block needs promocion whenever promoActivacionId is non-zero; the promotions result sets
        // both together. The date line keeps only the first five characters of the time, so
        // "14:30:59" is shown as "14:30".
        txvResPrecioTotal.setText(String.format("%s %s", getResources().getString(R.string.ms_money), TextUtils2.formatDecimal(servicioDetalle.getTotalServicio(), 2)));

        if (promoActivacionId != 0) {
            reservaPromocionLayout.setVisibility(View.VISIBLE);
            txvResPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, promocion.getCodigo()));
            txvResPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txvResPrecioServicio.setText(String.format("%s %s", getResources().getString(R.string.ms_money), TextUtils2.formatDecimal(tarifa.getMontoSinDescuento(), 2)));
            if (promocion.getI057_ModalidadPromocion() == 1) {
                txvResDescuento.setText("-" + getResources().getString(R.string.ms_money) + " " + TextUtils2.formatDecimal(promocion.getValorPromocion().doubleValue(), 2));
                Log.v("Valor", "Descuentoooo");

            } else {
                Log.v("Else Valor", "Descuentoooo");
                txvResDescuento.setText(TextUtils2.formatDecimal(promocion.getValorPromocion().doubleValue(), 0).concat("%"));
            }
        } else {
            reservaPromocionLayout.setVisibility(View.GONE);
        }

        if (servicioDetalle.isFactura()) {
            reservaFacturaLayout.setVisibility(View.VISIBLE);
            txvResRazonSocial.setText(getString(R.string.mp_dlg_reserva_factura, servicioDetalle.getRazonSocial()));
            txvResRuc.setText(getString(R.string.mp_dlg_reserva_ruc, servicioDetalle.getRuc()));
        } else {
            reservaFacturaLayout.setVisibility(View.GONE);
        }
        txvResDirOrigen.setText(servicioDetalle.getDirOrigen());
        txvResDirDestino.setText(servicioDetalle.getDirDestino());
        txvResDirOrigenDos.setText(dirOrigenDos);
        txvResDirDestinoDos.setText(dirDestinoDos);

        txvResServicio.setText(getString(R.string.mp_dlg_reserva_servicio, findTipoServicio(servicioDetalle.getTipoServicio()).getDescripcion()));
        txvResPago.setText(getString(R.string.mp_dlg_reserva_pago, txvTipoPago.getText()));

        txvResFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0, 5)));
        reservaDetalleDialog.show();
    }

    private void setupFechaPicker() {
        // Uses the date part of the service date when it is non-empty and at most 10 characters
        // long, read as day/month/year. Otherwise today is used. The month read from text is
        // lowered by one because DatePicker counts months from 0.
        String reservaFecha = servicioDetalle.getDtfechaServicio().trim().split(" ")[0];

        int anio;
        int mes;
        int dia;

        if (!reservaFecha.isEmpty() && reservaFecha.length() <= 10) {
            String[] fecha = reservaFecha.split("/");
            dia = Integer.parseInt(fecha[0]);
            mes = Integer.parseInt(fecha[1]) - 1;
            anio = Integer.parseInt(fecha[2]);
        } else {
            Calendar cFechaactual = Calendar.getInstance();
            dia = cFechaactual.get(Calendar.DAY_OF_MONTH);
            mes = cFechaactual.get(Calendar.MONTH);
            anio = cFechaactual.get(Calendar.YEAR);
        }

        datePicker.init(anio, mes, dia, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker aDatePicker, int aYear, int aMonth, int aDay) {
                // The listener pads the day and the month, so month index 2 becomes "03" and day 7
                // becomes "07". fechaReserva changes only when the user touches the picker;
                // otherwise it keeps the value from setupFechaHora.
                String strDay = aDay < 10 ? "0" + String.valueOf(aDay) : String.valueOf(aDay);
                aMonth = aMonth + 1;
                String strMonth = aMonth < 10 ? "0" + String.valueOf(aMonth) : String.valueOf(aMonth);

                fechaReserva = strDay + "/" + strMonth + "/" + aYear;
                Log.v("onDateChanged", "fecha reserva: " + fechaReserva);
            }
        });
    }

    private void copiarPuntosAServicio() {
        // Copies the origin and destination point beans into the flat address, district and
        // coordinate fields. The request JSON, the map and the summary all read those flat fields.
        BeanPunto punto;

        punto = servicioDetalle.getMOrigen();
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

    private void setupFechaHora() {
        // Starts the reservation at the earliest allowed time. The date comes from now plus
        // minutosMinimos, and the seconds are set to 59; for example "14:30:12" becomes "14:30:"
        // plus "59", giving "14:30:59". Every time the reservation dialog opens, any earlier pick
        // is lost.
        fechaActual = DateUtils.dateTimeAfterMinutes(minutosMinimos);
        fechaReserva = fechaActual.split(" ")[0];
        horaReserva = DateUtils.format(DateUtils.dateAfterMinutes(minutosMinimos), DateUtils.DateFormatType.HOUR_24K);
        horaReserva = horaReserva.substring(0, 6) + "59";

        setupFechaPicker();
        setupHoraPicker();
    }

    private void marcarCentroCostoSeleccionado() {
        // Selects the entry whose code matches the current code, ignoring case. If several match,
        // the last one wins; if none match, the old selection stays.
        for (int i = 0; i < centrosCosto.size(); i++) {
            if (((BeanCentroCosto) centrosCosto.get(i)).getCodigo().equalsIgnoreCase(codCentroCosto)) {
                centroCostoAdapter.selected = i;
                centroCostoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupHoraPicker() {
        // Uses the time part after the space in the service date, so "…14:30:59" sets 14 and 30.
        // With no date it uses now plus minutosMinimos. The listener pads to "HH:mm:59"; for
        // example 9 and 5 give "09:05:59".
        String reservaHora;
        if (!servicioDetalle.getDtfechaServicio().trim().isEmpty()) {
            reservaHora = servicioDetalle.getDtfechaServicio().trim().split(" ")[1];
        } else {
            reservaHora = "";
        }

        Calendar cHoraactual = Calendar.getInstance();
        int hours, minutes;
        if (reservaHora.isEmpty()) {
            cHoraactual.setTime(DateUtils.nowDate());
            cHoraactual.add(Calendar.MINUTE, minutosMinimos);

            hours = cHoraactual.get(Calendar.HOUR_OF_DAY);
            minutes = cHoraactual.get(Calendar.MINUTE);
        } else {
            String[] hora = reservaHora.split(":");
            hours = Integer.parseInt(hora[0]);
            minutes = Integer.parseInt(hora[1]);
        }

        timePicker.setCurrentHour(hours);
        timePicker.setCurrentMinute(minutes);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker aTimePicker, int aHourOfDay, int aMinute) {
                String strHour = aHourOfDay < 10 ? "0" + String.valueOf(aHourOfDay) : String.valueOf(aHourOfDay);
                String strMinute = aMinute < 10 ? "0" + String.valueOf(aMinute) : String.valueOf(aMinute);
                horaReserva = strHour + ":" + strMinute + ":59";
            }
        });
    }

    /**
     * <p>
     * Consume de un servicio para realizar el registro del servicio.
     * </p>
     */
    private void solicitarServicio() {
        // Single-shot guard. Once a SaveServiceTask has started, later calls do nothing until an
        // ERROR_MSG answer to request 10 or the search error's retry sets this back to true. Double
        // taps and the PEDIR extra therefore never start a second save while the first stands.
        if (puedeSolicitar) {
            // The save runs as process 10. OK calls handleValidarReserva; an error with no message
            // means the session ended and leads to login.
            Log.v("XXXsolicitarServicio", "Entro al metodo solicitar servicio");
            SaveServiceTask saveServiceTask = new SaveServiceTask(this, servicioDetalle, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 10);
            saveServiceTask.start();
            Log.v("XXXFINsolicitarServicio", "Entro al metodo solicitar servicio");
            puedeSolicitar = false;
        }
    }

    /**
     * <p>
     * Mostrar el dialogo de la información de centros de costo por USUARIO
     * </p>
     */
    private void showCentroCostoSelector() {
        // Marks the current code again before showing, so the highlight matches the committed cost
        // center after an earlier cancelled pick.
        marcarCentroCostoSeleccionado();
        centroCostoDialog.show();
    }

    private Marker addPuntoMarker(LatLng aLatLng) {
        // Stop markers are anchored at their center, while origin and destination markers keep the
        // default anchor.
        View layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_point, null);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(aLatLng);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createBitmap(this, layoutInflater)));
        return googleMap.addMarker(markerOptions);
    }

    private void showNotasDialog() {
        // Puts the accepted notes back into the fields before showing, undoing any clearing done
        // by a Cancel.
        edtNota1.setText(nota1);
        edtNota2.setText(nota2);
        opcionesDialog.show();
    }

    private Marker addMarkerIcon(LatLng MarkerPosition, int aDrawableResource, boolean isOrigen) {
        // The origin marker gets the primary button color and the destination marker gets the
        // secondary one.
        View layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_from_xml, null);
        ImageView imvIcon = (ImageView) layoutInflater.findViewById(R.id.cmf_imv_icon);
        ImageView imaBackgroundIcon = (ImageView) layoutInflater.findViewById(R.id.cmf_imv_background_icon);

        ColorDrawable colorPrimary = new ColorDrawable(getResources().getColor(R.color.colorButtonPrimary));

        imaBackgroundIcon.setImageDrawable(isOrigen ? colorPrimary : new ColorDrawable(getResources().getColor(R.color.colorButtonSecondary)));

        imvIcon.setImageResource(aDrawableResource);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(MarkerPosition);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createBitmap(this, layoutInflater)));
        return googleMap.addMarker(markerOptions);
    }

    /**
     * <p>
     * Mostrar el dialogo para realizar la reserva
     * </p>
     */
    private void showReserva() {
        reservaDialog.show();
    }

    /**
     * <p>
     * Muestra el cuadro de diálogo para seleccionar el tipo de pago o el tipo de servicio
     * </p>
     */
    private void showTipoPagoDialog(boolean offline) {
        // true shows the payment list and false shows the service-type list; both use the same
        // sliding panel.
        if (offline) {
            dlg_view_tipopago.setVisibility(View.VISIBLE);
            dlg_view_tiposervicio.setVisibility(View.GONE);
        } else {
            dlg_view_tipopago.setVisibility(View.GONE);
            dlg_view_tiposervicio.setVisibility(View.VISIBLE);
        }
        dialogTipoPago.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Landing).duration(600).interpolate(new AccelerateDecelerateInterpolator()).playOn(dialogTipoPago);
    }

    private void limpiarServicioCurso() {
        // Emptying this preference makes validarEstadoServicio stop early on later resumes.
        PreferencesUtils.setSharedValue(activityContext, "ServicioCurso", "");
    }

    /**
     * Procesar las notas de los servicios
     */
    private void handleNotasResponse(long processId) {
        // The notes from the reply feed a new adapter that reports taps to onItemClick. A failure
        // is only logged.
        try {
            notasListaCache = ((BeanNotas) getModel(processId).getResult()).getListaNotas();
            notasAdapter = new NotesAdapter(notasListaCache, this, this);
            notasList.setAdapter(notasAdapter);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subGoToLoginActivity>: " + e.getMessage());
        }
    }

    private void detenerServicios() {
        // Runs on every kind of reply to the cancel request. It clears the running service, stops
        // both listener services, then uses cancelSearchConductor to pass a cancelled result
        // through request 5, which closes this screen.
        PreferencesUtils.setSharedValue(activityContext, "ServicioCurso", "");
        try {
            Intent intentListener = new Intent(this, SrvListenerV2.class);
            stopService(intentListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intentOfertas = new Intent(this, SrvListenerOfertas.class);
            stopService(intentOfertas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelSearchConductor();
        h3_2.F();
    }

    private void setupTipoPagoList() {
        // The listener puts the service id back to 0, stores the chosen type and closes the panel,
        // which starts a new fare request. At startup the default id picks the first entry;
        // otherwise the entry with the matching id is chosen. With no match, tipoPago stays null.
        try {
            AppDao appDao = new AppDao(getContext());
            tiposPagoList = appDao.getPaymentTypes();
            tipoPagoAdapter = new PagoAdapter((ArrayList) tiposPagoList, this);

            tipoPagoAdapter.setListener(new ItemClickListener() {
                @Override
                public void onItemSelected(Object aObject) {
                    tipoPago = (BeanTipoPago) aObject;
                    servicioDetalle.setIdServicio(0);
                    servicioDetalle.setIdTipoPago(tipoPago.getIdTipoPago());

                    mostrarTipoPago(tipoPago.getIdTipoPago(), tipoPago.getDescripcion());
                    hideTipoPagoDialog();
                }
            });

            lvTipoPagoR.setAdapter(tipoPagoAdapter);

            if (servicioDetalle.getIdTipoPago() == BeanServicioDet.TIPO_PAGO_DEFAULT) {
                //Seleccionar el primer tipo de pago
                tipoPago = (BeanTipoPago) tiposPagoList.get(0);
                servicioDetalle.setIdTipoPago(tipoPago.getIdTipoPago());
                mostrarTipoPago(((BeanTipoPago) tiposPagoList.get(0)).getIdTipoPago(), ((BeanTipoPago) tiposPagoList.get(0)).getDescripcion());
            } else {
                for (BeanTipoPago tipoPago : (List<BeanTipoPago>) tiposPagoList) {
                    if (tipoPago.getIdTipoPago() == servicioDetalle.getIdTipoPago()) {
                        this.tipoPago = tipoPago;
                        mostrarTipoPago(tipoPago.getIdTipoPago(), tipoPago.getDescripcion());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    private void validarEfectivoYParticular() {
        // Runs the checks in order and stops at the first one that opens another screen. An empty
        // cell number opens the phone dialog. Payment type 7 without a token opens the payment
        // screen. A corporate client ("C") with dynamic fields opens those fields. Only after all
        // of that does the flow reach compararFechasYGuardar.
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getUsuario();
        if (beanClienteUsuario.getCelular().isEmpty()) {
            Log.v("XXXbeanClienteUsuarioGetCelularIsEmpty", "");
            showTelefonoDialog();
        } else {
            Log.v("XXXELSEsubValidarEfectivoYParticular", "" + beanClienteUsuario.getCelular());
            if (servicioDetalle.getIdTipoPago() == 7) {
                Log.v("XXXTIPO_PAGO_PAYU", "");
                if (servicioDetalle.getIdToken().equals("")) {
                    goToMetodoPago();
                    return;
                }
            } else {
                Log.v("XXXELSE_TIPO_PAGO_PAYU", "");
                // Payment types other than 7 never send a card token.
                servicioDetalle.setIdToken("");
            }

            if (beanClienteUsuario.getTipoCliente().equals("C")) {
                Log.v("XXX_TIPO_CLIENTE_CORPORATIVO", "");
                if (ServerConfig.hasDynamicFields(this)) {
                    goToCamposDinamicos();
                    return;
                }
            }

            Log.v("XXXsubCompararFechasYGuardaServicio", "");
            compararFechasYGuardar();
        }
    }

    private void setupTipoServicioList() {
        // Same selection logic as setupTipoPagoList, applied to the service types stored by
        // TipoServicioDao.
        try {
            TipoServicioDao tipoServicioDao = new TipoServicioDao(activityContext);
            tiposServicioList = tipoServicioDao.listTipoServicios();

            tipoServicioAdapter = new ServicioCircleAdapter((ArrayList) tiposServicioList, this);

            tipoServicioAdapter.setListener(new ItemClickListener() {
                @Override
                public void onItemSelected(Object aObject) {

                    tipoServicio = (BeanTipoServicio) aObject;
                    servicioDetalle.setIdServicio(0);
                    servicioDetalle.setTipoServicio(tipoServicio.getIdTipoServicio());

                    mostrarTipoServicio(tipoServicio.getIdTipoServicio(), tipoServicio.getDescripcion());
                    hideTipoPagoDialog();
                }
            });

            lvTipoServicioR.setAdapter(tipoServicioAdapter);

            if (servicioDetalle.getTipoServicio() == BeanServicioDet.TIPO_SERVICIO_DEFAULT) {
                //Seleccionar el primer tipo de servicio
                tipoServicio = (BeanTipoServicio) tiposServicioList.get(0);
                servicioDetalle.setTipoServicio(tipoServicio.getIdTipoServicio());
                mostrarTipoServicio(((BeanTipoServicio) tiposServicioList.get(0)).getIdTipoServicio(), ((BeanTipoServicio) tiposServicioList.get(0)).getDescripcion());
            } else {
                for (BeanTipoServicio beanTipoServicio : (List<BeanTipoServicio>) tiposServicioList) {
                    if (beanTipoServicio.getIdTipoServicio() == servicioDetalle.getTipoServicio()) {
                        this.tipoServicio = beanTipoServicio;
                        mostrarTipoServicio(beanTipoServicio.getIdTipoServicio(), beanTipoServicio.getDescripcion());
                        Log.e("pablo", BeanMapper.toJson(beanTipoServicio));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    private void validarEstadoServicio() {
        // Runs on every resume while no search is active. It returns early when no running service
        // is stored, and otherwise asks the server for that service's state.
        String strServicioEnCurso = PreferencesUtils.getSharedValue(activityContext, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + strServicioEnCurso);

        if (strServicioEnCurso.isEmpty()) {
            return;
        }

        servicioEnCurso = BeanMapper.fromJson(strServicioEnCurso, BeanServicioEnCurso.class);

        verificarTerminoServicio();
    }

    private void compararFechasYGuardar() {
        // For an anticipated service, 10 minutes are added to the picked time and compared with
        // the time from DateUtils.dateTimeWithMinutes; a compare result of 0 or more saves.
        // Example: a pick of "…14:30:59" becomes "…14:40:59", which passes against "…14:35:00".
        // Immediate requests log their analytics event and save at once.
        try {
            if (servicioDetalle.isAnticipada()) {
                Log.v("XXXisAnticipada", "");
                fechaActual = DateUtils.dateTimeWithMinutes(true, horasMinimas);
                String fecha = fechaReserva + " " + horaReserva;
                int minutes = 10;
                String newFechaActual = sumarMinutos(fecha, minutes);

                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaActual);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + newFechaActual);

                int returnFechaReservaMenorHoraActual = DateUtils.compare(newFechaActual, DateUtils.DateFormatType.DEFAULT_FORMAT_24H, fechaActual, DateUtils.DateFormatType.DEFAULT_FORMAT_24H);
                System.out.println("subCompararFechas-return fecha compareDate: " + returnFechaReservaMenorHoraActual);

                if (returnFechaReservaMenorHoraActual >= 0) {
                    ApplicationClass.logAnalyticsEvent("Servicios reservados");
                    guardarServicio();
                } else {
                    String mensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horasMinimas));
                    ToastUtils.show(getContext(), mensaje);
                }
            } else {
                Log.v("XXXelseisAnticipada", "");
                ApplicationClass.logAnalyticsEvent("Servicios al momento");
                guardarServicio();
            }
        } catch (Exception e) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + e.getMessage());
        }
    }

    private void actualizarResumenYMostrar() {
        // Resets the pickers to the earliest allowed time, then opens the reservation dialog.
        setupFechaHora();
        showReserva();
    }

    private void obtenerExtras() {
        // If the extras do not hold a service, the screen finishes; initControls checks
        // isFinishing and stops its setup.
        if (!leerExtras()) {
            Log.e("TAGSAT", "subObtenerExtras");
            finish();
            return;
        }

        setResumenTexts();
    }

    private void validarRespVerifServ(long processId) {
        // "1" means active and is handled by handleEstadoActivo. "2" means finished and leads to
        // rating. "3" and any other answer clear the stored running service.
        BeanVerificarTerminoServicio beanVerificarServicio = (BeanVerificarTerminoServicio) getModel(processId).getResult();
        switch (beanVerificarServicio.getResultado()) {
            case "1":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                handleEstadoActivo();
                break;

            case "2":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                goToCalificarOrSearch();
                break;

            case "3":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                limpiarServicioCurso();
                break;

            default:
                limpiarServicioCurso();
                break;
        }
    }

    public void showTelefonoDialog() {
        // Rebuilt on each call. Its only button opens the profile editor; the request does not
        // continue after that.
        DialogBuilder builder = new DialogBuilder(activityContext, getString(R.string.mp_dlg_nro_telefono));
        builder.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                telefonoDialog.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });
        telefonoDialog = builder.create();
        telefonoDialog.show();
    }

    /**
     * <p>
     * Realiza la actualización del view del marker en el mapa para realizar el pintado de manera correcta.
     * </p>
     */
    @Override
    public void onEstadoChanged(int aCodeEstado) {
        // Offer services leave state changes to the base class. Otherwise the center pin is hidden
        // and the pulsator scaled to 0. State 2 shows the search overlay and locks the camera on
        // the origin. State 3 restores the detail view, uses the same margin dimension on all four
        // sides, turns gestures on and redraws without animation.
        try {
            if (servicioDetalle.isOferta()) {
                super.onEstadoChanged(aCodeEstado);
                return;
            }

            viewMarker.setVisibility(View.GONE);
            viewPulsator.setScaleX(0);
            viewPulsator.setScaleY(0);
            switch (aCodeEstado) {
                case 2://Search
                    searchingDriver = true;
                    viewToolbar.setVisibility(View.GONE);
                    viewMain.setVisibility(View.GONE);
                    viewSearchDriver.setVisibility(View.VISIBLE);
                    blinkView(imgSearchLogo);
                    //Padding in marker
                    viewMarker.setPadding(0, 0, 0, 0);
                    googleMap.setPadding(0, 0, 0, 0);
                    moveCameraOrigen();
                    break;

                case 3://Cancel
                    searchingDriver = false;
                    viewToolbar.setVisibility(View.VISIBLE);
                    viewMain.setVisibility(View.VISIBLE);
                    viewSearchDriver.setVisibility(View.GONE);
                    origenMarker.setVisible(true);

                    int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                    int right = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                    int top = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                    int botttom = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                    googleMap.setPadding(left, top, right, botttom);
                    googleMap.getUiSettings().setAllGesturesEnabled(true);
                    printRouteAndZoom(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Dialogo
     * Método para cancelar el servicio.
     * </p>
     */
    @Override
    public void onCancelarServicio() {
        // Built on each call. Yes sends the cancel request through anularServicio; No only closes
        // the dialog.
        DialogBuilder builder = new DialogBuilder(activityContext, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        builder.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                cancelarDialog.dismiss();
                anularServicio();
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                cancelarDialog.dismiss();
            }
        });
        cancelarDialog = builder.create();
        cancelarDialog.show();
    }

    /**
     * Abrir la pantalla: "Servicio en curso".
     */
    public void goToServicioEnCurso() {
        // Passes the result through request 5, which opens the progress screen and finishes; then
        // the receiver is closed and finish runs again.
        Intent intentResultOk = new Intent();
        intentResultOk.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentResultOk.putExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");

        onActivityResult(5, Activity.RESULT_OK, intentResultOk);
        cerrarReceiver();
        Log.e("TAGSAT", "subGoToServicioEnCurso");
        finish();
    }

    /**
     * Passes a cancelled result through request 5, which finishes this screen.
     */
    public void cancelSearchConductor() {
        Intent intentResultOk = new Intent();
        intentResultOk.putExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        onActivityResult(5, Activity.RESULT_OK, intentResultOk);
        cerrarReceiver();
    }

    /**
     * Builds a place with only origin fields, whether it stands for the origin or the destination.
     * The name is upper-cased, the description is empty, the route flag is false, and the user's
     * client id is set.
     */
    public BeanFavorito buildFavorito(boolean isOrigin) {
        BeanFavorito favorito = new BeanFavorito();

        if (isOrigin) {
            favorito.setNombreOrigen(servicioDetalle.getDirOrigen().toUpperCase());
            favorito.setDescripcionOrigen("");
            favorito.setLatitudOrigen(servicioDetalle.getOrigenLatitud());
            favorito.setLongitudOrigen(servicioDetalle.getOrigenLongitud());
        } else {
            favorito.setNombreOrigen(servicioDetalle.getDirDestino().toUpperCase());
            favorito.setDescripcionOrigen("");
            favorito.setLatitudOrigen(servicioDetalle.getDestinoLatitud());
            favorito.setLongitudOrigen(servicioDetalle.getDestinoLongitud());
        }

        favorito.setRuta(false);
        favorito.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
        return favorito;
    }

    /**
     * Every exit tries to unregister the receiver first. When it was never registered, the
     * exception is only printed.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(serviceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("TAGSAT", "finish");
        super.finish();
    }

    public void cerrarReceiver() {
        try {
            unregisterReceiver(serviceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the result kind first and then on the process id given when each request was
     * created: 1 status check, 2 favorite save, 3, 4 and 5 fare, 10 service save, 11 notes, 101
     * cancel.
     */
    @Override
    public void onProcessResult(long processId) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + processId + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():[" + getResultCode(processId) + "]");

        switch (getResultCode(processId)) {
            case OK_MSG:
            case OK_NOMSG:
                BeanTarifa beanTarifa;
                switch (getModel(processId).getProcessId()) {
                    case 1:
                        validarRespVerifServ(processId);
                        break;

                    case 101:
                        detenerServicios();
                        break;

                    // Process 3 refreshes the fare after a payment, promotion or type change;
                    // process 4 also redraws the route after a new origin or destination.
                    case 3:
                        beanTarifa = (BeanTarifa) getModel(processId).getResult();
                        procesarTarifaConPromo(beanTarifa, false);
                        break;

                    case 4:
                        beanTarifa = (BeanTarifa) getModel(processId).getResult();
                        procesarTarifaConPromo(beanTarifa, true);
                        break;

                    // Process 5, the reservation fare: the fare is stored, then the summary dialog
                    // is filled and shown.
                    case 5:
                        beanTarifa = (BeanTarifa) getModel(processId).getResult();
                        procesarTarifa(beanTarifa, false);
                        setResumenReserva();
                        break;

                    case 10:
                        handleValidarReserva(processId);
                        break;

                    case 11:
                        handleNotasResponse(processId);
                        break;
                }
                break;

            case ERROR_MSG:
                switch (getModel(processId).getProcessId()) {
                    // A rejected save opens solicitarServicio again; only the search error's
                    // retry also sets the guard back to true.
                    case 10:
                        puedeSolicitar = true;
                        break;

                    case 101:
                        detenerServicios();
                        break;
                }
                break;

            case ERROR_NOMSG:
                switch (getModel(processId).getProcessId()) {
                    case 1:
                        showSendError();
                        break;

                    case 10:
                        // A save that fails with no message ends the session: local data,
                        // favorites and dynamic fields are deleted, the user is cleared, and the
                        // login screen opens.
                        Dialogs.showBottomMessageWithPositive(activityContext, "El usuario se encuentra logeado en otro dispositivo, por favor, ingrese nuevamente.", new View.OnClickListener() {
                            @Override
                            public void onClick(View aView) {
                                Intent intent = null;
                                try {
                                    AppDao appDao = new AppDao(activityContext);
                                    appDao.deleteAllData();
                                    appDao.deleteAllFavoriteRoutes();
                                    appDao.deleteComboFields();
                                    appDao.deleteComboItems();
                                    appDao.deleteTextFields();
                                    ApplicationClass.getInstance().setUsuario(null);
                                    limpiarServicioCurso();
                                    PreferencesUtils.setSharedValue(activityContext, "", "");
                                    appDao.deleteAllClients();
                                    intent = new Intent(activityContext, ActLogin.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    Log.e("TAGSAT", "PROCESS_REGISTRAR_SERVICIO_EX2");
                                    finish();
                                } catch (Exception e) {
                                    Log.e(getClass().getSimpleName(), "ERROR <>:" + e.getMessage());
                                }
                            }
                        });
                        break;

                    case 101:
                        detenerServicios();
                        break;

                    // Fare errors show the server text with a retry. Processes 3 and 4 retry as 3,
                    // and process 5 retries as 5.
                    case 3:
                    case 4:
                        handleTarifaErrorA(processId);
                        break;

                    case 5:
                        handleTarifaErrorB(processId);
                        break;
                }
                break;

            default:
                break;
        }

        // The favorite save is handled outside the switch, so every kind of result is covered. On
        // success the id from the reply's value is parsed to an int and stored with the place; any
        // other result shows a toast.
        if (getModel(processId).getProcessId() == 2) {
            if (getResultCode(processId) == AppConstants.ResultCode.OK_MSG || getResultCode(processId) == AppConstants.ResultCode.OK_NOMSG) {
                BeanGeneric beanGeneric = (BeanGeneric) getModel(processId).getResult();
                favorito.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
                favorito.setFavorito(true);

                AppDao appDao = new AppDao(this);
                appDao.saveFavorite(favorito);
                ToastUtils.show(this, getString(R.string.mp_act_search_place_fav, favorito.getNombreOrigen()));

                if (favoritoOrigenSelected) {
                    viewFavOrigen.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavOrigen.setEnabled(false);
                } else {
                    viewFavDestino.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavDestino.setEnabled(false);
                }
            } else {
                ToastUtils.show(this, getString(R.string.msg_problema_guardar_favorito));
            }
        }
        super.onProcessResult(processId);
    }

    /******************************
     * Métodos del ciclo de vida *
     ******************************/
    @Override
    protected void initControls() {
        // Order matters here. The extras must be read before anything that touches
        // servicioDetalle, setTiempoMinimo must run before showReservaDialog, and
        // showOpcionesDialog must run before setupLists because mostrarTipoPago writes into that
        // dialog.
        setContentView(R.layout.activity_service_detail_355);
        initToolbar();

        MapsInitializer.initialize(activityContext);

        // Solicitar o obtener mapa
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // A ColorStateList uses the first row that matches. Pressed takes the press color, and the
        // not-pressed row matches every other state, so the button shows the primary color
        // otherwise.
        int states[][] = {
                {android.R.attr.state_pressed},
                {-android.R.attr.state_pressed},
                {android.R.attr.state_focused},
                {-android.R.attr.state_pressed}
        };
        int colors[] = {
                ContextCompat.getColor(this, R.color.colorButtonPrimaryPress),
                ContextCompat.getColor(this, R.color.colorButtonPrimary),
                ContextCompat.getColor(this, R.color.colorButtonPrimaryPress),
                ContextCompat.getColor(this, R.color.colorButtonPrimary)
        };

        ColorStateList myList = new ColorStateList(states, colors);
        btnPedirTaxi.setBackgroundTintList(myList);

        fabCentroCosto.setOnClickListener(this);

        viewFavOrigen.setOnClickListener(this);
        viewFavDestino.setOnClickListener(this);

        //ToolBar
        imbToolBarBack.setOnClickListener(this);

        //Dialog
        fabTipoPago.setOnClickListener(this);
        fabTipoServicio.setOnClickListener(this);
        fabPromocion.setOnClickListener(this);
        fabPasajero.setOnClickListener(this);
        fabNotas.setOnClickListener(this);

        btnReservarTaxi.setOnClickListener(this);
        btnPedirTaxi.setOnClickListener(this);
        lytReselectOrigin.setOnClickListener(this);
        lytReselectDestiny.setOnClickListener(this);
        btnSetPosition.setOnClickListener(this);

        if (!AppSettings.isSaveFavMarkerEnabled(this)) {
            viewFavOrigen.setVisibility(View.GONE);
            viewFavDestino.setVisibility(View.GONE);
        }

        if (!AppSettings.isPromotionMenuShown(getContext())) {
            lytDetallePromocion.setVisibility(View.GONE);
        }

        if (!AppSettings.isAskOthersEnabled(getContext())) {
            lytPasajero.setVisibility(View.GONE);
        }

        idCentroCosto = ApplicationClass.getInstance().getUsuario().getIdCentroCosto();
        codCentroCosto = ApplicationClass.getInstance().getUsuario().getCodCentroCosto();

        obtenerPreferenceConfig();

        // If leerExtras fails, the screen is already finishing, and nothing after this point runs.
        obtenerExtras();
        if (isFinishing()) {
            return;
        }

        setTiempoMinimo();

        showReservaDetalleDialog();
        showCentroCostoDialog();
        showOpcionesDialog();
        setupLists();
        showReservaDialog();

        showMensajeSnackBar();
        showAirportDialog();
        showDetallesEnvioDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 11 place search, 6 payment method, 7 promotions, 12 passenger, 2 dynamic
        // fields, 15 origin detail, 10 offer amount. Request 5 is the search outcome, and this
        // class also sends it to itself.
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            // Clicks are turned back on whatever the result. An OK with a point stores it as
            // origin, destination or extra destination, then asks for the fare as process 4 so the
            // route is redrawn.
            case 11:
                clicksEnabled = true;
                if (resultCode == RESULT_OK) {
                    SearchType searchType = (SearchType) data.getSerializableExtra("EXTRA_KEY_SEARCH_TYPE");
                    String jsonPunto = data.getStringExtra("ExtraKeyResponseFavorite");
                    BeanPunto beanPunto = BeanMapper.fromJson(jsonPunto, BeanPunto.class);

                    if (beanPunto != null) {
                        beanPunto.setDefaults();
                        switch (searchType) {
                            case UBICAR_ORIGEN:
                                servicioDetalle.setMOrigen(beanPunto);
                                break;

                            case UBICAR_DESTINO:
                                servicioDetalle.setMDestino(beanPunto);
                                break;
                            case UBICAR_MULTIDESTINO:
                                servicioDetalle.setMDestinoAdd(beanPunto);
                                break;
                            default:
                                break;
                        }
                        solicitarPrecio(modeCourier);
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "Cancelado:");
                }
                break;

            // OK stores the card token. Cancel moves the adapter, the type and the button back to
            // the first payment type. In both cases the fare is requested again as process 3, and
            // its reply shows a new banner.
            case 6:
                if (resultCode == RESULT_OK) {
                    String tokenDni = data.getStringExtra("ExtraKeyTokenDNI");
                    String tokenID = data.getStringExtra("ExtraKeyTokenId");
                    servicioDetalle.setIdToken(tokenID);
                    dniToken = tokenDni;
                }

                if (resultCode == RESULT_CANCELED) {
                    tipoPagoAdapter.selectedPosition = 0;
                    tipoPagoAdapter.notifyDataSetChanged();

                    tipoPago = (BeanTipoPago) tiposPagoList.get(0);

                    servicioDetalle.setIdTipoPago(tipoPago.getIdTipoPago());

                    mostrarTipoPago(tipoPago.getIdTipoPago(), tipoPago.getDescripcion());
                }

                if (snackBar != null)
                    snackBar.dismiss();

                solicitarPrecio(modeReserva);
                break;

            case 7:
                if (resultCode == RESULT_OK) {
                    String jsonPromocion = data.getStringExtra("ExtraKeyPromocionBean");
                    promocion = BeanMapper.fromJson(jsonPromocion, BeanPromocion.class);
                    promoActivacionId = promocion.getIdPromoActivacion();

                    solicitarPrecio(modeReserva);
                }
                break;

            // The passenger extras arrive as strings and are parsed to ints. The cost center is
            // reassigned unless flagTipoPasajero is 2.
            case 12:
                if (resultCode == RESULT_OK) {
                    correoPasajero = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                    nombrePasajero = data.getStringExtra("ExtraKeyPasajero");
                    String idPasajero = data.getStringExtra("ExtraKeyIdPasajero");
                    String idCcPasajero = data.getStringExtra("ExtraKeyIdCcPasajero");
                    String i040Pasajero = data.getStringExtra("ExtraKeyI040Pasajero");
                    String flagPasajero = data.getStringExtra("ExtraKeyFlagPasajero");
                    ccPasajeroVisita = data.getStringExtra("ExtraKeyCcPasajero");
                    telefonoPasajero = data.getStringExtra("ExtraKeyTelfPasajero");

                    this.idPasajero = Integer.parseInt(idPasajero);
                    idCcPasajeroVisita = Integer.parseInt(idCcPasajero);

                    pasajeroTipo = Integer.parseInt(i040Pasajero);

                    this.flagPasajero = Integer.parseInt(flagPasajero);

                    Log.e("DATOS PASAJERO", "IDPASAJERO: " + this.idPasajero);
                    if (flagTipoPasajero != 2) {
                        asignarCentroCostoPasajero();
                    }
                }
                break;

            // The dynamic fields are done, so the flow goes on at the date check and the save.
            case 2:
                if (resultCode == RESULT_OK) {
                    compararFechasYGuardar();
                }
                break;

            case 15:
                if (resultCode == RESULT_OK) {
                    solicitarServicio();
                }
                break;

            // The outcome extra is mapped to a code. Cancelled and unknown outcomes finish the
            // screen. No response restores the detail view and shows the search error. Going to
            // the service in progress opens the progress screen.
            case 5:
                //Finalizo la busqueda
                if (resultCode == Activity.RESULT_OK) {
                    int searchResult;
                    String cancel = data.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                    switch (cancel) {
                        case "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            searchResult = 0;
                            break;
                        case "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            searchResult = 1;
                            break;
                        case "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                            searchResult = 2;
                            break;
                        default:
                            searchResult = -1;
                            break;
                    }

                    switch (searchResult) {
                        case 0:
                            Log.e("TAGSAT", "KEY_SEARCH_CONDUCTOR_CANCELLED");
                            finish();
                            break;
                        case 1:
                            onEstadoChanged(3);
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            showSearchError();
                            break;
                        case 2:
                            goToServicioCurso();
                            break;
                        default:
                            Log.e("TAGSAT", "REQUEST_CODE_SEARCH_CONDUCTOR");
                            finish();
                            break;
                    }
                    break;
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                    finish();
                }
                break;

            // An accepted offer replaces the fare amount and the shown amount, and marks the
            // service as an offer. A cancelled offer removes that mark.
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    double tarOferta = Double.parseDouble(data.getStringExtra("KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA"));
                    tarifa.setMonto(tarOferta);
                    // The offered amount is what the request sends as the service total.
                    servicioDetalle.setTotalServicio(tarOferta);
                    txvMonto.setText(String.format("%s %s", getResources().getString(R.string.ms_money), TextUtils2.formatDecimal(tarifa.getMonto(), 2)));
                    servicioDetalle.setOferta(true);
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    servicioDetalle.setOferta(false);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //Cerrar dialog
        if (dialogTipoPago.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.TakingOff).duration(600).interpolate(new AccelerateDecelerateInterpolator()).playOn(dialogTipoPago);
            dialogTipoPago.setVisibility(View.GONE);
            return;
        }

        //Cerrar actividad
        Log.e("TAGSAT", "onBackPressed");
        if (searchingDriver) {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View aView) {
        if (clicksEnabled) {
            if (aView == imbToolBarBack) {
                Log.e("TAGSAT", "imbToolBarBack");
                finish();
            } else if (aView == fabTipoPago) {
                showTipoPagoDialog(true);
            } else if (aView == fabTipoServicio) {
                showTipoPagoDialog(false);
            } else if (aView == fabNotas) {
                showNotasDialog();
            } else if (aView == fabCentroCosto) {
                showCentroCostoSelector();
            } else if (aView == btnReservarTaxi) {
                // Reserve checks the mandatory notes first. Type 13 then asks for shipment
                // details, and its Accept goes on to the reservation dialog.
                if (tarifa.isNotaObligatoria() && nota1.trim().isEmpty()) {
                    ToastUtils.show(activityContext, getString(R.string.str_asd_dialog_tarifa_nota1));
                } else if (tarifa.isNotaDosObligatoria() && nota2.trim().isEmpty()) {
                    ToastUtils.show(activityContext, getString(R.string.str_asd_dialog_tarifa_nota2));
                } else {
                    accionPedido = accionReservar;
                    if (servicioDetalle.getTipoServicio() == 13) {
                        detallesEnvioDialog.show();
                    } else {
                        actualizarResumenYMostrar();

                    }

                }
            } else if (aView == btnPedirTaxi) {
                // Airport services skip validarTipoServicio. The flight date is read from
                // positions 0–3, 5–6 and 8–9 of a yyyy-MM-dd value and rebuilt as dd/MM/yyyy. The
                // hour gets ":00", so "07:15" becomes "07:15:00". The summary opens, and its
                // Reserve button runs the validation.
                if (servicioDetalle.isAeropuerto()) {
                    Log.v("XXXisAeropuerto()", "");
                    servicioDetalle.setAnticipada(true);
                    String strAnio = vueloDetalle.getFechaprogramada().substring(0, 4);
                    String strMes = vueloDetalle.getFechaprogramada().substring(5, 7);
                    String strDia = vueloDetalle.getFechaprogramada().substring(8, 10);
                    fechaReserva = strDia + "/" + strMes + "/" + strAnio;
                    horaReserva = vueloDetalle.getHoraprogramada() + ":00";
                    setResumenReserva();
                } else {
                    Log.v("XXXotroServicio()", "");
                    tiempoInicio = System.currentTimeMillis();
                    validarTipoServicio();
                }
            } else if (aView == lytReselectOrigin) {
                goToOrigenSearch();
            } else if (aView == lytReselectDestiny) {
                goToDestinoSearch();
            } else if (aView == btnSetPosition) {
                printRouteAndZoom(true);
            } else if (aView == fabPromocion) {
                goToPromociones();
            } else if (aView == viewFavOrigen) {
                favoritoOrigenSelected = true;
                saveFavoriteDialog(true);
            } else if (aView == viewFavDestino) {
                favoritoOrigenSelected = false;
                saveFavoriteDialog(false);
            } else if (aView == fabPasajero) {
                showServicioOtroDialog();
            }
        }

    }

    /**
     * Stores this instance in currentActivity after the base class has set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    public void onMapReady(GoogleMap vgoogleMap) {
        googleMap = vgoogleMap;
        vgoogleMap.setMapStyle(MapStyleProvider.getMapStyle(getContext()));
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        //Deshabilitar funcion de compass
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);

        //Camera change
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
            }
        });

        //Animación del boton
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // The recenter button grows to full size when the user moves the map and shrinks
                // to zero when the code animates the camera.
                mapStateEstado = i;
                if (i != GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    btnSetPosition.animate().scaleX(1.0f).scaleY(1.0f).start();
                } else {
                    btnSetPosition.animate().scaleX(.0f).scaleY(.0f).start();
                }
            }
        });

        //Funciones cuando la camara está quieta
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Each time the camera stops, both address popups are positioned again so
                        // they follow their markers and do not overlap.
                        int pos = computePopupPosition(origenMarker, popupViewOrigen, destinoMarker, popupViewDestino);

                        placePopup(origenMarker, popupViewOrigen, true, pos);
                        placePopup(destinoMarker, popupViewDestino, false, pos);

                    }
                });
            }
        });

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker aMarker) {
                // Returning true consumes the tap, so the map does not center on the marker or
                // open its info window.
                return true;
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            googleMap.setMyLocationEnabled(false);

            int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
            int right = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
            int top = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
            int botttom = (int) getResources().getDimension(R.dimen.map_margin_detail_left);

            googleMap.setPadding(left, top, right, botttom);
            setUpMapIfNeeded();
            printRouteAndZoom(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // During a search the running-service check is skipped, so it cannot send the user
        // elsewhere while the overlay is up.
        if (!searchingDriver)
            validarEstadoServicio();
    }

    @Override
    public void onItemClick(Object aObject) {
        // A note described as "Otro" shows the free-text field and empties it; any other note
        // hides the field. If the options dialog does not exist yet, it is built instead.
        // Exceptions are ignored.
        try {
            notaSeleccionada = (BeanNotas) aObject;
            if (opcionesDialog != null) {
                String notaDesc = notaSeleccionada.getDescripcion();
                switch (notaDesc) {
                    case "Otro":
                        notaEditLayout.setVisibility(View.VISIBLE);
                        edtNota1.setText("");
                        break;

                    default:
                        notaEditLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                showOpcionesDialog();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called for the back-to-request broadcast; handles it as a search with no response.
     */
    public void backToSolicitar() {
        handleSearchNoResponse();
    }

    /**
     * If parsing fails, the input comes back unchanged, so compararFechasYGuardar then compares
     * the picked time without the 10 minutes.
     */
    public String sumarMinutos(String fechaInicial, int minutos) {
        String newDate;
        try {
            newDate = DateUtils.addMinutes(fechaInicial, minutos);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
            return fechaInicial;
        }

        return newDate;
    }

    /**
     * Handles the three actions registered in registrarReceiver. Counter ticks either drive the
     * offer countdown or step the camera cycle. The other two actions leave for the service in
     * progress or go back to the request view.
     */
    public class ServiceActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            // The action is passed through PlateFormatter.normalize and compared ignoring case.
            String action = PlateFormatter.normalize(intent.getAction());
            Bundle bundle;
            if (action.equalsIgnoreCase("action.mostrarcontador")) {
                bundle = intent.getExtras();
                if (servicioDetalle.isOferta()) {
                    showOfertaCountdown(bundle);
                } else {
                    bundle.getString("keyContador");

                    // Tick 1 hides the destination popup and zooms to the origin. Tick 2 hides the
                    // origin popup and zooms to the destination. Tick 3 shows the whole route and
                    // starts over. The camera-idle callback shows the popups again when their
                    // markers are on screen.
                    switch (popupStep) {
                        case 1:
                            popupViewDestino.setVisibility(View.GONE);
                            moveCameraOrigen();
                            popupStep = 2;
                            break;

                        case 2:
                            popupViewOrigen.setVisibility(View.GONE);
                            moveCameraDestino();
                            popupStep = 3;
                            break;

                        case 3:
                            printRouteAndZoom(true);
                            popupStep = 1;
                            break;
                    }

                }

            } else if (action.equalsIgnoreCase("action.gotoserviciocurso")) {
                goToServicioEnCurso();
            } else if (action.equalsIgnoreCase("action.backtosolicitarservicio")) {
                backToSolicitar();
            }
        }
    }
}
