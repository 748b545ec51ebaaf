/*
 * Drives the passenger's ride-request screen. The map camera's centre is reverse-geocoded into the
 * origin, and destinations come back from a place-search screen. The chosen payment type, price,
 * comment, departure detail and contact are all written into one shared servicioDetalle, and each
 * origin or destination change asks for a fare (process 3). validarYContinuar walks the missing
 * pieces in a fixed order until guardarServicio sends the request (process 10); answers return
 * through onMessageDismissed by process id, while offers and search outcomes arrive as broadcasts
 * once registrarReceptor has run. Nearby-driver queries keep one marker per driver id, and much of
 * this needs googleMap, which exists only after onMapReady.
 */
package com.belrofen.taxi.activity.servicecreate;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.contacto.BeanContacto;

import app.adapter.CostCenterAdapter;
import app.adapter.DestinationAdapter;
import app.adapter.PagoSelectAdapter;
import app.adapter.ServicioAdapter;
import app.base.MapActivity;
import contact.ContactosAdapter;
import app.dialog.BottomAlertDialog;
import app.tasks.AddressGeocodeTask;
import app.tasks.NearbyDriversTask;
import app.util.ViewUtils;
import adapter.OfferAdapter;
import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.dao.AppDao;
import app.dao.TipoServicioDao;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import app.listener.ItemClickListener;
import app.notification.NotificationHelper;
import app.offer.AcceptOfferTask;
import app.offer.IncreaseOfferTask;
import app.offer.RegisterOfferTask;
import app.state.JobStatus;
import app.taxi.ActivityHelper;
import app.taxi.AppSettings;
import app.taxi.LatLng2;
import app.taxi.SearchType;
import app.taxi.ServerConfig;
import network.NetworkUtils;
import app.util.ActivityManager;
import app.util.AppConstants;
import app.util.DateUtils;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.NumberUtils;
import app.util.PreferencesUtils;
import app.util.TextUtils2;
import banner.BannerIcons;
import callback.GeocodeCallback;
import callback.PointListener;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActContactos;
import com.belrofen.taxi.activity.ActEditarPerfil;
import com.belrofen.taxi.activity.ActHistorialServicios;
import com.belrofen.taxi.activity.ActLogin;
import com.belrofen.taxi.activity.ActMetodoPago;
import com.belrofen.taxi.activity.ActPromociones;
import com.belrofen.taxi.activity.ActReservas;
import com.belrofen.taxi.activity.ActSearchPlace;
import com.belrofen.taxi.activity.ActServicios;
import com.belrofen.taxi.activity.ActTerminosPoliticas;
import com.belrofen.taxi.activity.ActVuelos;
import com.belrofen.taxi.service.SrvListenerOfertas;
import com.belrofen.taxi.service.SrvListenerV2;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.onesignal.h3_2;
import app.taxi.MarkerBitmapFactory;
import config.ConfigEmpresa;
import config.ConfigUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import location.LocationHelper;
import app.icon.MarkerIconResolver;
import model.DriverTrackList;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioDetMulti;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import pe.com.renlerel.bean.oferta.BeanOferta;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.http.CalificarConductorTask;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.FetchBannerTask;
import pe.com.renlerel.http.DownloadPhotoTask;
import pe.com.renlerel.http.PriceRequestTask;
import pe.com.selnelia.bean.BeanMapper;
import model.MarkerAnimator;
import map.MapStyleProvider;
import ui.ToastUtils;
import util.PlateFormatter;

/**
 * Service-creation screen on top of a map. It takes view clicks, the map-ready callback and
 * nearby-driver results through the interfaces it implements.
 * <p>
 * Screen for creating a ride request. Async results come back through onMessageDismissed, keyed
 * first by result code and then by the process id the request was started with.
 * <p>
 * Map screen for creating a service: drawer menu, service-type list, origin and destination
 * pickers, offers shown from broadcasts, and nearby-driver updates.
 */
public class ActServiceCreate322 extends MapActivity implements View.OnClickListener, OnMapReadyCallback, NearbyDriversTask.NearbyDriversListener {

