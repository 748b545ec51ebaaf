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

import androidx.appcompat.app.b_2;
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
import app.util.MarkerUtils;
import db.MapHelper;

/**
 * Service-creation screen on top of a map. It takes view clicks, the map-ready callback and
 * nearby-driver results through the interfaces it implements.
 */
public class ActServiceCreate322 extends MapActivity implements View.OnClickListener, OnMapReadyCallback, NearbyDriversTask.NearbyDriversListener {

    // Bindings de vistas
    @SDBindView(R.id.pre_serv_lyt_dir_origen)
    View                        lytDirectionsOrigen;
    @SDBindView(R.id.pre_serv_lyt_dir_destino)
    View lytDirectionsDestino;
    @SDBindView(R.id.pre_serv_lyt_dir_destino_add)
    View                        lytDirectionsDestinoADD;
    @SDBindView(R.id.pre_serv_lyt_marker_icon)
    ImageView                   imvMarkerIcon;
    @SDBindView(R.id.pre_serv_txv_dir_origen_buscando)
    View                        pre_serv_txv_dir_origen_buscando;
    @SDBindView(R.id.pre_serv_txv_marker_time)
    TextView txvMarkerTime;
    @SDBindView(R.id.pre_serv_imb_posicion_actual)
    View                        imbPositionActual;
    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.pre_serv_txv_dir_destino)
    TextView txvDirectionsDestino;
    @SDBindView(R.id.pre_serv_toolbar_imb_drawer)
    ImageButton                 imbDrawer;
    @SDBindView(R.id.asbc_mapView)
    SDMapView mapFragment;
    @SDBindView(R.id.fabCentroCosto)
    SDFloatingActionButton      fabCentroCosto;
    @SDBindView(R.id.pre_serv_lyt_marker_time)
    View                        lytMarkerTime;
    @SDBindView(R.id.pre_serv_lyt_marker_no_driver)
    View                        lytMarkerNoDriver;
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout            pulsator;
    @SDBindView(R.id.pulsatorLoading)
    SDPulsatorLayout            pulsatorLoading;
    @SDBindView(R.id.asbc_dlyMenu)
    DrawerLayout                dlyMenu;
    @SDBindView(R.id.pre_serv_dmenu_imv_foto_perfil)
    ImageView                   imvFotoPerfil;
    @SDBindView(R.id.pre_serv_dmenu_txv_nombre)
    TextView                    txvNombre;
    @SDBindView(R.id.pre_serv_dmenu_txv_email)
    TextView txvEmail;
    @SDBindView(R.id.price_recommended)
    TextView                    price_recommended;
    @SDBindView(R.id.price_recommendedLayout)
    LinearLayout price_recommendedLayout;
    @SDBindView(R.id.pre_serv_dmenu_btn_ayuda)
    View                        dMenuButtonAyuda;
    @SDBindView(R.id.asbc_viewMenuMetodosDePago)
    LinearLayout dMenuButtonMetodoPago;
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
    @SDBindView(R.id.asbcs_edtComentario)
    EditText                    edtComentario;
    @SDBindView(R.id.asbcs_edtSalida)
    EditText                    edtSalida;
    @SDBindView(R.id.asbc_viewFooter)
    View                        viewFooter;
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
    @SDBindView(R.id.asbctm_txvTarifaMinima)
    TextView                    txvTarifaMinima_;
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
    @SDBindView(R.id.asbco_viewOpcionesCard)
    View viewOpcionesCard;
    @SDBindView(R.id.asbco_viewOpcionesBtnCerrar)
    View viewOpcionesBtnCerrar;
    @SDBindView(R.id.asbco_viewOpcionesBtnTerminar)
    View viewOpcionesBtnTerminar;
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
    @SDBindView(R.id.aso_txvTarifa)
    TextView                    asbcs_txvTarifa_cop;
    @SDBindView(R.id.aso_viewOfertarTarifaProgress)
    View asbcs_viewProgress;
    @SDBindView(R.id.asbc_viewTimeDriver)
    View                        viewTimeDriver;
    @SDBindView(R.id.asbcp_edtPrecio)
    EditText edtPrecio;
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
    @SDBindView(R.id.aso_btnOfertaRegistrar)
    View                        fab_registrar_ofertas;
    @SDBindView(R.id.aso_rcvOfertas)
    RecyclerView rcvOfertas;
    @SDBindView(R.id.aso_viewCancelar)
    View                        viewCancelar;
    @SDBindView(R.id.asbc_txvDestinoContador)
    TextView                    txvDestinoContador;
    @SDBindView(R.id.asbc_viewDestinoContador)
    View viewDestinoContador;
    @SDBindView(R.id.asbc_btnContinuar)
    Button                      btnContinue;
    @SDBindView(R.id.asbc_txvPrecio_antiguo)
    TextView                    txvPrecioAntiguo;
    @SDBindView(R.id.asbc_btnLlamar)
    Button                      btnLlamar;
    @SDBindView(R.id.asbc_txvComentario)
    TextView                    txvComentario;

    // Variables del servicio
    private ServicioAdapter adapterAuxiliar;
    private DestinationAdapter destinoAdapter = null;
    private final int idTipoServicio = 5;
    private final int opcionSeis = 6;
    private  double montoOfertado=0;
    /**
     * Created eagerly, so aplicarPromocion can read the totals before any detail has been loaded,
     * without a null check.
     */
    private BeanServicioDet servicioDetalle=new BeanServicioDet();
    private int driverUpdateCount=0;
    private boolean firstLocationPending=true;
    private double lastDistance;
    private BeanTarifa tarifa;
    private ServiceReceiver serviceReceiver;


    // Adaptadores y listas
    private RecyclerView recyclerView;
    private PagoSelectAdapter adapterTipoPago;
    private CostCenterAdapter adapterCentrosCosto;
    /**
     * Raw lists, so every get needs a cast, as in seleccionarCentroCosto.
     */
    private List listaOfertas;
    private MaterialRatingBar ratingBar;
    private List listaDestinos;
    private MapHelper adapterOfertas;
    private List listaTiposPago;
    private BeanServicioEnCurso servicioEnCurso;
    private ContactosAdapter adapterContactos;
    private AddressGeocodeTask adapterDestino;
    private BottomAlertDialog adapterCentroCosto;
    private ArrayList listaContactos;
    private ArrayList listaCentrosCosto;
    private BeanContacto contacto;

    // Variables de estado UI
    private boolean mostrarPrecio = true;
    private boolean mostrarContactos = true;
    private boolean mostrarOpciones = true;
    private boolean esPromocion = false;

    private GoogleMap googleMap;
    private b_2 dialogEspera;
    /**
     * Raw HashMap with no type arguments. Keys and values are unchecked, so reads need casts.
     */
    private HashMap driverGroups = new HashMap();
    private int indiceSeleccion = 0;
    private TextView lblOrigen;
    private TextView lblMessage;
    private b_2 dialog;
    private b_2 dialogoPago;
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
    private int driverIconRes = 0;
    private int tiempoIntervalo = 4000;

    /**
     * Static accessor so code outside an instance can reach the private service-type adapter. It
     * returns the field as it is, null included.
     */
    static ServicioAdapter getServiceTypeAdapter(ActServiceCreate322 create) {
        return create.adapterAuxiliar;
    }

    /**
     * Static bridge that lets outside callers run the private sincronizarDatos on the given
     * instance.
     */
    static void accessSincronizarDatos(ActServiceCreate322 create) {
        create.sincronizarDatos();
    }

    private int currentMode=12;
    /**
     * Boxed Boolean, so this can hold null as well as true and false. Unboxing it while null
     * throws.
     */
    private Boolean estadoServicio=null;

    /**
     * Marca en el adaptador el centro de costo que coincide con el código actual
     */
    private void seleccionarCentroCosto() {
        // Needs listaCentrosCosto and adapterCentrosCosto to be set already. The loop does not
        // stop at the first hit, so if several codes match, the last one stays selected. If none
        // match, the previous selection is left unchanged.
        for (int i = 0; i < listaCentrosCosto.size(); i++) {
            // The comparison ignores case, so "abc" and "ABC" select the same cost center.
            if (((BeanCentroCosto) listaCentrosCosto.get(i)).getCodigo().equalsIgnoreCase(centroCostoCodigo)) {
                adapterCentrosCosto.selected = i;
                adapterCentrosCosto.j();
            }
        }
    }
    /**
     * Marks the current code before showing the dialog, so it opens with the matching row already
     * selected.
     */
    private void mostrarSeleccionCentro() {
        seleccionarCentroCosto();
        dialogoCargando.show();
    }

    /**
     * Static accessor for the private payment-type adapter. It returns the field as it is, null
     * included.
     */
    static PagoSelectAdapter getAdapterTipoPago(ActServiceCreate322 create) {
        return create.adapterTipoPago;
    }

    /**
     * Static bridge that lets outside callers run the private actualizarEstado on the given
     * instance.
     */
    static void accessActualizarEstado(ActServiceCreate322 create) {
        create.actualizarEstado();
    }

    private boolean esSatelital = false;

    private int cantidadOfertas = 3;
    private boolean esVisible = true;
    private int idCentroCosto = 0;
    /**
     * Starts empty. An empty code selects a cost center only if that center's code is also empty.
     */
    private String centroCostoCodigo = "";
    private int contadorReintentos = 0;
    private final int codigoSolicitudUbicacion = 1;
    private final int codigoSolicitudFoto = 2;

    /**
     * Shows the promotional price. A tipo of 2 treats valor as a percentage; any other tipo treats
     * valor as a fixed amount. The promo view is made visible even when the method then returns
     * early.
     */
    private void aplicarPromocion(double valor, int tipo) {
        viewPrecioPromocion.setVisibility(View.VISIBLE);
        double tarifa = servicioDetalle.getTotalServicio();
        // With a zero service total there is nothing to discount. The messages, the struck-through
        // price and totalOfertado are left as they were.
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

            // Percentage case, for example: total 50 and valor 10 give a discount of 5 and a price
            // of 45. The base is always getTotalServicio, never the last offered amount, so
            // calling this again does not stack discounts.
            double descuento = (servicioDetalle.getTotalServicio() * valor) / 100;
            double monto = servicioDetalle.getTotalServicio() - descuento;
            // Clamped so a discount over 100% cannot give a negative price.
            if (monto < 0) monto = 0;
            asbc_txvPrecio.setText(String.format("%s - %s",
                    formatearMonto(monto),
                    getTipoPagoSeleccionado().getDescripcion()));
            // The discounted amount is stored as the offered total, while the full total stays as
            // the service total.
            servicioDetalle.setTotalOfertado(monto);
        } else {
            txvPromocionMensaje.setText(
                    String.format(
                            getString(R.string.msg_descuento_satelital),
                            getString(R.string.ms_money) + " " + formatearMonto(valor)
                    )
            );
            txvPromocionTitle.setText(String.format("PROM %s", getString(R.string.ms_money) + " " + formatearMonto(valor)));
            // Fixed-amount case, for example: total 50 and valor 10 give 40. A valor of 60 would
            // give -10, which the next line clamps to 0.
            double monto = servicioDetalle.getTotalServicio() - valor;
            if (monto < 0) monto = 0;

            asbc_txvPrecio.setText(String.format("%s - %s",
                    formatearMonto(monto),
                    getTipoPagoSeleccionado().getDescripcion()));
            // As in the percentage branch, only totalOfertado takes the discounted amount.
            servicioDetalle.setTotalOfertado(monto);
        }
        MarkerUtils.setMargins(txvPrecioAntiguo, 0, 0, 10, 0);

        // The undiscounted total is shown as the old price next to the new one.
        txvPrecioAntiguo.setText(formatearMonto(servicioDetalle.getTotalServicio()));
        // OR-ing the flag keeps the view's existing paint flags and adds strike-through. Any later
        // reuse of this view for a normal price must clear this flag.
        txvPrecioAntiguo.setPaintFlags(txvPrecioAntiguo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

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
                viewOpcionesBtnTerminar.setVisibility(View.VISIBLE);
            } else {
                viewOpcionesBtnTerminar.setVisibility(View.VISIBLE);
            }
        }
    };
    private boolean conductorBuscado=false;
    private boolean esOfertaDisminuir=false;
    private boolean esMostrarMapa=true;
}