    // Bindings de vistas
    @SDBindView(R.id.pre_serv_lyt_dir_origen)
    View                        lytDirectionsOrigen;
    /**
     * Tapping it opens the destination search, or the destinations card (step 3) once the service
     * has several stops. The price item's "enter your destination" prompt also performs a click on
     * it.
     */
    @SDBindView(R.id.pre_serv_lyt_dir_destino)
    View lytDirectionsDestino;
    /**
     * Hidden while the first destination has no address (updateDestinoView). A tap opens the place
     * search in multi-destination mode to append one more stop.
     */
    @SDBindView(R.id.pre_serv_lyt_dir_destino_add)
    View                        lytDirectionsDestinoADD;
    @SDBindView(R.id.pre_serv_lyt_marker_icon)
    ImageView                   imvMarkerIcon;
    /**
     * Shown when the camera starts moving and hidden again as soon as updateOriginAddress receives
     * the geocoded address.
     */
    @SDBindView(R.id.pre_serv_txv_dir_origen_buscando)
    View                        pre_serv_txv_dir_origen_buscando;
    /**
     * Shows the minute estimate from calcularMinutosLlegada, or "..." when that estimate is above
     * 100 minutes.
     */
    @SDBindView(R.id.pre_serv_txv_marker_time)
    TextView txvMarkerTime;
    @SDBindView(R.id.pre_serv_imb_posicion_actual)
    View                        imbPositionActual;
    /**
     * Its text also serves as state: validarYContinuar and openOriginPicker compare it with the
     * "address not found" string, and updateOriginAddress compares a new address with it to decide
     * whether the departure detail must be cleared.
     */
    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.pre_serv_txv_dir_destino)
    TextView txvDirectionsDestino;
    @SDBindView(R.id.pre_serv_toolbar_imb_drawer)
    ImageButton                 imbDrawer;
    /**
     * The map view gets onCreate, onResume, onPause and onDestroy forwarded from this activity.
     * Its gestures are disabled in search steps 1 and 2 and enabled again in step 3.
     */
    @SDBindView(R.id.asbc_mapView)
    SDMapView mapFragment;
    /**
     * Visible only when the local cost-center list is non-empty and the service's payment type id
     * is 1, as cargarCentrosCosto decides on every fare.
     */
    @SDBindView(R.id.fabCentroCosto)
    SDFloatingActionButton      fabCentroCosto;
    /**
     * With lytMarkerNoDriver, one of the pair is visible after each mostrarTiempoConductor call;
     * while the camera moves this one shows together with the progress view.
     */
    @SDBindView(R.id.pre_serv_lyt_marker_time)
    View                        lytMarkerTime;
    @SDBindView(R.id.pre_serv_lyt_marker_no_driver)
    View                        lytMarkerNoDriver;
    /**
     * Started when the request is sent (step 1) and stopped when the screen returns to editing
     * (step 3).
     */
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout            pulsator;
    @SDBindView(R.id.pulsatorLoading)
    SDPulsatorLayout            pulsatorLoading;
    /**
     * Locked closed while an options card or a search step is on screen, and unlocked again when
     * the card closes or step 3 runs.
     */
    @SDBindView(R.id.asbc_dlyMenu)
    DrawerLayout                dlyMenu;
    @SDBindView(R.id.pre_serv_dmenu_imv_foto_perfil)
    ImageView                   imvFotoPerfil;
    @SDBindView(R.id.pre_serv_dmenu_txv_nombre)
    TextView                    txvNombre;
    @SDBindView(R.id.pre_serv_dmenu_txv_email)
    TextView txvEmail;
    /**
     * Holds "Oferta a partir de:" followed by the suggested fare; its layout is hidden for payment
     * type 1 or when the recommended-price setting hides it.
     */
    @SDBindView(R.id.price_recommended)
    TextView                    price_recommended;
    @SDBindView(R.id.price_recommendedLayout)
    LinearLayout price_recommendedLayout;
    @SDBindView(R.id.pre_serv_dmenu_btn_ayuda)
    View                        dMenuButtonAyuda;
    /**
     * Shown only when the local payment types include id 7 (actualizarBotonesPago).
     */
    @SDBindView(R.id.asbc_viewMenuMetodosDePago)
    LinearLayout dMenuButtonMetodoPago;
    /**
     * Its enabled state and opacity follow aplicarEstadoServicio, which the drawer listener calls
     * on every open and close.
     */
    @SDBindView(R.id.asbc_viewMenuServicioEnCurso)
    LinearLayout dMenuButtonServicioCurso;
    @SDBindView(R.id.asbc_viewMenuHistorialServicios)
    LinearLayout dMenuButtonHistorialServ;
    @SDBindView(R.id.Rcv_tipo_servicios)
    RecyclerView rcv_tiposervicios;
    @SDBindView(R.id.asbc_viewMenuPromociones)
    LinearLayout dMenuButtonPromociones;
    @SDBindView(R.id.promo_ubicacion)
    LinearLayout promo_ubicacion;
    @SDBindView(R.id.asbc_viewMenuReservas)
    LinearLayout dMenuButtonReservas;
    @SDBindView(R.id.asbc_viewMenuVuelos)
    LinearLayout                dMenuButtonVuelos;
    @SDBindView(R.id.asbc_txvSalida)
    TextView txvSalida;
    /**
     * The comment card's field; saveComentario trims its text into the service's observation.
     */
    @SDBindView(R.id.asbcs_edtComentario)
    EditText                    edtComentario;
    /**
     * Departure-detail field; guardarDireccionSalida saves it into dirOrigenNumero, and
     * updateOriginAddress clears that value when the origin address changes.
     */
    @SDBindView(R.id.asbcs_edtSalida)
    EditText                    edtSalida;
    @SDBindView(R.id.asbc_viewFooter)
    View                        viewFooter;
    /**
     * Covers the map until the first geocoded origin arrives, then fades out over two seconds and
     * is removed.
     */
    @SDBindView(R.id.viewLoadingGPS)
    View viewLoadingGPS;
    @SDBindView(R.id.asbc_viewHead)
    View                        viewHead;
    @SDBindView(R.id.asbc_viewSalida)
    View viewSalidaItem;
    @SDBindView(R.id.pre_serv_lyt_comentario)
    View                        viewComentarioItem;
    @SDBindView(R.id.pre_serv_lyt_precio)
    View viewPrecioItem;
    @SDBindView(R.id.asbc_txvPrecio)
    TextView asbc_txvPrecio;
    @SDBindView(R.id.asbc_txvVersionApp)
    TextView                    txvVersionApp;
    @SDBindView(R.id.aspc_viewSeleccionarContacto)
    View                        viewSeleccionarContacto;
    @SDBindView(R.id.aspc_viewContactos)
    View                        viewContactos;
    @SDBindView(R.id.aspc_viewContactosBackground)
    View viewContactosBackground;
    @SDBindView(R.id.aspn_viewProgress)
    View viewProgress;
    @SDBindView(R.id.aspc_imvContactoArrow)
    SDImageViewCompat           imvContactoArrow;
    @SDBindView(R.id.aspc_txvNombreContacto)
    TextView                    txvNombreContacto;
    @SDBindView(R.id.aspc_imgPhotoContacto)
    CircleImageView             imgPhotoContacto;
    @SDBindView(R.id.aspc_rcvContactosFrecuentes)
    RecyclerView                rcvContactosFrecuentes;
    @SDBindView(R.id.aspc_viewContactoActual)
    View viewContactoActual;
    @SDBindView(R.id.asbc_btnCerrarSesion)
    Button                      btnCerrarSesion;
    @SDBindView(R.id.asbctm_btnAumentar)
    Button                      btnAumentar;
    @SDBindView(R.id.asbctm_btnCancelar)
    View btnCancelar;
    /**
     * Starts with the configured minimum fare. showTarifa replaces it with the suggested fare for
     * editable payment types, and the raise-to-minimum button parses this text as a double.
     */
    @SDBindView(R.id.asbctm_txvTarifaMinima)
    TextView                    txvTarifaMinima_;
    /**
     * Starts with the same value as txvTarifaMinima_. showPrecioPanel copies it into the price
     * field when the service total is 0, and the price field's error dialog quotes it.
     */
    @SDBindView(R.id.asbcp_txvTarifaMinima)
    TextView                    txvTarifaMinima_dialog_big;
    @SDBindView(R.id.asbc_viewPromocion)
    View                        viewPromocion;
    @SDBindView(R.id.asbc_txvPromocionTitle)
    TextView txvPromocionTitle;
    @SDBindView(R.id.dlg_tipo_pago_rlist)
    RecyclerView                lvTipoPagoR;
    @SDBindView(R.id.dlg_tipo_pago_view_minimo)
    View                        viewTipoPagoMinimo;
    @SDBindView(R.id.asbco_viewOpcionesMain)
    View                        viewOpcionesMain;
    @SDBindView(R.id.asbcp_viewPromocion)
    View                        viewPrecioPromocion;
    @SDBindView(R.id.asbcosd_edtSinDireccion)
    EditText                    edtSinDireccion;
    @SDBindView(R.id.asbco_viewOpcionesSinDireccion)
    View viewOpcionesSinDireccion;
    @SDBindView(R.id.asbco_viewOpcionesSalida)
    View viewOpcionesSalida;
    @SDBindView(R.id.asbco_viewOpcionesComentario)
    View                        viewOpcionesComentario;
    @SDBindView(R.id.asbco_viewOpcionesDestino)
    View viewOpcionesDestino;
    @SDBindView(R.id.asbco_viewOpcionesPrecio)
    View viewOpcionesPrecio;
    @SDBindView(R.id.asbcp_txvPromocionMensaje)
    TextView                    txvPromocionMensaje;
    @SDBindView(R.id.asbcp_viewConTarifa)
    View viewConTarifa;
    @SDBindView(R.id.asbcp_viewSinTarifa)
    View viewSinTarifa;
    @SDBindView(R.id.asbco_viewOpcionesTarifaMinima)
    View                        viewOpcionesTarifaMinima;
    @SDBindView(R.id.asbco_viewOpcionesBackground)
    View viewOpcionesBackground;
    /**
     * Its tag holds the open card's step number, 1 to 6, set by openDestinationStep;
     * manejarCambioTeclado, the price field's editor action and the close and finish buttons all
     * parse it as an integer. onPause turns a visible card INVISIBLE, the state the "A" keyboard
     * handlers look for.
     */
    @SDBindView(R.id.asbco_viewOpcionesCard)
    View viewOpcionesCard;
    @SDBindView(R.id.asbco_viewOpcionesBtnCerrar)
    View viewOpcionesBtnCerrar;
    /**
     * The card's finish button; observadorTexto hides it while the price field is empty.
     */
    @SDBindView(R.id.asbco_viewOpcionesBtnTerminar)
    View viewOpcionesBtnTerminar;
    /**
     * Its bottom margin follows the keyboard height in onHeightChanged so the card stays above the
     * keyboard.
     */
    @SDBindView(R.id.asbco_viewOpcionesContent)
    View                        viewOpcionesContent;
    @SDBindView(R.id.asbco_viewOpcionesFooter)
    View                        viewOpcionesFooter;
    @SDBindView(R.id.asbc_lyt_banner)
    View                        viewBanner;
    @SDBindView(R.id.asbc_imv_banner)
    SDImageViewCompat imvBanner;
    @SDBindView(R.id.asbc_txv_banner)
    TextView                    txvBanner;
    @SDBindView(R.id.asbcd_rcvDestino)
    RecyclerView rcvDestino;
    /**
     * Shows the offered total while the search waits for offers or a driver.
     */
    @SDBindView(R.id.aso_txvTarifa)
    TextView                    asbcs_txvTarifa_cop;
    /**
     * Scaled to full size while a fare increase request (process 4345) runs, and back to zero when
     * it answers.
     */
    @SDBindView(R.id.aso_viewOfertarTarifaProgress)
    View asbcs_viewProgress;
    @SDBindView(R.id.asbc_viewTimeDriver)
    View                        viewTimeDriver;
    /**
     * Parsed as an integer by validarYContinuar and validateAndConfirmPrecio; it is editable only
     * for payment types other than 1.
     */
    @SDBindView(R.id.asbcp_edtPrecio)
    EditText edtPrecio;
    /**
     * Its text is emptied while an increase request is in flight, and an empty text makes further
     * taps return at once; the handlers for process 4345 set "Subir Tarifa" back.
     */
    @SDBindView(R.id.aso_btnOfertarTarifaAumentar)
    Button btnAumentarTarifa;
    @SDBindView(R.id.aso_viewCancelarHeader)
    View viewHeaderCancelar;
    @SDBindView(R.id.aso_viewCancelarFooter)
    View                        viewFooterCancelar;
    @SDBindView(R.id.aso_btnCancelarSub)
    View btnColgarSub;
    @SDBindView(R.id.aso_btnCancelar)
    View btnColgar;
    @SDBindView(R.id.aso_viewOfertarTarifa)
    View                        viewOfertaAumentar;
    @SDBindView(R.id.aso_viewOfertarBackground)
    ImageView                   viewOfertaBackground;
    @SDBindView(R.id.aso_btnOfertaDisminuir)
    Button                      btnTarifaOfertaDisminuir;
    @SDBindView(R.id.aso_btnOfertaAumentar)
    Button                      btnTarifaOfertaAumentar;
    /**
     * Hidden at set-up; a tap registers an offer for the service id saved when the search began.
     */
    @SDBindView(R.id.aso_btnOfertaRegistrar)
    View                        fab_registrar_ofertas;
    @SDBindView(R.id.aso_rcvOfertas)
    RecyclerView rcvOfertas;
    @SDBindView(R.id.aso_viewCancelar)
    View                        viewCancelar;
    /**
     * Shows the number of destinations once there are two or more.
     */
    @SDBindView(R.id.asbc_txvDestinoContador)
    TextView                    txvDestinoContador;
    @SDBindView(R.id.asbc_viewDestinoContador)
    View viewDestinoContador;
    @SDBindView(R.id.asbc_btnContinuar)
    Button                      btnContinue;
    /**
     * Shows the undiscounted total struck through when a promotion applies.
     */
    @SDBindView(R.id.asbc_txvPrecio_antiguo)
    TextView                    txvPrecioAntiguo;
    @SDBindView(R.id.asbc_btnLlamar)
    Button                      btnLlamar;
    @SDBindView(R.id.asbc_txvComentario)
    TextView                    txvComentario;

    // Variables del servicio
    private ServicioAdapter adapterTipoServicio;
    /**
     * Created on the first actualizarDestinos call; later calls only replace its items, so the
     * empty-list callback is attached once.
     */
    private DestinationAdapter destinoAdapter = null;
    private int idTipoServicio = 5;
    private final int opcionSeis = 6;
    /**
     * Amount added on top of the service total by the offer buttons. The decrease button never
     * takes it below 0, and showCancelDialog resets it to 0.
     */
    private  double montoOfertado=0;
    /**
     * Total sent with the last fare increase; the success handler of process 4345 stores it as the
     * total offered.
     */
    private double montoEnviado = 0;
    /**
     * The request being built and the single object read when a fare is asked or the service is
     * saved. onResume can replace it wholesale from the intent extras.
     */
    private BeanServicioDet servicioDetalle=new BeanServicioDet();
    /**
     * Incremented for each nearby-driver response that holds at least one driver.
     */
    private int driverUpdateCount=0;
    /**
     * Lets only the first location fix that arrives after the map is ready move the camera;
     * onMapReady clears it when the intent already carries a service under search.
     */
    private boolean firstLocationPending=true;
    /**
     * Set from the configured increment in initControls to label the offer buttons. recrearDatos
     * and the failure handlers of process 4345 set it to total offered minus total service.
     */
    private double ajusteOferta;
    /**
     * The last fare response for an editable payment type. In counter-offer mode guardarServicio
     * compares the offered total with its amount, using 0 while it is null.
     */
    private BeanTarifa tarifa;
    private ConfigReceiver serviceReceiver;

    // Adaptadores y listas
    private RecyclerView recyclerView;
    private PagoSelectAdapter adapterTipoPago;
    private CostCenterAdapter adapterCentrosCosto;
    /**
     * Filled with the service types in setupTarifaViews; refreshTracking copies this reference
     * into listaDestinos.
     */
    private List listaOfertas;
    private MaterialRatingBar ratingBar;
    private List listaDestinos;
    private OfferAdapter adapterOfertas;
    /**
     * Same order as the payment-type adapter, so adapterTipoPago.selectedPosition indexes it in
     * getTipoPagoSeleccionado.
     */
    private List listaTiposPago;
    /**
     * Loaded from the "ServicioCurso" preference by cargarServicioGuardado.
     * verificarTerminoServicio, verificarEstadoServicio and enviarCalificacion read it, so it must
     * be loaded before any of them runs.
     */
    private BeanServicioEnCurso servicioEnCurso;
    private ContactosAdapter adapterContactos;
    /**
     * The geocode task for the latest camera position; searchPlacesAt cancels it while it still
     * runs before starting the next one.
     */
    private AddressGeocodeTask adapterDestino;
    private BottomAlertDialog adapterCentroCosto;
    /**
     * The user's own contact is always at position 0, followed by the saved contacts.
     */
    private ArrayList listaContactos;
    /**
     * Loaded by cargarCentrosCosto; the cost-center dialog's accept button reads the entry at the
     * adapter's selected index.
     */
    private ArrayList listaCentrosCosto;
    /**
     * The contact whose name and phone are copied into the service; indexOfContacto matches it by
     * id.
     */
    private BeanContacto contacto;

    // Variables de estado UI
    private boolean mostrarPrecio = true;
    /**
     * onClick ignores every tap while this is false, which lasts from opening the place search
     * until its result (request 1) returns.
     */
    private boolean mostrarContactos = true;
    /**
     * enviarPosicionConductor queries drivers only while this is true.
     */
    private boolean mostrarOpciones = true;
    private boolean esPromocion = false;

    private GoogleMap googleMap;
    private AlertDialog dialogEspera;
    /**
     * Maps a driver id to its DriverTrackList of points, marker and icon. handleGenericResponse
     * adds entries, and this class never removes them.
     */
    private HashMap driverGroups = new HashMap();
    private int indiceSeleccion = 0;
    private TextView lblOrigen;
    private TextView lblMessage;
    /**
     * The shipment details dialog; its buttons dismiss whatever this field holds at click time.
     */
    private AlertDialog dialog;
    private AlertDialog dialogoPago;
    private TextView infoText;
    private Button btnAceptar;
    private Button btnCancelarDialogo;
    private EditText editPhoneOrigen;
    private EditText editPhoneDestino;
    private EditText edtNota;
    private EditText edtDialogo;
    private String codigoCentro="";
    private final int nivelUno = 1;
    private final int nivelDos = 2;
    private final int nivelTres = 3;
    private final int opcionUno = 1;
    private final int opcionDos = 2;
    private final int opcionTres = 3;
    private final int opcionCuatro = 4;
    /**
     * The cost-center dialog, built by showCentroCostoDialog during set-up; mostrarSeleccionCentro
     * shows it.
     */
    private BottomAlertDialog dialogoCargando;
    private final String codigoInicial = "A";
    private final String codigoFinal = "C";
    private final int tipoAlfa = 4;
    private final int codigoTarjeta = 4344;
    private final int codigoEfectivo = 101;
    private final int codigoSatelital = 77;
    private final int codigoCredito = 2;
    private final int codigoDebito = 7;
    private final int codigoAplicacion = 4345;
    private final int codigoPromo = 10;
    private final int codigoMensaje = 3;
    private final int codigoError = 99;
    private final int codigoOk = 1;
    private final int codigoCero = 0;
    private final int codigoSeis = 6;
    private final int codigoUno = 1;
    private final int codigoSiete = 7;
    private final int codigoCinco = 5;
    private final int codigoCuatro = 4;
    /**
     * Holds the selected service type id, set together with dialogAction in selectTipoServicio. It
     * picks the marker icon, filters drivers by type and becomes the service's tipoServicio.
     */
    private int driverIconRes = 0;
    private int tiempoIntervalo = 4000;

    /**
     * Static accessors such as this one hand the activity's members to its listeners; each returns
     * or forwards exactly as its body shows.
     */
    static ServicioAdapter getServiceTypeAdapter(ActServiceCreate322 create) {
        return create.adapterTipoServicio;
    }

    /**
     * Forwards to cargarServicioGuardado.
     */
    static void accessSincronizarDatos(ActServiceCreate322 create) {
        create.cargarServicioGuardado();
    }

    /**
     * Interval passed to startRefreshing; it starts at tiempoIntervalo, 4000.
     */
    private int currentMode=tiempoIntervalo;
    /**
     * Null until setupTarifaViews reads it; aplicarEstadoServicio treats null as enabled.
     */
    private Boolean estadoServicio=null;

    /**
     * Marca en el adaptador el centro de costo que coincide con el código actual
     */
    private void seleccionarCentroCosto() {
        // The loop does not break, so with several matching codes the last one stays selected;
        // with no match the adapter's selection is left as it was. equalsIgnoreCase lets "ab"
        // match "AB".
        for (int i = 0; i < listaCentrosCosto.size(); i++) {
            if (((BeanCentroCosto) listaCentrosCosto.get(i)).getCodigo().equalsIgnoreCase(centroCostoCodigo)) {
                adapterCentrosCosto.selected = i;
                adapterCentrosCosto.notifyDataSetChanged();
            }
        }
    }
    /**
     * Refreshes the highlighted cost center before the dialog is shown.
     */
    private void mostrarSeleccionCentro() {
        seleccionarCentroCosto();
        dialogoCargando.show();
    }

    static PagoSelectAdapter getAdapterTipoPago(ActServiceCreate322 create) {
        return create.adapterTipoPago;
    }

    /**
     * Despite its name, only refills the drawer's name and email.
     */
    static void accessActualizarEstado(ActServiceCreate322 create) {
        create.checkServiceStatus();
    }

    /**
     * Every keyboard handler acts only while this is false.
     */
    private boolean esSatelital = false;

    /**
     * When it is 1, a camera move stops the driver refresh and camera idle restarts it.
     */
    private int cantidadOfertas = 3;
    /**
     * Set by solicitarPrecio: true for payment type 1 and false for the others. showTarifa uses it
     * to choose between a fixed, locked price and an editable suggested minimum.
     */
    private boolean esVisible = true;
    /**
     * With centroCostoCodigo, starts from the user's cost center, can be changed in the
     * cost-center dialog, and is copied into the service by guardarServicio.
     */
    private int idCentroCosto = 0;
    private String centroCostoCodigo = "";
    private int contadorReintentos = 0;
    /**
     * Request code passed with the location permission request.
     */
    private final int codigoSolicitudUbicacion = 1;
    private final int codigoSolicitudFoto = 2;

    /**
     * Type 2 takes valor as a percentage, any other type as a fixed amount. The result becomes the
     * total offered while the service total stays and is shown struck through. With a total of 20,
     * type 2 and valor 15 give 20 - 3 = 17; type 1 and valor 25 give -5, clamped to 0.
     */
    private void aplicarPromocion(double valor, int tipo) {
        viewPrecioPromocion.setVisibility(View.VISIBLE);
        double tarifa = servicioDetalle.getTotalServicio();
        // A zero total leaves the promotion panel visible but its texts, the price and the offered
        // total untouched.
        if (tarifa == 0) {
            return;
        }
        if (tipo == 2) {
            txvPromocionMensaje.setText(
                    String.format(
                            getString(R.string.msg_descuento_satelital),
                            formatearMonto(valor) + "%"
                    )
            );
            txvPromocionTitle.setText(String.format("PROM %s","" + formatearMonto(valor) + "%"));
            Log.i(tag, "setValuePromocionPrecio: valores" + servicioDetalle.getTotalServicio() + " : " + valor);

            // The discount is always taken from the undiscounted service total, so applying the
            // same promotion again gives the same result instead of compounding.
            double descuento = (servicioDetalle.getTotalServicio() * valor) / 100;
            double monto = servicioDetalle.getTotalServicio() - descuento;
            if (monto < 0) monto = 0;
            asbc_txvPrecio.setText(String.format("%s - %s",
                    formatearMonto(monto),
                    getTipoPagoSeleccionado().getDescripcion()));
            servicioDetalle.setTotalOfertado(monto);
        } else {
            txvPromocionMensaje.setText(
                    String.format(
                            getString(R.string.msg_descuento_satelital),
                            getString(R.string.ms_money) + " " + formatearMonto(valor)
                    )
            );
            txvPromocionTitle.setText(String.format("PROM %s", getString(R.string.ms_money) + " " + formatearMonto(valor)));
            double monto = servicioDetalle.getTotalServicio() - valor;
            if (monto < 0) monto = 0;

            asbc_txvPrecio.setText(String.format("%s - %s",
                    formatearMonto(monto),
                    getTipoPagoSeleccionado().getDescripcion()));
            servicioDetalle.setTotalOfertado(monto);
        }
        ViewUtils.setMargins(txvPrecioAntiguo, 0, 0, 10, 0);

        txvPrecioAntiguo.setText(formatearMonto(servicioDetalle.getTotalServicio()));
        // OR keeps the view's existing paint flags and only adds the strike-through.
        txvPrecioAntiguo.setPaintFlags(txvPrecioAntiguo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Keeps the finish button visible only while the price field is non-empty; showPrecioPanel
     * detaches it while it loads the initial price.
     */
    private TextWatcher observadorTexto = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                viewOpcionesBtnTerminar.setVisibility(View.GONE);
            } else {
                viewOpcionesBtnTerminar.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * True once a fixed fare for payment type 1 has been shown, so validarYContinuar does not ask
     * for it again. Camera idle with type 1, fare errors, an editable fare and confirming a price
     * for another type set it back to false.
     */
    private boolean conductorBuscado=false;
    /**
     * Set on camera idle for payment types other than 1 and consumed by the next
     * updateOriginAddress.
     */
    private boolean esOfertaDisminuir=false;
    /**
     * Only the first onResume reads the intent extras; every onResume clears this at its end.
     */
    private boolean esMostrarMapa=true;

    /**
     * Distance thresholds in metres for calcularMinutosLlegada: METROS switches the divisor, and
     * METROS_TAXI_PRIVADO hides all markers in the filtered mode.
     */
    private static final double METROS = 5000.0;
    private static final double METROS_TAXI_PRIVADO = 4000.0;

    private static final double PRECIO_NO_APLICADO = 0.0;
    /**
     * Estimates above this many minutes are shown as "...".
     */
    private static final int MINUTOS_MAXIMOS = 100;
    /**
     * Compared with getVisibility(): 4 is the value of View.INVISIBLE and 0 that of View.VISIBLE.
     */
    private static final int ESTADO_OPCIONES_OCULTO = 4;
    private static final int ESTADO_OPCIONES_VISIBLE = 0;

    private static final String CLAVE_PREFERENCIA_CERRAR_SESION = "";
    private static final String VALOR_PREFERENCIA_CERRAR_SESION = "";
    /**
     * Keys passed to manejarCambioTeclado: onResume sends "A" to reopen a card, and
     * onHeightChanged sends "C" when the keyboard height drops to zero or below.
     */
    private static final String TECLADO_CONFIRMAR = "A";
    private static final String TECLADO_CANCELAR = "C";

    /**
     * Options-card tags: 5 is the typed-origin card and 6 the raise-to-minimum card.
     */
    private static final int TAG_DIRECCION_DESTINO = 5;
    private static final int TAG_ESPERAR_PRECIO_OFERTADO = 6;
    private OfferAdapter newAdapter;
    private String codigoServicio;
    /**
     * The selected service type id; continuarSegunTipo acts only for 12 and 13.
     */
    private int dialogAction;

    /**
     * Registered by registrarReceptor; unregisterConfigReceiver and onDestroy take it off.
     */
    private ConfigReceiver configReceiver;

    /**
     * Runs when the cancel request (process 101) answers, for each handled result code. Each
     * stopService sits in its own try, so a failure in the first still lets the second run;
     * finishWithCancelled then routes a cancelled result through onActivityResult, which returns
     * the screen to step 3 and unregisters the receiver.
     */
    private void detenerServicios() {
        // Clearing the saved service keeps cargarServicioGuardado from checking it again on the
        // next resume.
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        try {
            stopService(new Intent(this, SrvListenerV2.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopService(new Intent(this, SrvListenerOfertas.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        h3_2.F();
        finishWithCancelled();
    }

    /**
     * Shows the money label, a space and the formatted amount, for example 12.0 as "12".
     */
    private void mostrarTarifaOfertada(double oferta) {
        Log.i("XXX", "setearOfertaTarifa");
        asbcs_txvTarifa_cop.setText(getString(R.string.ms_money_nomenclatura) + " " + formatearMonto(oferta));
    }

    /**
     * Queries drivers around the camera target for the selected service type; the task reports
     * back through onDriversFound because this activity is its listener. Before the map is ready
     * getCameraTarget fails, and the exception is only logged.
     */
    private void enviarPosicionConductor() {
        try {
            Log.v("XXX", "subUpdatePosConductor");
            if (mostrarOpciones) {

                BeanTracking beanTrackingConductor = new BeanTracking();
                beanTrackingConductor.setIdConductor("0");
                beanTrackingConductor.setTipoServicio(String.valueOf(driverIconRes));
                beanTrackingConductor.setLatitud(getCameraTarget().latitude);
                beanTrackingConductor.setLongitud(getCameraTarget().longitude);
                Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConductoresCercanos> beanTrackingConductor :[" + BeanMapper.toJson(beanTrackingConductor) + "]");

                new NearbyDriversTask(context, beanTrackingConductor, this).start();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subUpdatePosConductor>: " + e.getMessage());
        }
    }

    /**
     * Inflates a fresh marker layout on each call, sets the icon for driverIconRes and renders the
     * view to a bitmap, so a marker always gets the icon of the type selected when it is created.
     */
    private Bitmap crearIconoConductor() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.custom_marker_driver, null);
        int iconRes = MarkerIconResolver.getIconRes(driverIconRes);

        ImageView imageView = markerView.findViewById(R.id.cmd_imv_icon);
        imageView.setImageResource(iconRes);

        return MarkerBitmapFactory.createBitmap(this, markerView);
    }

    /**
     * Only a non-empty saved service is restored; the server is then asked whether it has finished
     * (process 1), and validarRespuestaVerificacion or mostrarErrorEnvio handles the answer.
     */
    private void cargarServicioGuardado() {
        String servicioJson = PreferencesUtils.getSharedValue(context, "ServicioCurso");
        if (servicioJson != null && !servicioJson.isEmpty()) {
            servicioEnCurso = BeanMapper.fromJson(servicioJson, BeanServicioEnCurso.class);
            verificarTerminoServicio();
        }
    }

    /**
     * Requires googleMap; the marker is centred on the point and carries the driver id as title
     * and snippet.
     */
    private Marker agregarMarcador(LatLng posicion, int tipoServicio, String titulo) {
        Log.e("subAddMarkerMapp", "Configuracion.TIPO_SERVICIO = " + tipoServicio);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(posicion);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.snippet(titulo);
        markerOptions.title(titulo);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(crearIconoConductor()));
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Handles process 1: result "1" routes on the service's state, "2" goes to the rating check,
     * and "3" or any other value clears the saved service.
     */
    private void validarRespuestaVerificacion(long requestId) {
        BeanVerificarTerminoServicio beanVerificarTerminoServicio =
                (BeanVerificarTerminoServicio) getModel(requestId).getResult();

        switch (beanVerificarTerminoServicio.getResultado()) {
            case "1":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                verificarEstadoServicio();
                break;
            case "2":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                verificarConexionServicio();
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

    /**
     * Only service types 12 and 13 do anything here; with any other selected id the tap has no
     * effect. Type 13 needs a destination first and then the shipment details dialog, whose accept
     * runs validarYContinuar.
     */
    private void continuarSegunTipo() {
        if (dialogAction == 12) {
            Log.e("dialog_Service", "TIPO_SERVICIO_SATELITAL_ESTANDAR: ");
            Log.e("dialog_Service", "Estandar" + dialogAction);

            validarYContinuar();
        }

        if (dialogAction == 13) {
            Log.v("dialog_Service", "TIPO_SERVICIO_SATELITAL_COURIER");
            Log.e("dialog_Service", "Courier" + dialogAction);

            if (servicioDetalle.isMDestinoEmpty()) {
                openDestinationPicker();
                Log.e("tercero", "subBtnContinueClick: ");

            } else {
                showDetalleEnvioDialog();
            }
        }
    }

    /**
     * The returned value is only deleteAllClients's result; the earlier deletions run unchecked,
     * and any exception gives false, which eliminarPerfil reports with a toast.
     */
    private boolean borrarDatosLocales() {
        try {
            AppDao dao = new AppDao(this);
            dao.deleteAllData();
            dao.deleteAllFavoriteRoutes();
            dao.deleteComboFields();
            dao.deleteComboItems();
            dao.deleteTextFields();
            ApplicationClass.getInstance().setUsuario(null);
            limpiarPreferencias();
            return dao.deleteAllClients();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <>:" + e.getMessage());
            return false;
        }
    }

    /**
     * Loads every cost center with an empty filter. With none, or with a payment type other than
     * 1, the FAB is hidden and the cost center falls back to the user's own; otherwise a new
     * adapter is built and the current code highlighted. recyclerView must exist first, which
     * showCentroCostoDialog ensures; showTarifa calls this again for each fare.
     */
    private void cargarCentrosCosto() {

        AppDao dao = new AppDao(context);
        listaCentrosCosto = dao.getCostCenters("");

        if (listaCentrosCosto.isEmpty() || servicioDetalle.getIdTipoPago() != 1) {
            fabCentroCosto.setVisibility(View.GONE);

            idCentroCosto = ApplicationClass.getInstance().getUsuario().getIdCentroCosto();
            centroCostoCodigo = ApplicationClass.getInstance().getUsuario().getCodCentroCosto();
        } else {
            adapterCentrosCosto = new CostCenterAdapter(listaCentrosCosto, this);
            seleccionarCentroCosto();
            recyclerView.setAdapter(adapterCentrosCosto);
            fabCentroCosto.setVisibility(View.VISIBLE);
        }
    }

    private void limpiarPreferencias() {
        PreferencesUtils.setSharedValue(this, CLAVE_PREFERENCIA_CERRAR_SESION, VALOR_PREFERENCIA_CERRAR_SESION);
    }

    /**
     * When the last trip was already rated, the stored service is simply cleared. Otherwise the
     * rating dialog opens.
     */
    private void verificarConexionServicio() {
        if (ServerConfig.isRateDriveDone(this)) {
            limpiarServicioCurso();
        } else {
            showCalificacionDialog();
        }
    }

    /**
     * Both saved copies are emptied, so the next cargarServicioGuardado finds nothing to check.
     */
    private void limpiarServicioCurso() {
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        PreferencesUtils.setSharedValue(context, "key_beanServicioEnCurso", "");
    }

    /**
     * Shown when the finish check (process 1) fails; the positive button sends the same check
     * again.
     */
    private void mostrarErrorEnvio() {
        Dialogs.showBottomMessageWithPositive(context,
                getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verificarTerminoServicio();
                    }
                });
    }

    /**
     * Walks the request in a fixed order and stops at the first gap: origin, destination, a type-1
     * fare, a price, the minimum fare, the typed price, then guardarServicio. With origin and
     * destination set, payment type 2, a total of 15 and a minimum of 10, a typed 12 becomes the
     * total offered and the service is sent; a typed 9 reopens the price panel.
     */
    private void validarYContinuar() {
        Log.v("XXX", "subBtnContinueClick");
        // The selected service type is written first, so every request later in this chain carries
        // it.
        servicioDetalle.setTipoServicio(driverIconRes);

        // An origin that could not be geocoded is recognised by the text on screen.
        if (txvDirectionsOrigen.getText().toString().equalsIgnoreCase(getString(R.string.mp_act_search_place_direccion_no_encontrada))) {
            // El usuario NO tiene origen
            if (servicioDetalle.isMDestinoEmpty()) {
                openOriginPicker();
                Log.e("primero", "subBtnContinueClick: ");
            } else {
                // With a destination but no origin, step 5 lets the user type the origin.
                openDestinationStep(TAG_DIRECCION_DESTINO);
                Log.e("segundo", "subBtnContinueClick: ");
            }

        } else {
            // El usuario SÍ tiene origen
            if (servicioDetalle.isMDestinoEmpty()) {
                openDestinationPicker();
                Log.e("tercero", "subBtnContinueClick: ");

            } else {
                // For payment type 1 the fare must come from the server; conductorBuscado turns
                // true once showTarifa has shown it.
                if (getTipoPagoSeleccionado().getIdTipoPago() == 1 && !conductorBuscado) {
                    solicitarPrecio();
                    Log.e("cuarto", "subBtnContinueClick: ");

                } else {
                    // A total of 0 means no price yet, so the price card (step 2) opens.
                    if (servicioDetalle.getTotalServicio() == PRECIO_NO_APLICADO) {
                        openDestinationStep(2);
                        Log.e("quinto", "subBtnContinueClick: ");
                    } else {
                        double precioMinimo = Double.parseDouble(AppSettings.getMinimumFare(context));
                        Log.e("sexto", "subBtnContinueClick: ");
                        // A total below the configured minimum opens the raise-to-minimum card
                        // (step 6).
                        if (precioMinimo > servicioDetalle.getTotalServicio()) {
                            openDestinationStep(6);
                            Log.e("setimo", "subBtnContinueClick: ");
                        } else {
                            try {
                                // With a minimum of 10, act is 9: a typed 9 gives 9 >= 9 and
                                // reopens the price panel, a typed 10 goes on. Text that is not an
                                // integer is printed and this check is skipped.
                                int t = Integer.parseInt(edtPrecio.getText().toString());
                                int act = Integer.parseInt(AppSettings.getMinimumFare(context)) - 1;
                                Log.e("octavo", "subBtnContinueClick: ");
                                if (act >= t) {
                                    showPrecioPanel();
                                    Log.e("noveno", "subBtnContinueClick: ");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // If the typed text is not an integer, the total offered keeps its
                                // earlier value.
                                int ofertado = Integer.parseInt(edtPrecio.getText().toString());
                                Log.i("XXX", "TARIFAMINIMARCO " + ofertado);
                                servicioDetalle.setTotalOfertado(ofertado);
                                Log.e("decimo", "subBtnContinueClick: ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ApplicationClass.logAnalyticsEvent("Servicios al momento");
                            guardarServicio();

                        }

                    }
                }
            }
        }
    }

    /**
     * Shown when no driver was notified or the search got no response. The first button sends the
     * service again through guardarServicio; the second unregisters the receiver, and a failure
     * there is only printed.
     */
    private void mostrarErrorBusqueda() {
        NotificationHelper.cancelAlert(context);

        Dialogs.showBottomSheet(context,
                getString(R.string.mp_act_detail_service_error_busqueda),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        h3_2.F();
                        guardarServicio();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            h3_2.F();
                            unregisterReceiver(configReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the minutes from the camera target to the nearest free driver of the selected type.
     * Below 5000 m the distance is divided by 528, at or above by 160, and rounded up: 300 m gives
     * 1, 6000 m gives 38, and 20000 m gives 125, shown as "...". With no matching driver the
     * distance stays 0 and the result is "0".
     */
    private String calcularMinutosLlegada(List listaConductores, boolean esServipago) {
        Location ubicacionOrigen = new Location("MapsPosition");
        ubicacionOrigen.setLatitude(getCameraTarget().latitude);
        ubicacionOrigen.setLongitude(getCameraTarget().longitude);

        double distanciaMenor = 0;
        boolean esPrimerConductor = true;

        for (Object item : listaConductores) {
            // The round trip through JSON turns each list item, whatever its runtime type, into a
            // BeanTracking.
            BeanTracking beanTracking = BeanMapper.fromJson(BeanMapper.toJson(item), BeanTracking.class);

            boolean disponible = containsIconRes(beanTracking.getTipoServicio());

            // Only drivers of the selected type with no service id above 0 count towards the
            // nearest distance.
            if (disponible && beanTracking.getIdServicio() <= 0) {
                Location ubicacionConductor = new Location("DriverPosition");
                ubicacionConductor.setLatitude(beanTracking.getLatitud());
                ubicacionConductor.setLongitude(beanTracking.getLongitud());

                // Location.distanceTo returns metres.
                float distancia = ubicacionOrigen.distanceTo(ubicacionConductor);

                if (esPrimerConductor) {
                    distanciaMenor = distancia;
                    esPrimerConductor = false;
                } else if (distancia < distanciaMenor) {
                    distanciaMenor = distancia;
                }
            }
        }

        // Too far away: hide every driver marker
        if (esServipago && distanciaMenor >= METROS_TAXI_PRIVADO) {
            for (Object item : listaConductores) {
                Marker marker = getDriverTrack(
                        BeanMapper.fromJson(BeanMapper.toJson(item), BeanTracking.class).getIdConductor()
                ).marker;
                marker.setVisible(false);
            }
            return String.valueOf(0);
        }
        int minutos = (int) Math.ceil(distanciaMenor / (distanciaMenor >= METROS ? 160.0 : 528.0));

        if (minutos <= MINUTOS_MAXIMOS) {
            return String.valueOf(minutos);
        } else {
            return "...";
        }
    }

    /**
     * Hidden for payment type 1; for the others it follows the recommended-price setting.
     */
    private void actualizarPrecioRecomendado() {
        // The selected payment type is checked.
        if (getTipoPagoSeleccionado().getIdTipoPago() == 1) {
            Log.v("XXX", "ID Mensaje de prueba");
            price_recommendedLayout.setVisibility(View.GONE);
        } else {
            if (AppSettings.isParkingRecommendedHidden(context)) {
                price_recommendedLayout.setVisibility(View.GONE);
            } else {
                price_recommendedLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    private void setListaTracking(List mapMarker) {
        this.listaDestinos = mapMarker;
    }

    /**
     * Payment type 1 has a server-set fare: the price field is locked and the no-fare view shows.
     * Other types show the minimum view and let the user type a price.
     */
    private void configurarTipoPago(int tipoPago) {
        if (tipoPago == 1) {
            viewTipoPagoMinimo.setVisibility(View.GONE);
            edtPrecio.setEnabled(false);
            viewSinTarifa.setVisibility(View.VISIBLE);
            viewConTarifa.setVisibility(View.GONE);
        } else {
            viewTipoPagoMinimo.setVisibility(View.VISIBLE);
            edtPrecio.setEnabled(true);
            viewSinTarifa.setVisibility(View.GONE);
            viewConTarifa.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accepting sends the logout request (process 2); its success handler runs eliminarPerfil.
     */
    private void confirmarCerrarSesion() {
        String mensaje = String.format(
                getString(R.string.mp_editar_perfil_confirm_logout),
                getString(R.string.app_name));

        BottomAlertDialog dialogo = new BottomAlertDialog(this, mensaje);
        dialogo.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogo.dismiss();
            }
        });
        dialogo.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviarEditarPerfil();
                dialogo.dismiss();
            }
        });
        dialogo.show();
    }

    /**
     * "C" closes a visible comment card. "A" reopens one that onPause left INVISIBLE, moves the
     * cursor to the end and, 200 ms later, sends a DPAD_CENTER key-up to the focused field.
     */
    private void manejarTecladoComentario(String keyPressed) {
        switch (keyPressed) {
            case TECLADO_CANCELAR:
                if (viewOpcionesCard.getVisibility() == ESTADO_OPCIONES_VISIBLE && !esSatelital) {
                    resetOpcionesView();
                }
                break;

            case TECLADO_CONFIRMAR:
                if (viewOpcionesCard.getVisibility() == ESTADO_OPCIONES_OCULTO && !esSatelital) {
                    edtComentario.setSelection(edtComentario.getText().toString().length());
                    edtComentario.requestFocus();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edtComentario.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                        }
                    }, 200L);
                    viewOpcionesCard.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void setCargando(boolean cargando) {
        setFlag(cargando);
    }

    /**
     * Same pattern as the comment card, applied to the typed-origin card (tag 5).
     */
    private void manejarTecladoSinDireccion(String keyPressed) {
        switch (keyPressed) {
            case TECLADO_CANCELAR:
                if (viewOpcionesCard.getVisibility() == ESTADO_OPCIONES_VISIBLE && !esSatelital) {
                    ocultarOpcionesSinDireccion();
                }
                break;
            case TECLADO_CONFIRMAR:
                if (viewOpcionesCard.getVisibility() == ESTADO_OPCIONES_OCULTO && !esSatelital) {
                    edtSinDireccion.setSelection(edtSinDireccion.getText().toString().length());
                    edtSinDireccion.requestFocus();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edtSinDireccion.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                        }
                    }, 200L);
                    viewOpcionesCard.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Full opacity marks a filled item and 0.3 an empty one; both changes are animated.
     */
    private void cambiarOpacidad(View componente, boolean estado) {
        if (estado) {
            componente.animate().alpha(1.0f).start();
        } else {
            componente.animate().alpha(0.3f).start();
        }

    }

    /**
     * The flights entry follows its setting, and the payment-methods entry appears only when
     * payment type 7 exists locally.
     */
    private void actualizarBotonesPago() {

        if (AppSettings.isFlightsMenuHidden(this)) {
            dMenuButtonVuelos.setVisibility(View.GONE);
        } else {
            dMenuButtonVuelos.setVisibility(View.VISIBLE);
        }
        if (hasSatelitalPago()) {
            dMenuButtonMetodoPago.setVisibility(View.VISIBLE);
        } else {
            dMenuButtonMetodoPago.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a keyboard change to the handler for the open card. The tag must parse as an integer
     * or parseInt throws; tag 3, the destinations card, has no case and ignores keyboard changes.
     */
    private void manejarCambioTeclado(String keyPressed) {
        String tag = String.valueOf(viewOpcionesCard.getTag()).trim();
        int tagOpcionesCard = Integer.parseInt(tag);

        Log.i(this.tag, "onKeyboardHeightChanged tag = " + tag);

        switch (tagOpcionesCard) {
            case 1:
                handleKeyboardSalida(keyPressed);
                break;
            case 2:
                handleKeyboardPrecio(keyPressed);
                break;
            case 4:
                manejarTecladoComentario(keyPressed);
                break;
            case TAG_DIRECCION_DESTINO:
                manejarTecladoSinDireccion(keyPressed);
                break;
            case TAG_ESPERAR_PRECIO_OFERTADO:
                handleKeyboardOpciones(keyPressed);
                break;
        }
    }

    /**
     * Handles process 7: only result 2 with image bytes is saved, and the saved file is then shown
     * in the drawer by startLocationUpdates.
     */
    private void guardarFotoPerfil(long userId) {
        BeanFotoPerfil beanFotoPerfil = (BeanFotoPerfil) getModel(userId).getResult();

        if (beanFotoPerfil.getIdResultado() == 2 && beanFotoPerfil.getImage() != null) {
            String pathPerfil = ImageUtils.getImagePath(context,
                    ImageUtils.PHOTO_PREFIX + getClienteUsuario().getIdCliente());

            File fileProfile = new File(pathPerfil);
            // mkdirs on the full path creates the parent folders and, when nothing is there yet, a
            // folder at the photo's own path. The delete below removes that empty folder, or an
            // older photo, so the stream can create the file.
            fileProfile.mkdirs();

            if (fileProfile.exists()) {
                fileProfile.delete();
            }

            try {
                // try-with-resources closes the stream even when write fails; an IOException is
                // printed and the drawer is not refreshed.
                try (FileOutputStream out = new FileOutputStream(pathPerfil)) {
                    out.write(beanFotoPerfil.getImage());

                    out.flush();
                }

                startLocationUpdates();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tapping an offer accepts it (process 4344); on success handleOfertaAceptada starts the offer
     * listener in mode 1 with the accepted service.
     */
    private void configurarOfertas() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvOfertas.setLayoutManager(linearLayoutManager);
        adapterOfertas = new OfferAdapter(this.context, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                BeanOferta beanOferta = (BeanOferta) item;
                new AcceptOfferTask(ActServiceCreate322.this.context, beanOferta.getIdOfertaDetalle(), AppConstants.ActivityType.SD_COMPACT_ACTIVITY,
                        4344).start();
            }
        });
        rcvOfertas.setAdapter(adapterOfertas);
    }

    private boolean enProceso;
    private EditText editComentario;

    /**
     * "A" reopens an INVISIBLE price card and, 500 ms later, sends DPAD_CENTER to the price field.
     * "C" closes the card only while the field is enabled, so a type-1 card with a locked price
     * stays open when the keyboard goes down.
     */
    private void handleKeyboardPrecio(String valorPressionado) {
        Log.i(tag, "onKeyboardHeightChanged key = " + valorPressionado);
        switch (valorPressionado) {
            case "A":
                //si es abierto, mostrar los botones y hacer foco sobre el precio
                if (viewOpcionesCard.getVisibility() == View.INVISIBLE) {
                    if (!esSatelital) {
                        Log.i(tag, "onKeyboardHeightChanged ENTRO");
                        viewOpcionesCard.setVisibility(View.VISIBLE);
                        Log.i(tag, "onKeyboardHeightChanged VISIBLE");
                        edtPrecio.clearFocus();
                        Log.i(tag, "onKeyboardHeightChanged LIMPIOFOCUS");
                        edtPrecio.setSelection(edtPrecio.getText().toString().length());
                        Log.i(tag, "onKeyboardHeightChanged SELECTION");
                        edtPrecio.requestFocus();
                        Log.i(tag, "onKeyboardHeightChanged FOCUS");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Log.i(tag, "onKeyboardHeightChanged in subio el teclado");
                                edtPrecio.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                            }
                        }, 500L);
                        Log.i(tag, "onKeyboardHeightChanged ########################################");
                    }
                }
                break;
            case "C":
                if (edtPrecio.isEnabled()) {
                    if (viewOpcionesCard.getVisibility() == View.VISIBLE) {
                        if (!esSatelital) {
                            hideOpcionesMain();
                        }
                    }
                }
                break;

        }
    }

    static MaterialRatingBar getRatingBar(ActServiceCreate322 instance) {
        return instance.ratingBar;
    }

    /**
     * Starts one passive location request with a 5 s interval that may run in the background.
     */
    private void initViews() {
        LocationHelper.TrackingRequest request = new LocationHelper.TrackingRequest();
        request.setPriority(LocationHelper.LocationPriority.PASSIVE);
        request.setInterval(1000 * 5);
        request.setAllowBackground(true);
        request.setSingleUpdate(true);
        startTracking(request);
    }

    /**
     * Shows the local payment types and sets the service's payment type to the first one, so the
     * list must not be empty or get(0) throws.
     */
    private void initTipoPagoList() {
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));
        lvTipoPagoR.setHasFixedSize(true);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listaTiposPago = new AppDao(context).getPaymentTypes();
        // The cast needs the DAO to return an ArrayList.
        adapterTipoPago = new PagoSelectAdapter((ArrayList<BeanTipoPago>) listaTiposPago, this);
        adapterTipoPago.setListener(new ItemClickListener() {
            @Override
            public void onItemSelected(Object item) {
                int idItem = ((BeanTipoPago) item).getIdTipoPago();
                configurarTipoPago(idItem);
                // Id 7 is the same payment type id that hasSatelitalPago looks for. For it,
                // configurarTipoPago runs before abrirMetodoPago. actualizarPrecioRecomendado runs last for every
                // type.
                if (idItem == 7) {
                    abrirMetodoPago(ActServiceCreate322.this);
                }
                actualizarPrecioRecomendado();
            }
        });
        lvTipoPagoR.setAdapter(adapterTipoPago);
        servicioDetalle.setIdTipoPago(((BeanTipoPago) listaTiposPago.get(0)).getIdTipoPago());
        Log.v("XXX", "ID PAGOCREATE " + ((BeanTipoPago) listaTiposPago.get(0)).getIdTipoPago());
    }

    private void handleKeyboardSalida(String valorPressionado) {
        switch (valorPressionado) {
            case "A":
                //si es abierto, hacer foco sobre la salida y mostrar los botones
                if (viewOpcionesCard.getVisibility() == View.INVISIBLE) {
                    if (!esSatelital) {
                        edtSalida.setSelection(edtSalida.getText().toString().length());
                        edtSalida.requestFocus();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                edtSalida.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                            }
                        }, 200L);
                        viewOpcionesCard.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "C":
                if (viewOpcionesCard.getVisibility() == View.VISIBLE) {
                    if (!esSatelital) {
                        ocultarOpcionesSalida();
                    }
                }
                break;
            default:
                break;
        }
    }

    static double getAjusteOferta(ActServiceCreate322 instance) {
        return instance.ajusteOferta;
    }

    /**
     * Copies the service-type list reference into listaDestinos.
     */
    public void refreshTracking() {
        setListaTracking(listaOfertas);
    }

    /**
     * Step 1 runs when the request is sent: cancel view, locked drawer, panels slid out, pulsing
     * and no map gestures. Step 2 shows the offered total and the waiting footer, with the raise
     * controls only for an offer service whose payment type is not 1. Step 3 returns to editing
     * and re-enables gestures.
     */
    private void showServiceStep(int step) {
        Log.v("XXX", "subConfigViewSearchDriver" + step);
        switch (step) {
            case 1:
                viewCancelar.setVisibility(View.VISIBLE);
                dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                viewOfertaBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.sd_transparent));
                animateOpcionesOut();
                pulsator.start();
                mapFragment.disableGestures();
                break;
            case 2:
                mostrarTarifaOfertada(servicioDetalle.getTotalOfertado());
                dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                LatLng auxLatLng = new LatLng(servicioDetalle.getMOrigen().getLatitud(), servicioDetalle.getMOrigen().getLongitud());
                // The offer adapter receives the service origin before its refresh.
                adapterOfertas.setOrigen(new LatLng2(auxLatLng.latitude, auxLatLng.longitude));
                adapterOfertas.refresh();
                YoYo.with(Techniques.SlideInUp).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewFooterCancelar);
                viewFooterCancelar.setVisibility(View.VISIBLE);
                if (!(servicioDetalle.getIdTipoPago() == 1) && servicioDetalle.isOferta()) {
                    YoYo.with(Techniques.SlideInDown).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewHeaderCancelar);
                    viewHeaderCancelar.setVisibility(View.VISIBLE);
                    viewOfertaAumentar.setVisibility(View.VISIBLE);
                    btnColgarSub.setVisibility(View.GONE);
                } else {
                    viewOfertaAumentar.setVisibility(View.GONE);
                    btnColgarSub.setVisibility(View.VISIBLE);
                }
                mapFragment.disableGestures();
                break;
            case 3:
                viewCancelar.setVisibility(View.GONE);
                dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                animateOpcionesIn();
                pulsator.stop();
                YoYo.with(Techniques.SlideOutDown).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewFooterCancelar);
                YoYo.with(Techniques.SlideOutUp).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewHeaderCancelar);
                mapFragment.enableGesturesDelayed();
                googleMap.getUiSettings().setAllGesturesEnabled(true);
                adapterOfertas.refresh();
                break;
        }
    }

    /**
     * For the tag 6 card, "A" reopens it and "C" closes it through ocultarOpcionesFooter, which
     * leaves the keyboard alone.
     */
    private void handleKeyboardOpciones(String value) {
        switch (value) {
            case "A":
                if (viewOpcionesCard.getVisibility() == View.INVISIBLE) {
                    if (!esSatelital) {
                        viewOpcionesCard.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "C":
                if (viewOpcionesCard.getVisibility() == View.VISIBLE) {
                    if (!esSatelital) {
                        ocultarOpcionesFooter();
                    }
                }
                break;
        }
    }

    static TextWatcher getObservadorTexto(ActServiceCreate322 instance) {
        return instance.observadorTexto;
    }

    /**
     * Confirms cancelling the active request; "yes" sends the cancel request (process 101), whose
     * answer runs detenerServicios.
     */
    private void showCancelDialog() {
        DialogBuilder builder = new DialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        builder.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoPago.dismiss();
                anularServicioExterno(ActServiceCreate322.this);
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoPago.dismiss();
            }
        });
        // The extra offer goes back to 0 as soon as the dialog opens, whether or not the user
        // confirms.
        montoOfertado = 0;
        // Each call builds a new dialog and overwrites dialogoPago. The buttons dismiss whatever
        // dialogoPago holds at click time.
        dialogoPago = builder.create();
        dialogoPago.show();
    }

    /**
     * This keeps the GPS dialog (dialogoGps) in step with GPS state: shown while GPS is off and
     * dismissed once it is on. The isShowing checks keep repeated calls from showing or dismissing
     * it twice.
     */
    private void goBackToRequest() {
        if (!isGpsEnabled()) {
            if (!dialogoGps.isShowing()) {
                dialogoGps.show();
            }
        } else {
            if (dialogoGps.isShowing()) {
                dialogoGps.dismiss();
            }
        }
    }

    static EditText getEditComentario(ActServiceCreate322 instance) {
        return instance.editComentario;
    }

    /**
     * Animates the marker from the track's start point to its end point over ten seconds.
     */
    private void drawDriverRoute(DriverTrackList driverTrackList) {
        LatLng latLngOrigin = new LatLng(((BeanTracking) driverTrackList.getStart()).getLatitud(), ((BeanTracking) driverTrackList.getStart()).getLongitud());
        LatLng latLngDestination = new LatLng(((BeanTracking) driverTrackList.getEnd()).getLatitud(), ((BeanTracking) driverTrackList.getEnd()).getLongitud());
        MarkerAnimator.animateMarker(driverTrackList.marker, latLngOrigin, latLngDestination, 10000L, driverTrackList);
    }

    /**
     * Reapplies the current contact to the service before closing the list, so a contact picked
     * from the list or from the phone becomes the service's contact.
     */
    private void hideContactoSeleccionado() {
        mostrarContacto(contacto);
        viewContactosBackground.animate().alpha(0).start();
        // Moving the list up by twice its height places it fully off screen.
        viewContactos.animate().translationY(-(viewContactos.getHeight() * 2)).start();
        imgPhotoContacto.setVisibility(View.VISIBLE);
        imvContactoArrow.setImageResource(R.drawable.vector_ic_arrow_drop_down);
        viewContactosBackground.setVisibility(View.GONE);
    }

    /**
     * Reads the database on every call; any exception counts as not found.
     */
    private boolean hasSatelitalPago() {
        try {
            ArrayList<BeanTipoPago> paymentTypes = (ArrayList<BeanTipoPago>) new AppDao(this).getPaymentTypes();
            for (BeanTipoPago item : paymentTypes) {
                if (item.getIdTipoPago() == 7) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static EditText getEditPhoneDestino(ActServiceCreate322 instance) {
        return instance.editPhoneDestino;
    }

    /**
     * Returns the list position of the contact with the current contact's id, or -1.
     */
    private int indexOfContacto() {
        for (int i = 0; i < listaContactos.size(); i++) {
            if (((BeanContacto) listaContactos.get(i)).getId() == contacto.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Closes the options card, unlocks the drawer and hides the keyboard.
     */
    private void resetOpciones() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideSoftKeyboard();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    static EditText getEditPhoneOrigen(ActServiceCreate322 instance) {
        return instance.editPhoneOrigen;
    }

    private String passText(String s) {
        return s;
    }

    /**
     * The current-contact row toggles the list. When the toggle leaves the list open, so the photo
     * is gone, nearby drivers are queried again and the location promotion row shows.
     */
    private void initContactos() {
        rcvContactosFrecuentes.setLayoutManager(new LinearLayoutManager(this));
        viewContactoActual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContactoActual();
                if (imgPhotoContacto.getVisibility() == View.GONE) {
                    enviarPosicionConductor();
                    promo_ubicacion.setVisibility(View.VISIBLE);
                } else {
                    promo_ubicacion.setVisibility(View.GONE);
                }
            }
        });
        prepararContactos();
    }

    /**
     * Opens the frequent-contacts list over the current contact, or closes it when it is open.
     * While the list shows, the contact's photo is hidden.
     */
    private void toggleContactoActual() {
        if (imgPhotoContacto.getVisibility() == View.GONE) {
            hideContactoSeleccionado();
            return;
        }
        viewContactosBackground.setVisibility(View.VISIBLE);
        viewContactosBackground.animate().alpha(1).start();
        viewContactos.animate().translationY(0).start();
        imgPhotoContacto.setVisibility(View.GONE);
    }

    /**
     * An empty comment dims the comment item; the trimmed text, empty or not, becomes the service
     * observation.
     */
    private void saveComentario() {
        String comentario = edtComentario.getText().toString().trim();
        if (comentario.isEmpty()) {
            cambiarOpacidad(viewComentarioItem, false);
        } else {
            cambiarOpacidad(viewComentarioItem, true);
        }
        servicioDetalle.setObservacion(comentario);
        txvComentario.setText(comentario);
        resetOpciones();
    }

    static void setMontoOfertado(ActServiceCreate322 instance, double value) {
        instance.montoOfertado = value;
    }

    /**
     * True when any "|"-separated id equals the selected service type: "3|5|12" matches type 5 but
     * not 4. Each part must be an integer or parseInt throws, and the string must not be null.
     */
    private boolean containsIconRes(String iconResString) {
        String[] split = iconResString.split("\\|");
        for (String icon : split) {
            if (Integer.parseInt(icon) == driverIconRes) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the rating dialog once; while dialogEspera is set, later calls return at once. It is
     * shown only when a saved service is found; submitting requires at least one star and sends
     * the rating (process 77).
     */
    private void showCalificacionDialog() {
        if (dialogEspera == null) {
            DialogBuilder dialogBuilder = new DialogBuilder(context, R.layout.dialog_calificar);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(getString(R.string.mp_act_calificar_calificar), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRatingBar(ActServiceCreate322.this).getRating() <= 0) {
                        ToastUtils.show(context, getString(R.string.msg_ingrese_cantidad_estrellas));
                        return;
                    }
                    dialogEspera.dismiss();
                    enviarCalificacion();
                }
            });
            dialogEspera = dialogBuilder.create();
            CircleImageView imvFotoConductor = (CircleImageView) dialogBuilder.findView(R.id.calificar_imv_conductor_foto);
            TextView txvConductorNombre = (TextView) dialogBuilder.findView(R.id.calificar_txv_conductor_nombre);
            // enviarCalificacion reads the stars and the note from these two fields.
            ratingBar = (MaterialRatingBar) dialogBuilder.findView(R.id.calificar_rtb_stars);
            edtNota = (EditText) dialogBuilder.findView(R.id.calificar_edt_comentario);
            CheckBox chbTiempoLlegada = (CheckBox) dialogBuilder.findView(R.id.calificar_chb_tiempo_llegada);
            CheckBox chbServicio = (CheckBox) dialogBuilder.findView(R.id.calificar_chb_servicio);
            CheckBox chbConduccion = (CheckBox) dialogBuilder.findView(R.id.calificar_chb_conduccion);
            CheckBox chbAuto = (CheckBox) dialogBuilder.findView(R.id.calificar_chb_calidad_auto);
            LinearLayout lytMejoras = (LinearLayout) dialogBuilder.findView(R.id.calificar_lyt_mejoras);
            ScrollView scvContent = (ScrollView) dialogBuilder.findView(R.id.calificar_scv_content);
            ImageView imvTopCompanyLogo = (ImageView) dialogBuilder.findView(R.id.calificar_imv_top_company_logo);

            lytMejoras.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                        }
                    });
            TextView txvGracias = (TextView) dialogBuilder.findView(R.id.calificar_txv_gracias);
            txvGracias.setText(String.format(getString(R.string.mp_act_calificar_gracias), getString(R.string.app_name)));
            //INFO SERVICIO
            try {
                String sJson = PreferencesUtils.getSharedValue(context, "ServicioCurso");
                if (!sJson.trim().isEmpty()) {
                    BeanServicioEnCurso servicioEnCurso = BeanMapper.fromJson(sJson, BeanServicioEnCurso.class);
                    if (servicioEnCurso != null) {
                        txvConductorNombre.setText(servicioEnCurso.getNombreCompleto().trim());
                        String fotoUrl = ApplicationClass.getInstance().getFotoUrl(servicioEnCurso.getIdConductor());
                        Glide.with(context).
                                load(fotoUrl).
                                placeholder(R.drawable.vector_driver_holder).error(R.drawable.vector_driver_holder).
                                into(imvFotoConductor);
                        dialogEspera.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(getClass().getSimpleName(), "Exception: [" + e.getMessage() + "]");
            }
        }
    }

    /**
     * Opens the comment card (step 4) and loads the saved observation with the cursor at its end.
     */
    private void showOpcionesPanel() {
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);
        edtComentario.requestFocus();
        edtComentario.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        edtComentario.setText(servicioDetalle.getObservacion());
        edtComentario.setSelection(edtComentario.getText().toString().length());
    }

    static void setEsOfertaDisminuir(ActServiceCreate322 instance, boolean esOferta) {
        instance.esOfertaDisminuir = esOferta;
    }

    /**
     * Returns null for a driver id not seen yet.
     */
    private DriverTrackList getDriverTrack(String idSat) {
        return (DriverTrackList) driverGroups.get(idSat);
    }

    /**
     * Builds the cost-center dialog and fills its list through cargarCentrosCosto; nothing is
     * shown until the FAB is tapped.
     */
    private void showCentroCostoDialog() {
        dialogoCargando = new BottomAlertDialog(this, R.layout.dialog_centro_costo, getString(R.string.mp_dlg_centro_costo));
        dialogoCargando.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index held in getAdapterCentrosCosto's selected must be a valid position in the
                // cost-center list, or get throws IndexOutOfBoundsException. idCentroCosto
                // takes the cost-center id.
                BeanCentroCosto centroCosto = (BeanCentroCosto) listaCentrosCosto
                        .get(getAdapterCentrosCosto(ActServiceCreate322.this).selected);
                idCentroCosto = centroCosto.getIdCentroCosto();
                setCentroCostoCodigo(ActServiceCreate322.this, centroCosto.getCodigo());
                dialogoCargando.dismiss();
            }
        });
        dialogoCargando.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoCargando.dismiss();
            }
        });
        dialogoCargando.setStartExpanded(true);
        recyclerView = (RecyclerView) dialogoCargando.findViewById(R.id.dcc_rcvCentroCosto);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cargarCentrosCosto();
    }

    /**
     * Same steps as resetOpciones; used by the comment card.
     */
    private void resetOpcionesView() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideSoftKeyboard();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    static void setCentroCostoCodigo(ActServiceCreate322 instance, String codigoCentro) {
        instance.centroCostoCodigo = codigoCentro;
    }
    /**
     * Built by showGpsDisabledDialog during set-up; goBackToRequest needs it.
     */
    private BottomAlertDialog dialogoGps;
    private AddressGeocodeTask geocodeTask;
    private TextView lblDestino;
    private Button btnEnviarPaquete;
    private Button btnRecibirPaquete;
    private OfferAdapter mapHelper;
    /**
     * Service id from the last save answer, also stored under "prefkey_IdServicio".
     */
    private String idServicio;

    private BeanClienteUsuario getClienteUsuario() {
        return ApplicationClass.getInstance().getUsuario();
    }

    /**
     * True only when the key exists with the text "1": "1" gives true; "0", null or a missing key
     * give false.
     */
    private boolean isFlagEnabled(BeanGeneric generic, String key) {
        if (generic.getValues().containsKey(key)) {
            final String value = (String) generic.getValues().get(key);
            return value == null ? false : value.equals("1");
        }
        return false;
    }

    // Dialogo con los telefonos de contacto y el detalle del envio
    private void showDetalleEnvioDialog() {
        // The dialog's views are kept in activity fields, and the button listeners reach them
        // through the static accessors.
        DialogBuilder builder = new DialogBuilder(getContext(), R.layout.dialog_detalles_envio2,
                R.string.msg_detalle_del_servicio);
        builder.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneOrigen = getEditPhoneOrigen(ActServiceCreate322.this).getText().toString();
                String phoneDestino = getEditPhoneDestino(ActServiceCreate322.this).getText().toString();
                String comentario = getEditComentario(ActServiceCreate322.this).getText().toString();
                // Checks run in this order: destination phone, origin phone, comment. Each failure
                // focuses the empty field and keeps the dialog open.
                if (phoneDestino.equals("")) {
                    Dialogs.showMessage(getContext(),
                            getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    getEditPhoneDestino(ActServiceCreate322.this).requestFocus();
                    return;
                }
                if (phoneOrigen.equals("")) {
                    Dialogs.showMessage(getContext(),
                            getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    getEditPhoneOrigen(ActServiceCreate322.this).requestFocus();
                    return;
                }
                if (comentario.equals("")) {
                    Dialogs.showMessage(getContext(),
                            getString(R.string.str_asd_dialog_detalle_observacion_obligatorio));
                    getEditComentario(ActServiceCreate322.this).requestFocus();
                    return;
                }
                getServicioDetalle(ActServiceCreate322.this).setTelefonoContactoOrigen(phoneOrigen);
                getServicioDetalle(ActServiceCreate322.this).setTelefonoContactoDestino(phoneDestino);
                getServicioDetalle(ActServiceCreate322.this).setDetalleEnvioCourrier(comentario);
                // actualizarDatosPerfil runs validarYContinuar, so accepting resumes the request
                // chain with the new details.
                actualizarDatosPerfil(ActServiceCreate322.this);
                dialog.dismiss();
                Log.e("beandetalle", "onClick: " + getServicioDetalle(ActServiceCreate322.this));
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling puts the service's saved reference number, contact number and
                // observation back into the fields.
                dialog.dismiss();
                getEditPhoneOrigen(ActServiceCreate322.this)
                        .setText(getServicioDetalle(ActServiceCreate322.this).getNumeroReferencia());
                getEditPhoneDestino(ActServiceCreate322.this)
                        .setText(getServicioDetalle(ActServiceCreate322.this).getNumeroContacto());
                getEditComentario(ActServiceCreate322.this)
                        .setText(getServicioDetalle(ActServiceCreate322.this).getObservacion());
            }
        });
        // dialog is set before any button can be tapped, since both listeners dismiss it.
        dialog = builder.create();
        editPhoneOrigen = (EditText) builder.findView(R.id.detalles_envio_txv_phone_origen);
        editPhoneDestino = (EditText) builder.findView(R.id.detalles_envio_txv_phone_destino);
        editComentario = (EditText) builder.findView(R.id.detalles_envio_txv_comentario);
        lblMessage = (TextView) builder.findView(R.id.detalles_envio_lbl_message);
        btnEnviarPaquete = (Button) builder.findView(R.id.Btn_enviar_paquete);
        btnRecibirPaquete = (Button) builder.findView(R.id.Btn_Recibir_paquete);
        lblDestino = (TextView) builder.findView(R.id.lbl_Destino);
        lblOrigen = (TextView) builder.findView(R.id.lbl_Origen);
        editPhoneOrigen.setText(servicioDetalle.getNumeroReferencia());
        editComentario.setText(servicioDetalle.getObservacion());
        String direccionDestino = txvDirectionsDestino.getText().toString();
        String direccionOrigen = txvDirectionsOrigen.getText().toString();
        lblDestino.setText(direccionDestino);
        lblOrigen.setText(direccionOrigen);
        // This prefix replaces the observation loaded into the field just before.
        editComentario.setText("Enviar Paquete : ");
        // The send and receive buttons swap highlight colours and restart the comment with their
        // own prefix.
        btnEnviarPaquete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrimaryButton(ActServiceCreate322.this)
                        .setBackgroundColor(context.getResources().getColor(R.color.colorButtoncardview2));
                getPrimaryButton(ActServiceCreate322.this)
                        .setTextColor(context.getResources().getColor(R.color.background_white));
                getSecondaryButton(ActServiceCreate322.this)
                        .setBackgroundColor(context.getResources().getColor(R.color.appCardStroke));
                getSecondaryButton(ActServiceCreate322.this)
                        .setTextColor(context.getResources().getColor(R.color.colortextodesvolveraenviar));
                getEditComentario(ActServiceCreate322.this).setText("");
                getEditComentario(ActServiceCreate322.this).setVisibility(View.VISIBLE);
                getEditComentario(ActServiceCreate322.this).setText("Enviar Paquete : ");
            }
        });
        btnRecibirPaquete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSecondaryButton(ActServiceCreate322.this)
                        .setBackgroundColor(context.getResources().getColor(R.color.colorButtoncardview2));
                getSecondaryButton(ActServiceCreate322.this)
                        .setTextColor(context.getResources().getColor(R.color.background_white));
                getPrimaryButton(ActServiceCreate322.this)
                        .setBackgroundColor(context.getResources().getColor(R.color.appCardStroke));
                getPrimaryButton(ActServiceCreate322.this)
                        .setTextColor(context.getResources().getColor(R.color.colortextodesvolveraenviar));
                getEditComentario(ActServiceCreate322.this).setText("");
                getEditComentario(ActServiceCreate322.this).setVisibility(View.VISIBLE);
                getEditComentario(ActServiceCreate322.this).setText("Recibir Paquete : ");
            }
        });
        // With the setting on, the message shows the description of service type 100.
        if (AppSettings.isServiceTypeDescShown(getContext())) {
            lblMessage.setText(new TipoServicioDao(getContext()).descripcionById(100));
        }
        dialog.show();
    }

    static void setContacto(ActServiceCreate322 create, BeanContacto contacto) {
        create.contacto = contacto;
    }

    static void setMostrarPrecio(ActServiceCreate322 create, boolean value) {
        create.mostrarPrecio = value;
    }

    static void setEsPromocion(ActServiceCreate322 create, boolean value) {
        create.esPromocion = value;
    }

    static void setCantidadOfertas(ActServiceCreate322 create, int cantidadOfertas) {
        create.cantidadOfertas = cantidadOfertas;
    }

    static void setCurrentMode(ActServiceCreate322 create, int currentMode) {
        create.currentMode = currentMode;
    }

    static void setConductorBuscado(ActServiceCreate322 create, boolean value) {
        create.conductorBuscado = value;
    }

    static void abrirMetodoPago(ActServiceCreate322 create) {
        create.openMetodoPago();
    }

    static String obtenerMontoFormateado(ActServiceCreate322 create, double monto) {
        return create.formatearMonto(monto);
    }

    static BeanServicioDet getServicioDetalle(ActServiceCreate322 create) {
        return create.servicioDetalle;
    }

    static Button getPrimaryButton(ActServiceCreate322 create) {
        return create.btnEnviarPaquete;
    }

    static Button getSecondaryButton(ActServiceCreate322 create) {
        return create.btnRecibirPaquete;
    }

    /**
     * Only builds the GPS dialog; goBackToRequest shows or hides it. Accepting stops tracking and
     * opens the system location settings.
     */
    private void showGpsDisabledDialog() {
        dialogoGps = new BottomAlertDialog(context, getString(R.string.sd_msg_gps_deshabilitado_habilitar));
        dialogoGps.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopTracking();
                        LocationUtils.openLocationSettings(context);
                    }
                });
    }

    /**
     * Opens the destinations card (step 3) after reloading its list from the service.
     */
    private void showOpcionesMain() {
        actualizarDestinos();
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);
    }

    /**
     * Needs googleMap, which exists only after onMapReady.
     */
    private LatLng getCameraTarget() {
        return googleMap.getCameraPosition().target;
    }

    // Indica si el punto coincide con el ultimo registrado
    private boolean isSameAsLastTracking(DriverTrackList trackings, BeanTracking tracking) {
        BeanTracking last = (BeanTracking) trackings.get(trackings.size() - 1);
        return last.getLatitud() == tracking.getLatitud() && last.getLongitud() == tracking.getLongitud();
    }

    // Muestra solo el panel de opciones del paso indicado
    private void openDestinationStep(int step) {
        viewOpcionesCard.setTag(step);
        viewOpcionesFooter.setVisibility(View.VISIBLE);
        viewOpcionesBtnTerminar.setVisibility(View.VISIBLE);
        switch (step) {
            case 1:
                viewOpcionesSalida.setVisibility(View.VISIBLE);
                viewOpcionesPrecio.setVisibility(View.GONE);
                viewOpcionesDestino.setVisibility(View.GONE);
                viewOpcionesComentario.setVisibility(View.GONE);
                viewOpcionesSinDireccion.setVisibility(View.GONE);
                viewOpcionesTarifaMinima.setVisibility(View.GONE);
                mostrarOpcionesSalida();
                break;
            case 2:

                viewOpcionesSalida.setVisibility(View.GONE);
                viewOpcionesPrecio.setVisibility(View.VISIBLE);
                viewOpcionesDestino.setVisibility(View.GONE);
                viewOpcionesComentario.setVisibility(View.GONE);
                viewOpcionesSinDireccion.setVisibility(View.GONE);
                viewOpcionesTarifaMinima.setVisibility(View.GONE);
                showPrecioPanel();
                break;
            case 3:

                viewOpcionesSalida.setVisibility(View.GONE);
                viewOpcionesPrecio.setVisibility(View.GONE);
                viewOpcionesDestino.setVisibility(View.VISIBLE);
                viewOpcionesComentario.setVisibility(View.GONE);
                viewOpcionesSinDireccion.setVisibility(View.GONE);
                viewOpcionesTarifaMinima.setVisibility(View.GONE);
                showOpcionesMain();
                break;
            case 4:

                viewOpcionesSalida.setVisibility(View.GONE);
                viewOpcionesPrecio.setVisibility(View.GONE);
                viewOpcionesDestino.setVisibility(View.GONE);
                viewOpcionesComentario.setVisibility(View.VISIBLE);
                viewOpcionesSinDireccion.setVisibility(View.GONE);
                viewOpcionesTarifaMinima.setVisibility(View.GONE);
                showOpcionesPanel();
                break;

            case 5:

                viewOpcionesSalida.setVisibility(View.GONE);
                viewOpcionesPrecio.setVisibility(View.GONE);
                viewOpcionesDestino.setVisibility(View.GONE);
                viewOpcionesComentario.setVisibility(View.GONE);
                viewOpcionesSinDireccion.setVisibility(View.VISIBLE);
                viewOpcionesTarifaMinima.setVisibility(View.GONE);
                mostrarOpcionesSinDireccion();
                break;

            case 6:

                viewOpcionesSalida.setVisibility(View.GONE);
                viewOpcionesPrecio.setVisibility(View.GONE);
                viewOpcionesDestino.setVisibility(View.GONE);
                viewOpcionesComentario.setVisibility(View.GONE);
                viewOpcionesSinDireccion.setVisibility(View.GONE);
                viewOpcionesTarifaMinima.setVisibility(View.VISIBLE);
                // mostrarOpcionesFooter hides the footer again, so the raise-to-minimum card shows
                // only its own buttons.
                mostrarOpcionesFooter();
                break;
        }
    }

    /**
     * Takes the destinations as edited in the list, shows the first one (point 1, since point 0 is
     * the origin) and asks for a new fare.
     */
    private void loadDestinos() {
        List destinos = destinoAdapter.getItems();
        servicioDetalle.setMDestinos(destinos);
        updateDestinoView((BeanPunto) servicioDetalle.getLstPuntos().get(1));
        refreshDestinoViews();
    }

    /**
     * The saved stops are in place: the options card closes and the fare is asked again for them.
     */
    private void refreshDestinoViews() {
        resetOpciones();
        solicitarPrecio();
    }

    /**
     * Returns the adapter's highlighted entry, which may not have been confirmed yet.
     */
    private BeanTipoPago getTipoPagoSeleccionado() {
        return (BeanTipoPago) listaTiposPago.get(adapterTipoPago.selectedPosition);
    }

    /**
     * Handles the save answer (process 10).
     */
    private void procesarRespuestaServicio(long taskId) {
        goToSearchConductor((BeanGeneric) getModel(taskId).getResult());
    }

    private void hideOpcionesMain() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideSoftKeyboard();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    /**
     * Shows step 2 and starts listening: an offer service starts the offer listener, any other the
     * service listener.
     */
    private void showSearchStep() {
        showServiceStep(2);
        registrarReceptor(servicioDetalle.isOferta());
    }

    /**
     * No notified drivers and no forced search end in the error sheet. Otherwise the service id
     * and both JSON snapshots are saved; anularServicio, the raise button and the register-offer
     * button later read that id.
     */
    private void goToSearchConductor(BeanGeneric generic) {
        try {

            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(generic) + "]");
            try {
                String conductoresnotificados = (String) generic.getValues().get("conductoresnotificados");
                boolean busquedaForzosa = isFlagEnabled(generic, "busquedaForzosa");
                // Notified drivers "" with busquedaForzosa "0" shows the error; the same with "1"
                // goes on to the search.
                if (conductoresnotificados == null || conductoresnotificados.equalsIgnoreCase("")) {
                    if (!busquedaForzosa) {
                        mostrarErrorBusqueda();
                        return;
                    }
                }
                idServicio = (String) generic.getValues().get("idservicio");
                PreferencesUtils.setSharedValue(getContext(), "prefkey_IdServicio", idServicio);
                String json = BeanMapper.toJson(generic);
                String jsonServicio = BeanMapper.toJson(servicioDetalle);
                PreferencesUtils.setSharedValue(context, "key_beanGeneric", json);
                PreferencesUtils.setSharedValue(context, "key_beanServicioEnCurso", jsonServicio);

                showSearchStep();
            } catch (Exception ex) {
                Log.e(getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + ex.getMessage() + "]");
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Confirms the price card. With a minimum of 10, a typed 9 gives 9 >= 9 and a minimum-fare
     * dialog, while a typed 10 goes on. A non-integer price throws NumberFormatException, which
     * both callers catch.
     */
    private void validateAndConfirmPrecio() {

        int mtmPrincipal = Integer.parseInt(edtPrecio.getText().toString());
        int Mtm = Integer.parseInt(AppSettings.getMinimumFare(context));
        if (Mtm - 1 >= mtmPrincipal) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Tarifa mínima COP " + Mtm)
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            return;

        }
        // The confirmed position is remembered so showPrecioPanel and a cancelled payment screen
        // can return to it.
        adapterTipoPago.lastPosition = adapterTipoPago.selectedPosition;
        // The fare is asked again with the confirmed payment type.
        solicitarPrecio();
        String valor = edtPrecio.getText().toString();
        if (adapterTipoPago.getSelectedItem().getIdTipoPago() != 1)
            conductorBuscado = false;
        // An editable price sets both totals to the typed text; a locked one keeps the server
        // fare.
        if (edtPrecio.isEnabled())
            showFixedPrice(valor);
        hideOpcionesMain();
        // The promotion is applied again on the new total.
        if (servicioDetalle.getPromocion() != null)
            aplicarPromocion(servicioDetalle.getPromocion().getValorPromocion(), servicioDetalle.getPromocion().getI057_ModalidadPromocion());
    }

    /**
     * Request 6: a result carries the payment token, a cancel reverts the payment selection.
     */
    private void openMetodoPago() {
        hideKeyboard();
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        startActivityForResult(intent, 6);
    }

    /**
     * Stops listening for search broadcasts.
     */
    private void handleRetry() {
        unregisterConfigReceiver();
    }

    /**
     * Opens the price card (step 2). The selection goes back to the last confirmed payment type,
     * so a choice made without confirming is dropped.
     */
    private void showPrecioPanel() {
        Log.i("XXX", "PASAAQUI3");
        adapterTipoPago.selectedPosition = adapterTipoPago.lastPosition;
        adapterTipoPago.notifyDataSetChanged();
        configurarTipoPago(adapterTipoPago.getSelectedItem().getIdTipoPago());
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);

        // The watcher is removed while the price is loaded and added back 200 ms later, so the
        // finish button is set by hand here.
        edtPrecio.removeTextChangedListener(observadorTexto);
        edtPrecio.requestFocus();
        edtPrecio.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // A total of 0 starts the field from the minimum fare text.
        if (servicioDetalle.getTotalServicio() == 0) {
            edtPrecio.setText(txvTarifaMinima_dialog_big.getText());
        } else {
            final String txvPromedioe = formatearMonto(servicioDetalle.getTotalServicio());

            edtPrecio.setText(txvPromedioe);

        }
        edtPrecio.setSelection(edtPrecio.getText().toString().length());
        if (!edtPrecio.getText().toString().isEmpty()) {
            viewOpcionesBtnTerminar.setVisibility(View.VISIBLE);

        }
        // El observador se vuelve a registrar despues de cargar el precio inicial
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                edtPrecio.addTextChangedListener(getObservadorTexto(ActServiceCreate322.this));

            }
        }, 200);

    }

    /**
     * Handles an accepted offer (process 4344) by starting the offer listener in mode 1 with the
     * service.
     */
    private void handleOfertaAceptada(long taskId) {
        BeanOfertaAceptaResponse response = (BeanOfertaAceptaResponse) getModel(taskId).getResult();
        startListenerOfertas(1, BeanMapper.toJson(response.getServicio()));
    }

    /**
     * Opens the service-progress screen, clearing activities above it, and closes this one.
     */
    private void goToHomeActivity() {
        Intent i = new Intent(context, ApplicationClass.getInstance().getServiceProgressClass());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    private void animateOpcionesIn() {
        // Header: desplaza desde arriba
        YoYo.with(Techniques.SlideInDown)
                .duration(400)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(viewHead);

        // Footer: desplaza desde abajo
        YoYo.with(Techniques.SlideInUp)
                .duration(400)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(viewFooter);
    }

    private void hideSoftKeyboard() {
        View rootVw = getWindow().getDecorView().getRootView();
        InputMethodManager iMM = (InputMethodManager) rootVw.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        iMM.hideSoftInputFromWindow(rootVw.getWindowToken(), 0);
    }

    private void animateOpcionesOut() {
        // Header: desplaza hacia arriba
        YoYo.with(Techniques.SlideOutUp)
                .duration(400)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(viewHead);

        // Footer: desplaza hacia abajo
        YoYo.with(Techniques.SlideOutDown)
                .duration(400)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(viewFooter);
    }

    /**
     * registrarReceptor starts mode 0 with empty data; an accepted offer starts mode 1 with the
     * service JSON.
     */
    private void startListenerOfertas(int modo, String data) {
        Intent intent = new Intent(this, SrvListenerOfertas.class);
        intent.putExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", modo);
        intent.putExtra("EXTRA_KEY_SERVICIO_OFERTA_DATA", data);

        startService(intent);
    }

    // ═════════════════════════════════════════════════
    //  INICIO
    // ═════════════════════════════════════════════════

    /** Actúa según el estado del servicio en curso. */
    private void verificarEstadoServicio() {
        // States 2 to 6 go to the service-progress screen and 14 to the rating check; any other
        // state does nothing. servicioEnCurso must already be loaded.
        switch (servicioEnCurso.getFlagEstado()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                goToHomeActivity();
                break;
            case 14:
                verificarConexionServicio();
                break;
        }
    }

    /** Prepara la lista de contactos frecuentes, con el usuario como primer contacto. */
    private void prepararContactos() {
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getUsuario();
        listaContactos = new ArrayList<>();
        contacto = new BeanContacto();
        contacto.setNombre(usuario.getNombreCompleto());
        contacto.setTelefono(usuario.getCelular());
        contacto.setFotoBitmap(ApplicationClass.getInstance().getUsuarioFotoBitmap());
        listaContactos.add(contacto);

        ArrayList guardados = (ArrayList) BeanMapper.fromJson(PreferencesUtils.getSharedValue(context, "PREF_KEY_LIST_CONTACTCS"),
                new TypeToken<ArrayList<BeanContacto>>() {}.getType());
        // El primer contacto guardado es el propio usuario
        if (guardados != null && guardados.size() > 1) {
            // A saved list of one entry adds nothing. onActivityResult saves the whole list with
            // the user at position 0.
            guardados.remove(0);
            listaContactos.addAll(guardados);
        }
        mostrarContacto(contacto);

        adapterContactos = new ContactosAdapter(listaContactos, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                ActServiceCreate322.setContacto(ActServiceCreate322.this, (BeanContacto) item);
                ActServiceCreate322.ocultarContactos(ActServiceCreate322.this);
            }
        });
        rcvContactosFrecuentes.setAdapter(adapterContactos);
        // The list starts far above the screen; toggleContactoActual slides it down to 0.
        viewContactos.setTranslationY(-5000.0F);
    }

    // ═════════════════════════════════════════════════
    //  OPCIONES DE SALIDA / FOOTER
    // ═════════════════════════════════════════════════

    /** Oculta el panel de opciones de salida. */
    private void ocultarOpcionesSalida() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideSoftKeyboard();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    /** Reposiciona la cámara del mapa en la ubicación actual. */
    private void posicionarUbicacion(Location location) {
        // The origin coordinates are set before the camera moves; the camera target is then
        // geocoded into the origin address.
        servicioDetalle.getMOrigen().setLatitud(location.getLatitude());
        servicioDetalle.getMOrigen().setLongitud(location.getLongitude());
        try {
            LocationUtils.setCurrentLocation(location);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(15.0F).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            searchPlacesAt(position);
        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subPosicionarUbicacion>: " + e.getMessage());
        }
    }

    /** Guarda la dirección de salida desde el EditText y actualiza la vista. */
    private void guardarDireccionSalida() {
        String direccion = edtSalida.getText().toString().trim();
        servicioDetalle.setDirOrigenNumero(direccion);
        txvSalida.setText(direccion);
        ocultarOpcionesSalida();
    }

    /** Muestra el contacto seleccionado y lo asigna al servicio. */
    private void mostrarContacto(BeanContacto item) {
        // setDefaults runs before the name and phone are copied into the service.
        item.setDefaults();
        servicioDetalle.setClienteCargo(item.getNombre());
        servicioDetalle.setNumeroContacto(item.getTelefono());

        txvNombreContacto.setText(item.getNombre());
        Bitmap bitPhoto = item.getFotoBitmap();
        if (bitPhoto != null) {
            imgPhotoContacto.setImageBitmap(bitPhoto);
        } else {
            // Without a bitmap, the photo is loaded from the phone's contact with this id, with a
            // placeholder while loading and on error.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getId());
            Glide.with(context).load(uri) // Uri of the picture
                    .error(R.drawable.vector_client_holder)
                    .placeholder(R.drawable.vector_client_holder)
                    .into(imgPhotoContacto);
        }
    }

    /**
     * Sends state 10 for the service id saved when the search began, notifying the driver but not
     * the client (process 101). An empty id shows a toast; a non-numeric one throws and is only
     * logged.
     */
    private void anularServicio() {
        try {

            String idService = PreferencesUtils.getSharedValue(context, "prefkey_IdServicio");
            if (!idService.isEmpty()) {
                int idServicio = Integer.parseInt(idService);
                BeanEstadoServicio bean = new BeanEstadoServicio();
                bean.setIdServicio(idServicio);
                bean.setEstado(10);
                bean.setMotivoCancelacion("");
                bean.setIdMotivoCancelacion(0);
                bean.setNotificarConductor(true);
                bean.setNotificarCliente(false);

                String json = BeanMapper.toJson(bean);
                ClienteSoapService httpObtenerEstadoServicio = new ClienteSoapService(this, 101);
                httpObtenerEstadoServicio.anularServicio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
            } else {
                ToastUtils.show(this, getString(R.string.mp_act_search_conductor_no_datos));
            }

        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }

    /** Muestra el panel para escribir la dirección de origen. */
    private void mostrarOpcionesSinDireccion() {
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);

        edtSinDireccion.requestFocus();
        edtSinDireccion.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The field starts empty each time the card opens.
        edtSinDireccion.setText("");
        edtSinDireccion.setSelection(edtSinDireccion.getText().toString().length());
    }

    private void ocultarOpcionesSinDireccion() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideSoftKeyboard();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    /**
     * Only the address text changes; the origin coordinates stay those of the camera target.
     */
    private void guardarDireccionSinDireccion() {
        String direccion = edtSinDireccion.getText().toString().trim();
        servicioDetalle.getMOrigen().setDireccion(direccion);
        txvDirectionsOrigen.setText(direccion);
        ocultarOpcionesSinDireccion();
    }

    // ═════════════════════════════════════════════════
    //  CALIFICACIÓN
    // ═════════════════════════════════════════════════

    /** Envía la calificación del conductor al servidor. */
    private void enviarCalificacion() {
        try {
            BeanServicioCalif bean = new BeanServicioCalif();
            bean.setIdServicio(servicioEnCurso.getIdServicio());
            bean.setObservacion(edtNota.getText().toString());
            bean.setEstrellas(ratingBar.getRating());

            String json = BeanMapper.toJson(bean);
            String TAG = getClass().getSimpleName();
            Log.i(TAG, "JSON:" + json);

            // Process 77: onMessageDismissed then dismisses the rating dialog and clears the saved
            // service, whatever the result code.
            CalificarConductorTask httpCalifConductor = new CalificarConductorTask(this, bean, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 77);
            httpCalifConductor.start();
        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subHttpCalifConductor>: " + e.getMessage());
        }
    }

    /**
     * Runs after a successful logout. With local data deleted, offer and counter-offer modes go to
     * login; other modes stay on this screen.
     */
    private void eliminarPerfil() {
        if (borrarDatosLocales()) {
            if (ConfigUtils.isModoContraoferta(context) ||
                    ConfigUtils.isModoOferta(context)) {
                Intent newIntent = new Intent(context, ActLogin.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                finish();
            }
        } else {
            ToastUtils.show(this, getString(R.string.mp_editar_perfil_not_delete_data));
        }
    }

    /**
     * Sends the current user as a logout request (process 2).
     */
    private void enviarEditarPerfil() {
        try {

            BeanClienteUsuario bean = getClienteUsuario();
            String json = BeanMapper.toJson(bean);
            ClienteSoapService httpEditarPerfil = new ClienteSoapService(this, 2);
            httpEditarPerfil.cerrarSession(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);

        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subHttpEditarPerfil>: " + e.getMessage());
        }
    }

    /**
     * Fills the service from the user, payment type, cost center and current date, decides the
     * offer flag, copies the points and sends it (process 10). Step 1 shows before the send, and
     * an error answer brings step 3.
     */
    private void guardarServicio() {
        try {
            Log.v("XXX", "subHttpGuardarServicio_Ex2");
            servicioDetalle.setReferencia("");
            servicioDetalle.setReferenciaDestino("");
            servicioDetalle.setIdCliente(getClienteUsuario().getIdCliente());
            servicioDetalle.setIdEmpresa(getClienteUsuario().getIdEmpresa());
            int idTarifa = getTipoPagoSeleccionado().getIdTipoPago();
            servicioDetalle.setIdTipoPago(idTarifa);
            // The payment token is kept only for payment type 7.
            if (idTarifa != 7) {
                servicioDetalle.setIdToken("");
            }
            // The service type the passenger chose.
            servicioDetalle.setTipoServicio(driverIconRes);
            Log.e("problema1", "subHttpGuardarServicio_Ex2: " + servicioDetalle);
            servicioDetalle.setCentroCostoCodigo(this.centroCostoCodigo);
            servicioDetalle.setIdCentroCosto(this.idCentroCosto);
            servicioDetalle.setDtfechaServicio(DateUtils.currentDateTime());
            // A date string of 20 or more characters is cut to its first 19.
            if (servicioDetalle.getDtfechaServicio().length() >= 20) {
                servicioDetalle.setDtfechaServicio(servicioDetalle.getDtfechaServicio().substring(0, 19));
            }
            servicioDetalle.setTelefono(ApplicationClass.getInstance().getUsuario().getCelular().replace(" ", ""));
            servicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getUsuario().getEmail());
            servicioDetalle.setModoReserva(ConfigEmpresa.MODO_RESERVA);
            servicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getUsuario().getEmail());
            servicioDetalle.setPinSeguridad(ApplicationClass.getInstance().getUsuario().getPinSeguridad());
            boolean ofertable = servicioDetalle.getIdTipoPago() != 1;
            String TAG = "BeanservicioDetalle";
            Log.e(TAG, String.valueOf(servicioDetalle.getIdTipoPago()));
            TAG = "BeanservicioDetalle";
            Log.e(TAG, String.valueOf(1));
            // Suggested fare from the last editable fare response, 0 while none exists.
            double p = tarifa != null ? tarifa.getMonto() : 0.0;
            // In offer mode, every payment type except 1 makes an offer.
            if (ConfigUtils.isModoOferta(context)) {
                if (ofertable) {
                    servicioDetalle.setOferta(true);
                    TAG = "BeanservicioDetalle";
                    Log.e(TAG, "true");
                } else {
                    servicioDetalle.setOferta(false);
                    TAG = "BeanservicioDetalle";
                    Log.e(TAG, "false");
                }
            }
            // In counter-offer mode an offer is made only when the offered total is below the
            // suggested fare: suggested 12 and offered 10 gives true, offered 12 gives false. This
            // check runs last, so it decides when both modes are on; with neither mode, the flag
            // keeps its earlier value.
            if (ConfigUtils.isModoContraoferta(context)) {
                if (ofertable) {
                    if (servicioDetalle.getTotalOfertado() >= p) {
                        servicioDetalle.setOferta(false);
                    } else {
                        servicioDetalle.setOferta(true);
                    }
                } else {
                    servicioDetalle.setOferta(false);
                }
            }
            // The origin and destination fields must be current before the JSON is built.
            copyPointsToServicio();
            String json = BeanMapper.toJson(servicioDetalle);
            showServiceStep(1);

            ClienteSoapService httpGuardarServicio = new ClienteSoapService(context, 10);
            httpGuardarServicio.guardarServicio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, false);
        } catch (Exception e) {
            String TAG2 = getClass().getSimpleName();
            Log.e(TAG2, "Error <subHttpGuardarServicio_Ex2>: " + e.getMessage());
        }
    }

    /** Muestra el panel de edición de dirección de salida. */
    private void mostrarOpcionesSalida() {
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);

        edtSalida.requestFocus();
        edtSalida.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        edtSalida.setText(servicioDetalle.getDirOrigenNumero());
        edtSalida.setSelection(edtSalida.getText().toString().length());
    }

    /**
     * Drops the decimal part only for whole amounts: 12.0 gives "12" and 12.5 gives "12.5". Other
     * amounts show at most two decimals, so a discounted 3.6999999999999993 gives "3.7". Values
     * outside the long range, such as 1e20, fail the equality check because the cast saturates,
     * and print as "1.0E20".
     */
    private String formatearMonto(double monto) {
        long wholeNumber = (long) monto;
        if (monto == wholeNumber) {
            return String.format("%d", wholeNumber);
        } else {
            return NumberUtils.roundToString(monto, 2);
        }
    }

    /**
     * Asks for a location banner (process 99); success shows it and any error hides it.
     */
    private void solicitarBanner(double lat , double lng) {
        BeanBannerRequest bean = new BeanBannerRequest();
        bean.setIdCliente(getClienteUsuario().getIdCliente());
        bean.setIdEmpresa(getClienteUsuario().getIdEmpresa());
        bean.setLatitud(lat);
        bean.setLongitud(lng);
        FetchBannerTask httpBanner = new FetchBannerTask(this, bean, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 99);
        httpBanner.start();
    }

    /**
     * Closes the card like the other close methods but leaves the keyboard as it is.
     */
    private void ocultarOpcionesFooter() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    /**
     * Fills the drawer's name and email from the logged-in user.
     */
    private void checkServiceStatus() {
        txvEmail.setText(ApplicationClass.getInstance().getUsuario().getEmail());
        txvNombre.setText(ApplicationClass.getInstance().getUsuario().getNombreCompleto());

    }

    /** Carga los destinos (todos los puntos menos el origen) en su RecyclerView. */
    private void actualizarDestinos() {
        // Copying the list lets index 0, the origin, be removed without touching the service.
        ArrayList destinos = new ArrayList<>(servicioDetalle.getLstPuntos());
        destinos.remove(0);
        if (destinoAdapter == null) {
            destinoAdapter = new DestinationAdapter(destinos, new PointListener() {
                @Override
                public void isEmpty() {
                    ActServiceCreate322.onDestinosVacios(ActServiceCreate322.this);
                }
            });
            rcvDestino.setAdapter(destinoAdapter);
            return;
        }
        destinoAdapter.setItems(destinos);
    }

    /** Muestra en el marcador el tiempo del conductor más cercano o que no hay conductores. */
    private void mostrarTiempoConductor(List conductores, boolean filtrar) {
        if (conductores != null && !conductores.isEmpty()) {
            // "0" shows the no-driver view, a number shows the minutes, and "..." fails parseInt
            // and is shown as text. An empty or null list also shows the no-driver view.
            String tiempo = calcularMinutosLlegada(conductores, filtrar);
            try {
                if (Integer.parseInt(tiempo) == 0) {
                    lytMarkerNoDriver.setVisibility(View.VISIBLE);
                    lytMarkerTime.setVisibility(View.GONE);
                    viewProgress.setVisibility(View.GONE);
                    viewTimeDriver.setVisibility(View.GONE);
                    return;
                }
                lytMarkerNoDriver.setVisibility(View.GONE);
                lytMarkerTime.setVisibility(View.VISIBLE);
                viewProgress.setVisibility(View.GONE);
                viewTimeDriver.setVisibility(View.GONE);
                txvMarkerTime.setText(tiempo);
                return;
            } catch (Exception e) {
                // Un tiempo no numérico se muestra tal cual
                lytMarkerNoDriver.setVisibility(View.GONE);
                lytMarkerTime.setVisibility(View.VISIBLE);
                viewProgress.setVisibility(View.GONE);
                viewTimeDriver.setVisibility(View.GONE);
                txvMarkerTime.setText(tiempo);
                return;
            }
        }
        lytMarkerNoDriver.setVisibility(View.VISIBLE);
        lytMarkerTime.setVisibility(View.GONE);
        viewProgress.setVisibility(View.GONE);
        viewTimeDriver.setVisibility(View.GONE);
    }

    /**
     * Sets the price field's lock and esVisible from the payment type, then returns when there is
     * no destination. Type 1 asks the server fare; other types use the formula task when enabled;
     * both answer as process 3. With neither, a BeanTarifa of 6.0 goes straight to showTarifa.
     */
    private void solicitarPrecio() {
        Log.v("XXX", "subHttpSolicitarPrecio");
        int idTipoPago = getTipoPagoSeleccionado().getIdTipoPago();
        if (idTipoPago != 1) {
            Log.i("XXX", "ENTRAAQUI");
            esVisible = false;
            edtPrecio.setEnabled(true);
        } else {
            Log.i("XXX", "ENTRAAQUITAMBIEN");
            esVisible = true;
            edtPrecio.setEnabled(false);
        }
        if (servicioDetalle.isMDestinoEmpty()) {
            return;
        }
        try {
            servicioDetalle.setIdTipoPago(idTipoPago);
            servicioDetalle.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
            servicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getUsuario().getIdEmpresa());
            servicioDetalle.setTipoServicio(this.driverIconRes);
            copyPointsToServicio();
            String json = BeanMapper.toJson(servicioDetalle);
            Log.i("Solicitar Precio Marco", "JSON:" + json);
            ServerConfig.noOp(context);
            int isTarifa = servicioDetalle.getIdTipoPago();
            if (isTarifa == 1) {
                ClienteSoapService httpSolicitarPrecio = new ClienteSoapService(this, 3);
                httpSolicitarPrecio.solicitarPrecioWithFlag(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, esVisible);
                return;
            } else if (AppSettings.isPriceRequestEnabled(context)) {
                PriceRequestTask httpSolicitarPrecioFormula = new PriceRequestTask(this, servicioDetalle, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 3);
                httpSolicitarPrecioFormula.start();
                Log.v("XXX", "Entrando al HttpSolicitarPrecioFormula");
                return;
            } else {
                BeanTarifa b = new BeanTarifa();
                b.setMonto(6.0);
                showTarifa(b);
                return;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName() , "Error <subHttpSolicitarPrecio>: " + e.getMessage());
            return;
        }
    }

    /**
     * Opens the raise-to-minimum card (step 6) without the footer buttons; its own cancel and
     * raise buttons close it.
     */
    private void mostrarOpcionesFooter() {
        viewOpcionesFooter.setVisibility(View.GONE);
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);
    }

    /** Registra el BroadcastReceiver para eventos de oferta y servicio. */
    private void registrarReceptor(boolean isMostrarContador) {
        // A receiver left from an earlier search is unregistered before the new one is created.
        if (configReceiver != null) {
            unregisterConfigReceiver();
        }
        configReceiver = new ConfigReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.mostrarcontador");
        filter.addAction("action.gotoserviciocurso");
        filter.addAction("action.backtosolicitarservicio");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        registerReceiver(configReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        if (isMostrarContador) {
            startListenerOfertas(0, "");
            return;
        }
        startService(new Intent(this.context, SrvListenerV2.class));
    }

    /** Verifica si el servicio actual ya terminó en el servidor. */
    private void verificarTerminoServicio() {
        try {
            BeanVerificarTerminoServicio bean = new BeanVerificarTerminoServicio();
            bean.setIdServicio(servicioEnCurso.getIdServicio());
            bean.setIdConductor(servicioEnCurso.getIdConductor());

            String json = BeanMapper.toJson(bean);
            // Process 1; validarRespuestaVerificacion or mostrarErrorEnvio handles the answer.
            ClienteSoapService httpVerificarEstadoServicio = new ClienteSoapService(this, 1);
            httpVerificarEstadoServicio.verificarEstadoServicio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);

        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    /**
     * The list must hold BeanTracking objects; ids are compared with equals.
     */
    private boolean existeConductor(List list, String fromConductorId) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((BeanTracking) it.next()).getIdConductor().equals(fromConductorId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the payment types from the database again; returns -1 when the id is absent.
     */
    private int indexOfTipoPago(int idTipoPago) {
        List<BeanTipoPago> listTipoPago = new AppDao(context).getPaymentTypes();
        for (int index = 0; index < listTipoPago.size(); index++) {
            if (listTipoPago.get(index).getIdTipoPago() == idTipoPago) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Despite its name, selects the service type at this position.
     */
    static void actualizarEstado(ActServiceCreate322 activity, int estado) {
        activity.selectTipoServicio(estado);
    }

    /**
     * Runs the validarYContinuar chain.
     */
    static void refrescarVista(ActServiceCreate322 activity) {
        activity.validarYContinuar();
    }

    /**
     * Sets the fixed price from text; "" clears it.
     */
    static void actualizarDatosServicio(ActServiceCreate322 activity, String texto) {
        activity.showFixedPrice(texto);
    }

    /**
     * Shows an amount as the offered total.
     */
    static void actualizarTarifa(ActServiceCreate322 activity, double monto) {
        activity.mostrarTarifaOfertada(monto);
    }

    /**
     * Opens the cancel-confirmation dialog.
     */
    static void actualizarDatosServicioCurso(ActServiceCreate322 activity) {
        activity.showCancelDialog();
    }

    static void actualizarEstadoPrecio(ActServiceCreate322 activity, boolean cargando) {
        activity.setCargando(cargando);
    }

    /**
     * Also runs the validarYContinuar chain.
     */
    static void actualizarDatosPerfil(ActServiceCreate322 activity) {
        activity.validarYContinuar();
    }

    static void ocultarContactos(ActServiceCreate322 activity) {
        activity.hideContactoSeleccionado();
    }

    /**
     * Opens the service-progress screen.
     */
    static void goToServicioCurso(ActServiceCreate322 activity) {
        activity.goToHomeActivity();
    }

    static void anularServicioExterno(ActServiceCreate322 activity) {
        activity.anularServicio();
    }

    /**
     * The last stop was deleted from the destinations list: the service goes back to one empty
     * destination, its price is cleared and the options card closes.
     */
    static void onDestinosVacios(ActServiceCreate322 activity) {
        BeanPunto destino = new BeanPunto();
        destino.setDefaults();
        ArrayList destinos = new ArrayList();
        destinos.add(destino);
        activity.servicioDetalle.setMDestinos(destinos);
        activity.updateDestinoView(destino);
        // An empty price zeroes both totals and dims the price item.
        activity.showFixedPrice("");
        activity.resetOpciones();
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // BÚSQUEDA DE UBICACIONES
    // ══════════════════════════════════════════════════════════════════════════════
    private void openLocationPicker(String address, SearchType searchType) {
        mostrarContactos = false;
        Intent intent = new Intent(context, ActSearchPlace.class);
        intent.putExtra("valueAddress", address);
        intent.putExtra("EXTRA_KEY_SEARCH_TYPE", searchType);
        // Se envía el punto actual para que el buscador parta de él
        switch (searchType) {
            case UBICAR_ORIGEN:
                intent.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(servicioDetalle.getMOrigen()));
                break;
            case UBICAR_DESTINO:
                // Point 1 is the first destination; point 0 is the origin.
                intent.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(servicioDetalle.getPunto(1)));
                break;
            default:
                break;
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Forwards to the rating check.
     */
    static void callEvaluarEstado(ActServiceCreate322 create) {
        create.verificarConexionServicio();
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // MÉTODOS AUXILIARES DE UI
    // ══════════════════════════════════════════════════════════════════════════════
    /**
     * Vuelve a pintar en pantalla los datos del servicio actual:
     * destino, precio, tipo de pago, comentario, salida, tarifa ofertada y promoción.
     */
    private void recrearDatos() {
        Log.i("XXX", "recrearDatos");
        // codigoCentro takes the saved service id.
        codigoCentro = PreferencesUtils.getSharedValue(getContext(), "prefkey_IdServicio");
        // Actualizar UI principal
        updateDestinoView(servicioDetalle.getMDestino());
        txvDirectionsOrigen.setText(servicioDetalle.getMOrigen().getDireccion());

        // Actualizar vista de precio
        asbc_txvPrecio.setText(String.format("%s - %s", formatearMonto(servicioDetalle.getTotalServicio()), getTipoPagoSeleccionado().getDescripcion()));
        if (adapterTipoPago != null) {
            // The payment list is pointed at the service's payment type.
            adapterTipoPago.selectedPosition = indexOfTipoPago(servicioDetalle.getIdTipoPago());
            adapterTipoPago.notifyDataSetChanged();
            configurarTipoPago(adapterTipoPago.getSelectedItem().getIdTipoPago());
        }
        // An offered 12 on a total of 10 gives 2.
        ajusteOferta = servicioDetalle.getTotalOfertado() - servicioDetalle.getTotalServicio();
        cambiarOpacidad(viewPrecioItem, true);
        txvComentario.setText(servicioDetalle.getObservacion());
        formatearMonto(servicioDetalle.getTotalServicio());
        // With montoOfertado at 0 or below, the sum does not exceed the total, so the decrease and
        // raise buttons are disabled.
        double numero = servicioDetalle.getTotalServicio() + montoOfertado;
        double numeroMin = servicioDetalle.getTotalServicio();
        if (numero <= numeroMin) {
            btnTarifaOfertaDisminuir.setEnabled(false);
            btnTarifaOfertaDisminuir.setAlpha(0.5f);
            btnAumentarTarifa.setEnabled(false);

        } else {
            btnTarifaOfertaDisminuir.setEnabled(true);
            btnTarifaOfertaDisminuir.setAlpha(1f);
        }
        txvSalida.setText(servicioDetalle.getDirOrigenNumero());
        mostrarTarifaOfertada(servicioDetalle.getTotalOfertado());
        // Precio con promoción si corresponde
        if (servicioDetalle.getPromocion() != null) {
            aplicarPromocion(servicioDetalle.getPromocion().getValorPromocion(), servicioDetalle.getPromocion().getI057_ModalidadPromocion());
        }
    }

    // Muestra en el menú lateral la foto de perfil guardada localmente
    private void startLocationUpdates() {
        Bitmap loadBitmap = ImageUtils.loadBitmap(ImageUtils.getImagePath(context, ImageUtils.PHOTO_PREFIX + getClienteUsuario().getIdCliente()));
        // Without a stored photo the drawer keeps its current image.
        if (loadBitmap != null) {
            imvFotoPerfil.setImageBitmap(loadBitmap);
        }
    }

    static void callVerificarEstadoServicio(ActServiceCreate322 create) {
        create.verificarEstadoServicio();
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // MÉTODOS DE SELECCIÓN DE TIPOS DE SERVICIOS
    // ══════════════════════════════════════════════════════════════════════════════
    @SuppressLint("InflateParams")
    private void selectTipoServicio(int index) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_tipo_servicio_create, null);
        BeanTipoServicio bean = (BeanTipoServicio) new TipoServicioDao(this).listTipoServicios().get(index);

        dialogAction = bean.getIdTipoServicio();
        driverIconRes = dialogAction;
        Log.e("idservicioseleccionado", "otros" + dialogAction);

    }

    /**
     * Writes the geocoded place into the origin with accents fixed, then shows it;
     * updateOriginAddress also asks for a banner and a fare.
     */
    private void applyOriginPlace(BeanLocationPlaces places) {
        String address = passText(places.getAddress());
        places.setmAddress(address);
        String addressTemp = TextUtils2.fixAccents(places.getAddress());
        String addressDescTemp = TextUtils2.fixAccents(places.getAddressDesc());
        double lat = places.getLatitude();
        double lng = places.getLongitude();
        servicioDetalle.setMOrigenDireccion(addressTemp);
        servicioDetalle.setMOrigenDistrito(addressDescTemp);
        servicioDetalle.setMOrigenLatitud(lat);
        servicioDetalle.setMOrigenLongitud(lng);
        this.updateOriginAddress(addressTemp, lat, lng);
    }

    /**
     * Animates the camera to the last known location.
     */
    static void callRecargarUbicacionActual(ActServiceCreate322 create) {
        create.centerOnMyPosition();
    }

    // Centra la cámara del mapa en el origen del servicio
    private void subPosicionarOrigen() {
        try {
            LatLng latLng = new LatLng(servicioDetalle.getMOrigen().getLatitud(), servicioDetalle.getMOrigen().getLongitud());
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(15.0f).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subPosicionarOrigen>: " + e.getMessage());
        }
    }

    /**
     * Asks for a banner at the camera target.
     */
    static void callActualizarBannerYTexto(ActServiceCreate322 create) {
        create.solicitarBanner(create.getCameraTarget().latitude, create.getCameraTarget().longitude);
    }
    static void mostrarOpciones(ActServiceCreate322 create, int opcion) {
        create.openDestinationStep(opcion);
    }

    static void guardarSalida(ActServiceCreate322 create) {
        create.guardarDireccionSalida();
    }

    static void guardarPrecio(ActServiceCreate322 create) {
        create.validateAndConfirmPrecio();
    }

    /**
     * Despite its name, commits the edited destinations and asks for a fare.
     */
    static void guardarIndicacion(ActServiceCreate322 create) {
        create.loadDestinos();
    }

    static void guardarComentario(ActServiceCreate322 create) {
        create.saveComentario();
    }

    static void guardarSinDireccion(ActServiceCreate322 create) {
        create.guardarDireccionSinDireccion();
    }

    /**
     * The side menu's services-in-progress entry follows the service state read at set-up: it is
     * dimmed and does not take taps while the state is false. Closing the drawer passes false.
     */
    private void aplicarEstadoServicio(Boolean estado) {
        // null and true enable the entry; only false disables it.
        boolean habilitado = estado == null || estado;
        dMenuButtonServicioCurso.setEnabled(habilitado);
        cambiarOpacidad(dMenuButtonServicioCurso, habilitado);
    }


    // ══════════════════════════════════════════════════════════════════════════════
    // INICIALIZACIÓN Y CONFIGURACIÓN
    // ══════════════════════════════════════════════════════════════════════════════
    /**
     * Configura la tarifa mínima, los listeners de las tarjetas de opciones,
     * el mapa, el menú lateral y el estado inicial de la pantalla.
     */
    private void setupTarifaViews() {
        String miTarifa = AppSettings.getMinimumFare(context);
        Log.e("tarifa", miTarifa);
        txvTarifaMinima_dialog_big.setText(miTarifa);
        txvTarifaMinima_.setText(miTarifa);

        BeanTarifa tarifa = new BeanTarifa();
        formatearMonto(tarifa.getMonto());
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarOpcionesFooter();
            }
        });
        btnAumentar.setText(String.format("%s %s %s", getString(R.string.str_asd_elevar_a), getString(R.string.ms_money_nomenclatura), miTarifa));
        // Raises the price to the minimum: "12" in txvTarifaMinima_ becomes 12.0, is formatted
        // back to "12" and set as the fixed price, and validarYContinuar runs again, now past the
        // minimum check.
        btnAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarOpcionesFooter();
                BeanTarifa tarifa = new BeanTarifa();
                double costo_tarifa = Double.parseDouble(txvTarifaMinima_.getText().toString());
                String opcionElegida = obtenerMontoFormateado(ActServiceCreate322.this, costo_tarifa);
                actualizarDatosServicio(ActServiceCreate322.this, opcionElegida);
                refrescarVista(ActServiceCreate322.this);
            }
        });
        viewPrecioItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Con el tipo de pago 1 se necesita un destino antes de indicar el precio
                if (getAdapterTipoPago(ActServiceCreate322.this).getSelectedItem().getIdTipoPago() == 1 && getServicioDetalle(ActServiceCreate322.this).isMDestinoEmpty()) {
                    Dialogs.showBottomMessageWithPositive(context, "Para continuar ingrese su destino.", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lytDirectionsDestino.performClick();
                        }
                    });
                    return;
                }

                mostrarOpciones(ActServiceCreate322.this, 2);
            }
        });
        viewSalidaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarOpciones(ActServiceCreate322.this, 1);
            }
        });
        viewComentarioItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarOpciones(ActServiceCreate322.this, 4);
            }
        });

        // First block: with minimum-fare validation on, Enter or Done either warns about a price
        // below the minimum or runs the save for the open card's tag. Second block: with direct
        // sending on, every editor action runs the save for the tag, apart from what the first
        // block did.
        edtPrecio.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (ConfigUtils.isValidarTarifaMinima(context)) {
                        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                            int value = Integer.parseInt(edtPrecio.getText().toString());
                            String tarifaMinimaTexto = AppSettings.getMinimumFare(context);
                            int tarifaMinima = Integer.parseInt(tarifaMinimaTexto);
                            if (tarifaMinima - 1 >= value) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActServiceCreate322.this);
                                builder.setMessage("Tarifa mínima COP " + tarifaMinima).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                // Opción seleccionada (tag almacenado en la tarjeta de opciones)
                                int opcionElegida = Integer.parseInt(String.valueOf(viewOpcionesCard.getTag()).trim());
                                switch (opcionElegida) {
                                    case 1: {
                                        Log.e("vista1", "onEditorAction: ");
                                        guardarSalida(ActServiceCreate322.this);
                                        break;
                                    }

                                    case 2: {
                                        Log.e("vista2", "onEditorAction: ");
                                        guardarPrecio(ActServiceCreate322.this);
                                        break;
                                    }

                                    case 3: {
                                        Log.e("vista3", "onEditorAction: ");
                                        guardarIndicacion(ActServiceCreate322.this);
                                        break;
                                    }
                                    case 4: {
                                        Log.e("vista4", "onEditorAction: ");
                                        guardarComentario(ActServiceCreate322.this);
                                        break;
                                    }
                                    case 5: {
                                        Log.e("vista5", "onEditorAction: ");
                                        guardarSinDireccion(ActServiceCreate322.this);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (ConfigUtils.isEnvioDirecto(context)) {
                        int opcionElegida = Integer.parseInt(String.valueOf(viewOpcionesCard.getTag()).trim());
                        switch (opcionElegida) {
                            case 1: {
                                guardarSalida(ActServiceCreate322.this);
                                break;
                            }

                            case 2: {
                                guardarPrecio(ActServiceCreate322.this);
                                break;
                            }

                            case 3: {
                                guardarIndicacion(ActServiceCreate322.this);
                                break;
                            }
                            case 4: {
                                guardarComentario(ActServiceCreate322.this);
                                break;
                            }
                            case 5: {
                                guardarSinDireccion(ActServiceCreate322.this);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    String tarifaMinimaTexto = txvTarifaMinima_dialog_big.getText().toString();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActServiceCreate322.this);
                    builder.setMessage("Tarifa mínima COP " + tarifaMinimaTexto).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });

        edtSalida.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    guardarSalida(ActServiceCreate322.this);
                }
                return false;
            }
        });

        edtSinDireccion.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    guardarSinDireccion(ActServiceCreate322.this);
                }
                return false;
            }
        });

        edtComentario.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    guardarComentario(ActServiceCreate322.this);
                }
                return false;
            }
        });

        viewOpcionesBtnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Obtener la opción seleccionada (tag almacenado en la tarjeta de opciones)
                int opcionElegida = Integer.parseInt(String.valueOf(viewOpcionesCard.getTag()).trim());

                // Tag 6 has no case here; the raise-to-minimum card closes through its own cancel
                // button.
                switch (opcionElegida) {
                    case 1:
                        ocultarOpcionesSalida();
                        break;

                    case 2:
                        hideOpcionesMain();
                        break;
                    case 3:
                        resetOpciones();
                        break;
                    case 4:
                        resetOpcionesView();
                        break;
                    case 5:
                        ocultarOpcionesSinDireccion();
                        break;
                }
            }
        });
        // The price save can throw NumberFormatException, which is printed and leaves the card
        // open.
        viewOpcionesBtnTerminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Obtener la opción seleccionada (tag almacenado en la tarjeta de opciones)
                    int opcionElegida = Integer.parseInt(String.valueOf(viewOpcionesCard.getTag()).trim());

                    switch (opcionElegida) {
                        case 1:
                            guardarSalida(ActServiceCreate322.this);
                            break;

                        case 2:
                            guardarPrecio(ActServiceCreate322.this);
                            break;
                        case 3:
                            guardarIndicacion(ActServiceCreate322.this);
                            break;
                        case 4:
                            guardarComentario(ActServiceCreate322.this);
                            break;
                        case 5:
                            guardarSinDireccion(ActServiceCreate322.this);
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // The first service type becomes the default, so the list must not be empty.
        listaOfertas = new TipoServicioDao(this).listTipoServicios();
        idTipoServicio = ((BeanTipoServicio) listaOfertas.get(0)).getIdTipoServicio();
        selectTipoServicio(0);
        pulsatorLoading.start();
        initContactos();
        // The map view receives onCreate before the asynchronous map request; onMapReady gets the
        // result.
        mapFragment.onCreate(getIntent().getExtras());
        mapFragment.getMapAsync(this);

        // The developer menu stays only when the instance name contains "desarrollo".
        if (!ServerConfig.getInstanceName(context).toLowerCase().contains("desarrollo")) {
            findViewById(R.id.main_lyt_menu_developer).setVisibility(View.GONE);
        }

        dlyMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing always disables the side menu's services-in-progress entry, and opening
                // re-enables it only when the service state read at set-up allows.
                aplicarEstadoServicio(false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                aplicarEstadoServicio(estadoServicio);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });

        imbDrawer.setOnClickListener(this);
        dMenuButtonServicioCurso.setOnClickListener(this);
        dMenuButtonMetodoPago.setOnClickListener(this);
        dMenuButtonHistorialServ.setOnClickListener(this);
        dMenuButtonReservas.setOnClickListener(this);
        dMenuButtonPromociones.setOnClickListener(this);
        viewPromocion.setOnClickListener(this);
        dMenuButtonVuelos.setOnClickListener(this);
        imvFotoPerfil.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        fabCentroCosto.setOnClickListener(this);
        imbPositionActual.setOnClickListener(this);
        lytDirectionsDestino.setOnClickListener(this);
        lytDirectionsDestinoADD.setOnClickListener(this);
        lytDirectionsOrigen.setOnClickListener(this);
        txvVersionApp.setText("36.3.3");
        btnCerrarSesion.setOnClickListener(this);
        btnLlamar.setOnClickListener(this);
        imbDrawer.setImageResource(R.drawable.vector_ic_menu);
        // Read once here; the drawer listener reuses it on each open.
        estadoServicio = ActivityHelper.isHappyTaxiGroup(this);

        aplicarEstadoServicio(estadoServicio);
        String photoPath = ImageUtils.getImagePath(context, ImageUtils.PHOTO_PREFIX + getClienteUsuario().getIdCliente());
        // Downloads the profile photo (process 7) only when no local file exists.
        if (!new File(photoPath).exists())
            descargarFotoPerfil();
        startLocationUpdates();
        rcvDestino.setLayoutManager(new LinearLayoutManager(this));
        initTipoPagoList();
        configurarOfertas();
        if (AppSettings.isPromotionMenuShown(this)) {
            viewPromocion.setVisibility(View.VISIBLE);
            dMenuButtonPromociones.setVisibility(View.VISIBLE);
        } else {
            viewPromocion.setVisibility(View.GONE);
            dMenuButtonPromociones.setVisibility(View.GONE);
        }
        // The cost center is taken from the logged-in user before showCentroCostoDialog runs.
        idCentroCosto = ApplicationClass.getInstance().getUsuario().getIdCentroCosto();
        centroCostoCodigo = ApplicationClass.getInstance().getUsuario().getCodCentroCosto();
        // Builds the cost-center dialog without showing it.
        showCentroCostoDialog();
        viewBanner.setVisibility(View.GONE);
        // The banner scrolls as a single-line marquee without a repeat limit; a marquee runs only
        // while its view is selected.
        txvBanner.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txvBanner.setSingleLine(true);
        txvBanner.setMarqueeRepeatLimit(-1);
        txvBanner.setSelected(true);
    }
    private EditText edtAuxiliar;
    private TextView txvInfo;
    private AlertDialog alertDialog;
    /**
     * Baseline keyboard height, updated only with reported heights of 0 or less.
     */
    private int alturaTecladoInicial;
    /**
     * True while the reported keyboard height is above 0.
     */
    private boolean tecladoVisible;
    private boolean opcionActiva;
    private String textoActual;

    /**
     * Animates to the last known location at zoom 15; a missing location throws and is only
     * logged.
     */
    private void centerOnMyPosition() {
        try {
            LatLng latLng = new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15.0F).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subPosicionarUbicacion>: " + e.getMessage());
        }
    }

    static void callProcesarLugar(ActServiceCreate322 create, BeanLocationPlaces places) {
        create.applyOriginPlace(places);
    }

    @Override
    public void onGpsError(LocationHelper.LocationError source, String message) {
        ToastUtils.show(context, message);
    }

    /**
     * Shows the first destination's address, dimming it and hiding the add-stop button while it is
     * empty.
     */
    private void updateDestinoView(BeanPunto destino) {
        String direccion = destino.getDireccion();
        txvDirectionsDestino.setText(direccion);
        if (direccion.isEmpty()) {
            lytDirectionsDestinoADD.setVisibility(View.GONE);
            cambiarOpacidad(lytDirectionsDestino, false);
        } else {
            lytDirectionsDestinoADD.setVisibility(View.VISIBLE);
            cambiarOpacidad(lytDirectionsDestino, true);
        }
        // The count is points minus the origin: an origin and three stops give 4 points and show
        // 3, while a single stop hides the counter.
        int mCount = servicioDetalle.getLstPuntos().size() - 1;
        if (mCount >= 2) {
            txvDestinoContador.setText(String.valueOf(mCount));
            viewDestinoContador.setVisibility(View.VISIBLE);
        } else {
            viewDestinoContador.setVisibility(View.GONE);
        }
    }

    static Button getBtnCancelar(ActServiceCreate322 create) {
        return create.btnCancelarDialogo;
    }

    static void callSearchPlacesAt(ActServiceCreate322 create, CameraPosition position) {
        create.searchPlacesAt(position);
    }

    static Button getBtnAceptar(ActServiceCreate322 create) {
        return create.btnAceptar;
    }

    /**
     * Runs the Continue action.
     */
    static void callEjecutarAccionPrincipal(ActServiceCreate322 create) {
        create.continuarSegunTipo();
    }

    static CostCenterAdapter getAdapterCentrosCosto(ActServiceCreate322 create) {
        return create.adapterCentrosCosto;
    }

    static void callAplicarOpcion(ActServiceCreate322 create, int opcion) {
        create.openDestinationStep(opcion);
    }

    static OfferAdapter getAdapterOfertas(ActServiceCreate322 create) {
        return create.adapterOfertas;
    }

    /**
     * Repaints the screen from servicioDetalle.
     */
    static void callActualizarInterfaz(ActServiceCreate322 create) {
        create.recrearDatos();
    }

    /**
     * Every fix is stored as the current location. Only the first fix after the map is ready moves
     * the camera; fixes before onMapReady leave the flag set.
     */
    @Override
    public void onLocationChanged(Location location) {
        if(location!=null) {
            LocationUtils.setCurrentLocation(location);
            if (firstLocationPending) {
                if (googleMap != null) {
                    firstLocationPending = false;
                    posicionarUbicacion(location);
                }
            }
        }
    }
    /**
     * True while the raise-to-minimum-fare card (step 6) is on screen.
     */
    static boolean isPagoMinimoActivo(ActServiceCreate322 create) {
        return create.viewOpcionesMain.getVisibility() == View.VISIBLE
                && create.viewOpcionesTarifaMinima.getVisibility() == View.VISIBLE;
    }


    /**
     * Camera move start is ignored while the raise-to-minimum card is open; otherwise the pin
     * shows the searching state and, with cantidadOfertas 1, the driver refresh stops. Camera idle
     * clears a type-1 fare or marks a follow-up fare request for other types, restarts the refresh
     * and geocodes the new target.
     */
    private void setupMapListeners() {
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (isPagoMinimoActivo(ActServiceCreate322.this)) return;

                posicionSeleccionada = reason;
                viewTimeDriver.setVisibility(View.GONE);

                if (cantidadOfertas == 1) {
                    stopRefresh();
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
                if (isPagoMinimoActivo(ActServiceCreate322.this)) {
                    enProceso = false;
                    return;
                }

                // A new spot invalidates a type-1 fare, so the price is cleared and
                // conductorBuscado reset.
                if (getServicioDetalle(ActServiceCreate322.this).getIdTipoPago() == 1) {
                    setConductorBuscado(ActServiceCreate322.this, false);
                    actualizarDatosServicio(ActServiceCreate322.this, "");
                } else {
                    setEsOfertaDisminuir(ActServiceCreate322.this, true);
                }

                if (cantidadOfertas == 1) {
                    startRefreshing(currentMode);
                }

                CameraPosition cameraPosition = googleMap.getCameraPosition();
                if (cameraPosition != null) {
                    Log.e("txvDirectionsDestino", "setOnCameraIdleListener");
                    searchPlacesAt(cameraPosition);
                }
            }
        });
    }

    /**
     * Searches for the first destination, starting from its current text.
     */
    private void openDestinationPicker() {
        Log.v("XXX","subSearchDestino");
        openLocationPicker(txvDirectionsDestino.getText().toString(), SearchType.UBICAR_DESTINO);
    }

    /**
     * Each driver without a service gets one DriverTrackList with a marker: a new id starts a
     * track at its point, and a known id gets the point only if it moved, animating while points
     * wait beyond currentIndex. Marker visibility follows whether the driver's type list holds the
     * selected type. Exceptions are printed and logged.
     */
    public void handleGenericResponse(BeanGeneric response) {
        try {
            List drivers = new ArrayList();
            List items = response.getList();
            if (items != null && items.size() > 0) {
                driverUpdateCount++;
                for (Object obj : items) {
                    BeanTracking bean = BeanMapper.fromJson(BeanMapper.toJson(obj), BeanTracking.class);
                    drivers.add(bean);
                    // Drivers already on a service are only logged
                    if (bean.getIdServicio() > 0) {
                        Log.i(getClass().getSimpleName(), "ID_CONDUCTOR_CONSERVICIO:[" + bean.getIdConductor() + "][" + bean.getIdServicio() + "]");
                    } else {
                        DriverTrackList posDriver = getDriverTrack(bean.getIdConductor());
                        if (posDriver == null) {
                            Log.i(getClass().getSimpleName(), "posDriver:[" + posDriver + "]");
                            posDriver = new DriverTrackList();
                            posDriver.updateCount = 1;
                            posDriver.addTracking(bean);
                            posDriver.idConductor = bean.getIdConductor();
                            LatLng latLng = new LatLng(bean.getLatitud(), bean.getLongitud());
                            // agregarMarcador and the stored icon both render with the type
                            // selected at this moment.
                            posDriver.marker = agregarMarcador(latLng, driverIconRes, posDriver.idConductor);
                            posDriver.icon = crearIconoConductor();

                            if(containsIconRes(bean.getTipoServicio())) {
                                posDriver.marker.setVisible(true);
                            }else{
                                posDriver.marker.setVisible(false);
                            }

                            driverGroups.put(posDriver.idConductor, posDriver);
                        } else {
                            posDriver.updateCount++;
                            if (!isSameAsLastTracking(posDriver, bean)) {
                                posDriver.addTracking(bean);

                                if(containsIconRes(bean.getTipoServicio())) {
                                    posDriver.marker.setVisible(true);
                                }else{
                                    posDriver.marker.setVisible(false);
                                }

                            }
                            // drawDriverRoute runs only when points are queued past currentIndex.
                            // With one point and currentIndex 0 the check is 0 < 0, so the entry
                            // is just stored again.
                            if (posDriver.currentIndex < posDriver.size() - 1) {
                                drawDriverRoute(posDriver);
                            } else {
                                driverGroups.put(posDriver.idConductor, posDriver);
                            }
                        }
                    }
                }
                // Drivers missing from this response have their markers hidden.
                updateDriverMarkers(drivers);
            }
            // Runs even for an empty or null list, which shows the no-driver view.
            mostrarTiempoConductor(items, false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subGetDrivers.Exception:[" + e.getMessage() + "]");
        }
    }

    /**
     * A driver in the response gets its visibility from each stored point's type, and the last
     * point decides; a driver missing from the response is hidden.
     */
    private void updateDriverMarkers(List drivers) {
        for (Map.Entry entry : (Set<Map.Entry>)driverGroups.entrySet()) {
            String key = (String) entry.getKey();
            DriverTrackList trackList = (DriverTrackList) entry.getValue();
            if (existeConductor(drivers, key)) {
                for (BeanTracking bean : trackList) {
                    String tipoServicio = bean.getTipoServicio();
                    if(containsIconRes(tipoServicio)){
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
     * Copies the origin and destination points into the flat fields of the service detail, and
     * marks it multi-destination when it has more than one destination. Both points must be
     * non-null.
     */
    private void copyPointsToServicio() {
        BeanPunto punto = servicioDetalle.getMOrigen();
        servicioDetalle.setMultidestino(servicioDetalle.esMultiDestino());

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

    /**
     * When the base class calls onRefresh, nearby drivers are queried again.
     */
    @Override
    protected void onRefresh() {
        enviarPosicionConductor();
    }

    /**
     * Reverse-geocodes the camera target into the origin. The first resolved address also fades
     * the loading overlay over two seconds and then runs validarYContinuar.
     */
    private void searchPlacesAt(CameraPosition position) {
        LatLng latLng = position.target;

        BeanLocationPlaces data = new BeanLocationPlaces(latLng.latitude, latLng.longitude);

        try {
            // Cancel a lookup still running for an earlier camera position
            if (adapterDestino != null && adapterDestino.getState() == JobStatus.RUNNING)
                adapterDestino.cancel(true);

            adapterDestino = new AddressGeocodeTask(this, new GeocodeCallback() {
                @Override
                public void onLocationResolved(BeanLocationPlaces response) {
                    applyOriginPlace(response);
                    if (mostrarPrecio) {
                        setMostrarPrecio(ActServiceCreate322.this, false);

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
            adapterDestino.start(new CameraPosition[]{position});

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + e.getMessage() + "]");
        }
    }

    /**
     * An empty or "Unnamed Road" address shows the not-found text that validarYContinuar and
     * openOriginPicker look for. Any other address clears the departure detail when it differs
     * from the one shown, then asks for a banner and a fare.
     */
    private void updateOriginAddress(String direccion, double latitud, double longitud) {
        pre_serv_txv_dir_origen_buscando.setVisibility(View.GONE);
        if (direccion.trim().isEmpty() || direccion.equalsIgnoreCase("Unnamed Road")) {

            txvDirectionsOrigen.setText(R.string.mp_act_search_place_direccion_no_encontrada);
            cambiarOpacidad(lytDirectionsOrigen, false);
        } else {
            cambiarOpacidad(lytDirectionsOrigen, true);

            if (!direccion.contentEquals(txvDirectionsOrigen.getText())) {
                txvSalida.setText("");
                servicioDetalle.setDirOrigenNumero("");
            }

            txvDirectionsOrigen.setText(direccion);
            solicitarBanner(latitud, longitud);

            // The follow-up flag set on camera idle is consumed here.
            if (esOfertaDisminuir){
                esOfertaDisminuir = false;
                solicitarPrecio();
            }

            solicitarPrecio();
        }
    }

    /**
     * Handles the fare (process 3). Below the minimum the minimum is used: with a minimum of 10,
     * 8.5 gives "10" and 12.0 gives "12". Payment type 1 gets a fixed, locked price with any
     * promotion; other types keep the response and show the amount as the least they can offer. A
     * null response only shows a toast.
     */
    private void showTarifa(BeanTarifa response) {

        String stringTarifaMinima = AppSettings.getMinimumFare(context);

        if (response != null) {

            Log.d("BeanTarifaMarco", BeanMapper.toJson(response));
            // The cost centers are reloaded for each fare, so the FAB follows the current payment
            // type.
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

            if (esVisible) {
                conductorBuscado = true;
                showFixedPrice(stringMontoTarifa);
                if (servicioDetalle.getPromocion() != null)
                    aplicarPromocion(servicioDetalle.getPromocion().getValorPromocion(), servicioDetalle.getPromocion().getI057_ModalidadPromocion());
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

                if (servicioDetalle.getIdTipoPago() == 1) {
                    price_recommendedLayout.setVisibility(View.GONE);
                } else {
                    if (AppSettings.isParkingRecommendedHidden(context)) {
                        price_recommendedLayout.setVisibility(View.GONE);
                    } else {
                        price_recommendedLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            ToastUtils.show(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    /**
     * The not-found text is sent as an empty search.
     */
    private void openOriginPicker() {

        Log.v("XXX","subSearchOrigen");
        String direccion = txvDirectionsOrigen.getText().toString();

        if (direccion.equalsIgnoreCase(getString(R.string.mp_act_search_place_direccion_no_encontrada)))
            direccion = "";

        openLocationPicker(direccion, SearchType.UBICAR_ORIGEN);
    }

    /**
     * Feeds request 5 with the no-response extra through onActivityResult, which returns to step 3
     * and shows the search error, then stops listening.
     */
    public void backToRequestService() {

        try {
            Intent mIntent = new Intent();
            mIntent.putExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            onActivityResult(5, Activity.RESULT_OK, mIntent);

            unregisterConfigReceiver();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    /**
     * Feeds request 5 with the cancelled extra, which returns the screen to step 3; the activity
     * itself stays open.
     */
    public void finishWithCancelled() {
        Intent mIntent = new Intent();
        mIntent.putExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        onActivityResult(5, Activity.RESULT_OK, mIntent);
        unregisterConfigReceiver();
    }

    /**
     * Asks for the user's photo (process 7); guardarFotoPerfil stores it.
     */
    public void descargarFotoPerfil() {
        BeanClienteUsuario usuario = getClienteUsuario();
        BeanFotoPerfil fotoPerfil = new BeanFotoPerfil();
        fotoPerfil.setIdCliente(usuario.getIdCliente());
        fotoPerfil.setIdEmpresa(usuario.getIdEmpresa());
        new DownloadPhotoTask(this, fotoPerfil, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 7).start();
    }

    /**
     * A height of 0 or less becomes the baseline and sends "C" to the open card. The card's bottom
     * margin is the height above the baseline: baseline 0 and an 800 px keyboard give 800, and a
     * baseline of -48 gives 848.
     */
    @Override
    public void onHeightChanged(int height, int orientation) {
        tecladoVisible = height > 0;
        if (height <= 0) {
            alturaTecladoInicial = height;
            Log.i(tag, "onKeyboardHeightChanged heightInitAnInt = " + alturaTecladoInicial);
            manejarCambioTeclado("C");
        }
        Log.i(tag, "onKeyboardHeightChanged in pixels: " + alturaTecladoInicial + " -  - " + height + " - " + tecladoVisible);
        // Lift the options panel above the keyboard
        ViewUtils.setMargins(viewOpcionesContent, 0, 0, 0, height - alturaTecladoInicial);
    }

    @Override
    public void onNeedLocationPermission() {
        Log.e("SDMapActivity", "onNeedLocationPermission");
        requestLocationPermission();
    }

    /**
     * Asks for fine and coarse location with request code 1.
     */
    private void requestLocationPermission() {
        askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, codigoSolicitudUbicacion);
    }

    /**
     * An empty string zeroes both totals and dims the price item. Other text must parse as a
     * double: "12.5" sets both totals to 12.5 and shows "12.5 - " followed by the payment
     * description. A non-number throws NumberFormatException to the caller.
     */
    private void showFixedPrice(String montoCalculo_strin) {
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
    /**
     * Set when an origin comes back from the place search.
     */
    private boolean originLocated;
    private AddressGeocodeTask addressGeocodeTask;
    /**
     * Set when any place-search result returns.
     */
    private boolean searchDone;
    /**
     * Id of the requested service, as saved when the driver search began.
     */
    static String getIdServicioGuardado(ActServiceCreate322 create) {
        return PreferencesUtils.getSharedValue(create.context, "prefkey_IdServicio");
    }

    static double getMontoOfertado(ActServiceCreate322 create) {
        return create.montoOfertado;
    }

    /**
     * Each press of the offer buttons moves the offer by the configured increment.
     */
    static double getPasoOferta(ActServiceCreate322 create) {
        return AppSettings.getFareIncreaseAmount(create.context);
    }

    /**
     * Wires the contacts panel: a tap outside the list closes it, and "select contact" opens the
     * phone's contacts (ActContactos answers request 4 with the chosen contact).
     */
    private void inicializarComponentes() {
        viewContactosBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContactoSeleccionado();
            }
        });
        viewSeleccionarContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ActContactos.class), 4);
            }
        });
    }


    /**
     * The layout is set first, since every later step works on its views. The GPS dialog is built
     * before anything can call goBackToRequest, and setupTarifaViews runs before the service-type
     * list is bound.
     */
    @Override
    protected void initControls() {
        setContentView(R.layout.activity_service_create_322);

        inicializarComponentes();

        actualizarBotonesPago();
        showGpsDisabledDialog();
        setupTarifaViews();

        LinearLayoutManager linearLayoutManager_tiposervicios = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcv_tiposervicios.setLayoutManager(linearLayoutManager_tiposervicios);
        setupServiceTypeList();

        viewPrecioPromocion.setVisibility(View.GONE);
        viewCancelar.setVisibility(View.GONE);
        viewFooterCancelar.setVisibility(View.GONE);
        viewHeaderCancelar.setVisibility(View.GONE);

        fab_registrar_ofertas.setVisibility(View.GONE);
        fab_registrar_ofertas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Registers an offer for the service id saved when the search began.
                RegisterOfferTask registerOfferTask = new RegisterOfferTask(getIdServicioGuardado(ActServiceCreate322.this));
                registerOfferTask.start();
            }
        });

        // ajusteOferta starts as the configured increment and only labels the two offer buttons
        // here. The amount actually added or subtracted on each press comes from getPasoOferta.
        ajusteOferta = AppSettings.getFareIncreaseAmount(context);
        btnTarifaOfertaDisminuir.setText(String.format("-%s", formatearMonto(ajusteOferta)));
        btnTarifaOfertaDisminuir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an increment of 2, a montoOfertado of 2 drops to 0, and 1 also drops to 0
                // instead of -1.
                setMontoOfertado(ActServiceCreate322.this, Math.max(0, getMontoOfertado(ActServiceCreate322.this) - getPasoOferta(ActServiceCreate322.this)));

                double montoOfertado = getServicioDetalle(ActServiceCreate322.this).getTotalServicio() + getMontoOfertado(ActServiceCreate322.this);

                // At the base total the decrease and raise buttons are disabled.
                if (montoOfertado <= getServicioDetalle(ActServiceCreate322.this).getTotalServicio()){
                    btnTarifaOfertaDisminuir.setEnabled(false);
                    btnTarifaOfertaDisminuir.setAlpha(0.5f);
                    btnAumentarTarifa.setEnabled(false);
                }
                else{
                    btnTarifaOfertaDisminuir.setEnabled(true);
                    btnTarifaOfertaDisminuir.setAlpha(1f);
                }

                actualizarTarifa(ActServiceCreate322.this, montoOfertado);
            }
        });

        btnTarifaOfertaAumentar.setText(String.format("+%s", formatearMonto(ajusteOferta)));
        btnTarifaOfertaAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an increment of 2 and a total of 10, montoOfertado becomes 2 and the
                // offered total 12, which enables both buttons.
                setMontoOfertado(ActServiceCreate322.this, getMontoOfertado(ActServiceCreate322.this) + getPasoOferta(ActServiceCreate322.this));

                double montoOfertado = getServicioDetalle(ActServiceCreate322.this).getTotalServicio() + getMontoOfertado(ActServiceCreate322.this);

                Log.i("XXXX","Aumento: " + getMontoOfertado(ActServiceCreate322.this) );

                btnTarifaOfertaDisminuir.setEnabled(true);
                btnTarifaOfertaDisminuir.setAlpha(1f);
                btnAumentarTarifa.setEnabled(true);

                actualizarTarifa(ActServiceCreate322.this, montoOfertado);
            }
        });

        btnAumentarTarifa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty text means an increase request is still in flight.
                if (btnAumentarTarifa.getText().toString().isEmpty())
                    return;

                BeanOfertaAumentar beanOfertaAumentar = new BeanOfertaAumentar();
                // The saved id must be numeric or parseInt throws.
                beanOfertaAumentar.setIdServicio(Integer.parseInt(getIdServicioGuardado(ActServiceCreate322.this)));
                montoEnviado = getServicioDetalle(ActServiceCreate322.this).getTotalServicio() + getMontoOfertado(ActServiceCreate322.this);
                beanOfertaAumentar.setMonto(montoEnviado);
                btnAumentarTarifa.setText("");

                asbcs_viewProgress.animate()
                        .scaleX(1f).scaleY(1f)
                        .start();

                // Process 4345: success stores montoEnviado, and failure restores the display from
                // the last accepted total.
                IncreaseOfferTask increaseTarifaTask = new IncreaseOfferTask(context, beanOfertaAumentar, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 4345);
                increaseTarifaTask.start();

            }
        });

        btnColgarSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarDatosServicioCurso(ActServiceCreate322.this);
            }
        });

        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarDatosServicioCurso(ActServiceCreate322.this);
            }
        });

        dMenuButtonAyuda.setOnClickListener(this);
    }

    /**
     * Handles the four result codes, and within each the process id picks the handler. Process 77
     * is handled after the switch for every result code.
     */
    @Override
    public void onMessageDismissed(long requestId) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje.process :[" + requestId + "]");

        // Actualiza la vista segun el resultado y el codigo de proceso de la peticion
        switch (getResultCode(requestId)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getModel(requestId).getProcessId()) {
                    case 1:
                        validarRespuestaVerificacion(requestId);
                        break;

                    case 2:
                        ServerConfig.noOp(this);
                        eliminarPerfil();
                        break;

                    case 3:
                        Object obj = getModel(requestId).getResult();
                        // A null result reaches showTarifa, which shows a toast.
                        BeanTarifa responseTarifa = obj != null ? (BeanTarifa) obj : null;
                        showTarifa(responseTarifa);
                        break;

                    case 7:
                        guardarFotoPerfil(requestId);
                        break;

                    case 10:
                        procesarRespuestaServicio(requestId);
                        break;

                    case 99:
                    {
                        // A banner response sets the text and picks the icon by message id.
                        Object object = (BeanBannerResponse) getModel(requestId).getResult();
                        if (object != null) {
                            BeanBannerResponse beanBannerResponse = ((BeanBannerResponse) object);
                            viewBanner.setVisibility(View.VISIBLE);
                            txvBanner.setText(beanBannerResponse.getMensaje());
                            imvBanner.setImageResource(BannerIcons.getIcono(beanBannerResponse.getIdMensaje()));
                        }
                    }
                    break;

                    case 101:
                        detenerServicios();
                        break;

                    case 4344:
                        handleOfertaAceptada(requestId);
                        break;

                    case 4345:
                        // The stored total is the amount that the request sent.
                        servicioDetalle.setTotalOfertado(montoEnviado);
                        btnAumentarTarifa.setText("Subir Tarifa");

                        asbcs_viewProgress.animate()
                                .scaleX(0f).scaleY(0f)
                                .start();

                        PreferencesUtils.setSharedValue(ActServiceCreate322.this, "key_beanServicioEnCurso", BeanMapper.toJson(servicioDetalle));
                        break;
                }
                break;
            case ERROR_MSG:
                switch (getModel(requestId).getProcessId()) {
                    case 1:
                        mostrarErrorEnvio();
                        break;

                    case 3:
                        // A failed fare clears the price and allows a new request.
                        conductorBuscado = false;
                        showFixedPrice("");
                        break;

                    case 10:
                        // A failed save returns to editing (step 3).
                        showServiceStep(3);
                        break;

                    case 99:
                        viewBanner.setVisibility(View.GONE);
                        break;

                    case 101:
                        detenerServicios();
                        break;

                    case 4345:
                        // If the increase fails, ajusteOferta returns to the last accepted offset.
                        // For example, an offered total of 12 on a base of 10 gives 2, and the
                        // display shows that accepted total again.
                        ajusteOferta = servicioDetalle.getTotalOfertado() - servicioDetalle.getTotalServicio();
                        mostrarTarifaOfertada(servicioDetalle.getTotalOfertado());
                        btnAumentarTarifa.setText("Subir Tarifa");

                        asbcs_viewProgress.animate()
                                .scaleX(0f).scaleY(0f)
                                .start();

                        PreferencesUtils.setSharedValue(ActServiceCreate322.this, "key_beanServicioEnCurso", BeanMapper.toJson(servicioDetalle));
                        break;
                }
                break;
            case ERROR_NOMSG:
                switch (getModel(requestId).getProcessId()) {
                    case 3:
                        conductorBuscado = false;
                        showFixedPrice("");
                        break;

                    case 10:
                        showServiceStep(3);
                        break;

                    case 99:
                        viewBanner.setVisibility(View.GONE);
                        break;

                    case 101:
                        detenerServicios();
                        break;

                    case 4345:
                        ajusteOferta = servicioDetalle.getTotalOfertado() - servicioDetalle.getTotalServicio();
                        mostrarTarifaOfertada(servicioDetalle.getTotalOfertado());
                        btnAumentarTarifa.setText("Subir Tarifa");

                        asbcs_viewProgress.animate()
                                .scaleX(0f).scaleY(0f)
                                .start();

                        PreferencesUtils.setSharedValue(ActServiceCreate322.this, "key_beanServicioEnCurso", BeanMapper.toJson(servicioDetalle));
                        break;
                }
                break;
        }

        // Process 77 closes the rating dialog and clears the saved service whatever the result
        // was.
        if (getModel(requestId).getProcessId() == 77) {
            dialogEspera.dismiss();
            limpiarServicioCurso();
        }
    }

    /**
     * The work is posted to the UI thread because handleGenericResponse changes markers and views.
     */
    @Override
    public void onDriversFound(BeanGeneric beanGeneric) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleGenericResponse(beanGeneric);
            }
        });
    }

    /**
     * A provider change re-syncs the GPS dialog.
     */
    @Override
    protected void onLocationProvidersChanged() {
        goBackToRequest();
    }

    /**
     * Request codes: 0 location settings, 1 place search, 5 search outcome (also fed in by this
     * class), 4 contact picker, 6 payment method, 7 promotion; others go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 0:
                locationHelper.handleActivityResult(requestCode, resultCode);
                break;

            case 1:
                // Taps are accepted again once the place search returns.
                searchDone = true;
                mostrarContactos = true;
                if (resultCode == Activity.RESULT_OK) {
                    SearchType searchType = (SearchType) data.getSerializableExtra("EXTRA_KEY_SEARCH_TYPE");
                    String responseAddress = data.getStringExtra("ExtraKeyResponseFavorite");
                    BeanPunto beanPunto = BeanMapper.fromJson(responseAddress, BeanPunto.class);
                    if (beanPunto != null) {
                        // setDefaults runs before the point is stored.
                        beanPunto.setDefaults();

                        switch (searchType) {
                            // A multi-destination result appends a stop and a destination result
                            // replaces the first one; both show it and ask for a fare.
                            case UBICAR_MULTIDESTINO:
                                servicioDetalle.setMDestinoAdd(beanPunto);
                                updateDestinoView(servicioDetalle.getMDestino());
                                solicitarPrecio();
                                break;
                            case UBICAR_DESTINO:
                                servicioDetalle.setMDestino(beanPunto);
                                updateDestinoView(servicioDetalle.getMDestino());
                                solicitarPrecio();
                                break;
                            case UBICAR_ORIGEN:
                                // For the origin, originLocated is set before subPosicionarOrigen
                                // runs, and the price is requested last.
                                servicioDetalle.setMOrigen(beanPunto);
                                updateOriginAddress(servicioDetalle.getMOrigen().getDireccion(), beanPunto.getLatitud(), beanPunto.getLongitud());
                                originLocated = true;
                                subPosicionarOrigen();
                                solicitarPrecio();
                                break;
                        }
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "Cancelado:");
                }
                break;

            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    String searchResult = data.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                    // Any unknown value closes the activity, as does a cancelled result.
                    switch (searchResult) {
                        case "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            showServiceStep(3);
                            break;

                        // Only the receiver is unregistered for this outcome.
                        case "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                            handleRetry();
                            break;

                        case "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            showServiceStep(3);
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            mostrarErrorBusqueda();
                            break;

                        default:
                            finish();
                            break;
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                    finish();
                }
                break;

            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    String json = data.getStringExtra("result");
                    // A contact with an existing id replaces it and a new one is appended. The
                    // whole list, with the user at position 0, is saved, which prepararContactos
                    // relies on when it drops index 0.
                    contacto = BeanMapper.fromJson(json, BeanContacto.class);
                    int index = indexOfContacto();
                    if (index >= 0) {
                        listaContactos.set(index, contacto);
                        adapterContactos.actualizarItem(index);
                    } else {
                        listaContactos.add(contacto);
                        adapterContactos.actualizarItem(listaContactos.size() - 1);
                    }
                    json = BeanMapper.toJson(listaContactos);
                    PreferencesUtils.setSharedValue(context, "PREF_KEY_LIST_CONTACTCS", json);
                    ArrayList listaCopia = new ArrayList(listaContactos);
                    // The adapter gets a copy of the list.
                    adapterContactos.setItems(listaCopia);
                    hideContactoSeleccionado();
                }
                break;

            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    String tokenDocumento = data.getStringExtra("ExtraKeyTokenDNI");
                    String tokenId = data.getStringExtra("ExtraKeyTokenId");
                    servicioDetalle.setIdToken(tokenId);
                }
                // A cancelled payment screen reverts to the last confirmed payment type.
                if (resultCode == Activity.RESULT_CANCELED) {
                    adapterTipoPago.selectedPosition = adapterTipoPago.lastPosition;
                    adapterTipoPago.notifyDataSetChanged();
                    int idTipoPago = adapterTipoPago.getSelectedItem().getIdTipoPago();
                    configurarTipoPago(idTipoPago);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen promotion is stored on the service and applied to its current
                    // total.
                    String responseFavorite = data.getStringExtra("ExtraKeyPromocionBean");
                    BeanPromocion promocion = BeanMapper.fromJson(responseFavorite, BeanPromocion.class);
                    promocion.setDefaults();
                    servicioDetalle.setPromocion(promocion);
                    aplicarPromocion(promocion.getValorPromocion(), promocion.getI057_ModalidadPromocion());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Back closes the contacts list first, does nothing while an options panel is open, and
     * otherwise asks before leaving the app.
     */
    @Override
    public void onBackPressed() {
        if (this.imgPhotoContacto.getVisibility() == View.GONE) {
            hideContactoSeleccionado();
            return;
        }
        if (viewOpcionesMain.getVisibility() == View.VISIBLE) {
            return;
        }
        String msg = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));

        Dialogs.showBottomSheetWithPositive(context, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActivityManager().exitApplication(context, false);
            }
        });
    }

    private EditText edtDireccion;
    private EditText edtReferencia;
    private boolean permisoUbicacionConcedido;
    /**
     * Reason code of the last camera move.
     */
    private int posicionSeleccionada;

    @Override
    public void onClick(View view) {
        // Taps are ignored while the place search is open.
        if (this.mostrarContactos) {
            Intent intent;
            if (view == imbDrawer) {
                dlyMenu.openDrawer(GravityCompat.START);
            } else if (view == dMenuButtonAyuda) {

                dlyMenu.closeDrawer(GravityCompat.START);
                 startActivity(new Intent(this, ActTerminosPoliticas.class));

            } else if (view == imvFotoPerfil) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ActEditarPerfil.class));

            } else if (view == dMenuButtonMetodoPago) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ActMetodoPago.class));

            } else if (view == dMenuButtonHistorialServ) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ActHistorialServicios.class));

            } else if (view == dMenuButtonReservas) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ActReservas.class));

            } else if (view == dMenuButtonServicioCurso) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ActServicios.class));

            } else if (view == dMenuButtonPromociones) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ActPromociones.class));

            } else if (view == viewPromocion) {

                dlyMenu.closeDrawer(GravityCompat.START);
                Intent i = new Intent(this, ActPromociones.class);
                i.putExtra("ExtraKeyIsServicioDetail", true);
                startActivityForResult(i, 7);

            } else if (view == dMenuButtonVuelos) {
                dlyMenu.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ActVuelos.class));

            } else if (view == imbPositionActual) {
                centerOnMyPosition();

            }  else if (view == btnLlamar) {
                // Opens the dialer with the configured company phone; nothing is dialled until the
                // user does it.
                intent = new Intent(Intent.ACTION_DIAL);
                String numero_telefono=AppSettings.getCompanyPhone(this);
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
                // With several stops the destinations card opens instead of the search.
                if(servicioDetalle.esMultiDestino()){
                    openDestinationStep(3);
                }else {
                    openDestinationPicker();
                }
            }
            else if(view == lytDirectionsDestinoADD){
               openLocationPicker("", SearchType.UBICAR_MULTIDESTINO);

            }

        }
    }

    /**
     * After super.onCreate, a single location request starts and the location receiver and
     * keyboard listener are registered; the recommended-price row starts hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        registerLocationReceiver();
        setupKeyboardListener();
        price_recommendedLayout.setVisibility(View.GONE);
    }

    /**
     * The receiver is unregistered only if one was created.
     */
    @Override
    protected void onDestroy() {
        if (configReceiver != null) {
            unregisterConfigReceiver();
        }
        mapFragment.onDestroy();
        super.onDestroy();
    }

    /**
     * Stores googleMap, styles it and turns off the toolbar, compass, rotation, tilt and
     * my-location button. The marker click listener returns true, consuming the tap, so driver
     * markers do nothing when tapped. The driver refresh starts here; onResume starts it only once
     * googleMap exists.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mapFragment.attachMap(googleMap);
        MapsInitializer.initialize(this);
        this.googleMap = googleMap;
        this.googleMap.setMapStyle(MapStyleProvider.getMapStyle(this));
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        setupMapListeners();
        // Extras with a non-empty searching-service value are treated as an in-progress search: the
        // origin of the service under this key becomes the current location and the search step is shown.
        Bundle parobj = getIntent().getExtras();
        if (parobj != null && !parobj.getString("EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO", "").isEmpty()) {
            BeanServicioDetMulti beanServicioDetMulti = BeanMapper.fromJson(parobj.getString("EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO", ""), BeanServicioDet.class);
            // Clearing the flag keeps later fixes from moving the camera away from the searched
            // service's origin.
            firstLocationPending = false;
            Location currentLocation = new Location("DriverPosition");
            currentLocation.setLatitude(beanServicioDetMulti.getMOrigen().getLatitud());
            currentLocation.setLongitude(beanServicioDetMulti.getMOrigen().getLongitud());
            posicionarUbicacion(currentLocation);
            showSearchStep();

        }

        startRefreshing(currentMode);

    }

    /**
     * Stops location updates and the driver refresh and closes the drawer. A visible options card
     * turns INVISIBLE, which the "A" keyboard handlers reopen on resume.
     */
    @Override
    protected void onPause() {
        mapFragment.onPause();
        dlyMenu.closeDrawer(GravityCompat.START);
        stopLocationUpdates();
        stopRefresh();
        if (this.viewOpcionesCard.getVisibility() == View.VISIBLE) {
            viewOpcionesCard.setVisibility(View.INVISIBLE);
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only records that the location permission was granted.
        if (locationHelper.isPermissionGranted(requestCode, grantResults)) {
            permisoUbicacionConcedido = true;
        }
    }

    /**
     * The first resume with a service under search in the extras rebuilds the screen from it and
     * shows step 1; every other resume checks any saved service with the server.
     */
    @Override
    protected void onResume() {
        Log.e(getClass().getSimpleName(), "onResume");
        super.onResume();
        mapFragment.onResume();
        if(googleMap != null){
            startRefreshing(currentMode);
        }
        refreshTracking();
        ServerConfig.noOp(this);
        startLocationUpdates();

        checkServiceStatus();

        // Sends "A" so a card hidden by onPause reopens.
        manejarCambioTeclado("A");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && esMostrarMapa) {
            String servicioDetalleMulti = bundle.getString("EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO", "");
            if (servicioDetalleMulti.isEmpty()) {
                cargarServicioGuardado();
            } else {
                servicioDetalle = BeanMapper.fromJson(servicioDetalleMulti, BeanServicioDet.class);
                recrearDatos();
                showServiceStep(1);
            }
        }else {
            cargarServicioGuardado();
        }

        esMostrarMapa = false;
    }

    /**
     * Unregistering a receiver that is not registered throws; the exception is only printed.
     */
    public void unregisterConfigReceiver() {
        try {
            unregisterReceiver(configReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the given click listener at once by clicking a throwaway view.
     */
    @Override
    public void onFallBackToSystemSettings(View.OnClickListener onClickListener, DialogInterface.OnClickListener dialogOnClickListener) {
        View viewAux = new View(this);
        viewAux.setOnClickListener(onClickListener);
        viewAux.performClick();
    }

    @Override
    public void onNeedLocationSettingsChange() {
        // A request for a settings change re-syncs the GPS dialog.
        goBackToRequest();
    }

    @Override
    public void onExplainLocationPermission() {
        // Tracking pauses while the permission is explained.
        pauseTracking();
    }

    /**
     * Shows the local service types in the horizontal list; a selection highlights it and makes
     * that type current through selectTipoServicio. Exceptions are only logged.
     */
    public void setupServiceTypeList(){
        try {
            TipoServicioDao tipoServicioDao = new TipoServicioDao(this);
            ArrayList listaservicios = tipoServicioDao.listTipoServicios();
            Log.e("listatiposervicio", "setAdapter: "+ BeanMapper.toJson(listaservicios));
            if (listaservicios.size() > 0) {
                adapterTipoServicio = new ServicioAdapter(listaservicios, this);
                adapterTipoServicio.setListener(new ServicioAdapter.OnServicioSelectedListener() {
                    @Override
                    public void onSelected(int positionItem, int codigoServicio, String nombreTipoServicio) {
                        adapterTipoServicio.setSelected(positionItem);
                        actualizarEstado(ActServiceCreate322.this,positionItem);
                    }
                });

                rcv_tiposervicios.setAdapter(adapterTipoServicio);
            }
        }catch (Exception e){
            Log.e("error", "" + e.getMessage());
        }
    }

    /**
     * Receives the three actions registered in registrarReceptor, after the action passes through
     * PlateFormatter.format. "action.backtosolicitarservicio" returns to editing with the search
     * error, "action.gotoserviciocurso" opens the service-progress screen, and
     * "action.mostrarcontador" refreshes the offer list.
     */
    public   class ConfigReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            Bundle extras;

            switch (PlateFormatter.format(intent.getAction())) {
                case "action.backtosolicitarservicio":
                    backToRequestService();
                    break;
                case "action.gotoserviciocurso":
                    goToServicioCurso(ActServiceCreate322.this);

                    break;

                case "action.mostrarcontador":
                    extras = intent.getExtras();
                    // The offers arrive as JSON under "keyContador"; setDefaults runs before the
                    // list is read.
                    BeanOfertaConsultarResponse beanOfertaConsultarResponse = BeanMapper.fromJson(extras.getString("keyContador"), BeanOfertaConsultarResponse.class);
                    beanOfertaConsultarResponse.setDefaults();
                    // The dimmed background is only shown when offers exist and is never hidden
                    // here; the list is handed to setOfertas even when empty.
                    if(!beanOfertaConsultarResponse.getOfertas().isEmpty()){
                        viewOfertaBackground.setVisibility(View.VISIBLE);
                        viewOfertaBackground.setBackgroundColor(ContextCompat.getColor(context, com.belrofen.taxi3222222.R.color.md_black_1000_25));
                    }
                    getAdapterOfertas(ActServiceCreate322.this).setOfertas(beanOfertaConsultarResponse.getOfertas(), rcvOfertas);
                    break;

                default:
                    break;
            }
        }
    }
}
