package com.belrofen.taxi.activity.servicecreate;
import app.adapter.PagoSelectAdapter;
import app.adapter.ServicioAdapter;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.listener.ItemClickListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import route.DriverTrackList;
import route.LatLng2;
import route.RouteDrawer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.contacto.BeanContacto;

import app.tasks.NearbyDriversTask;
import app.util.PreferencesUtils;
import app.dao.AppDao;
import app.dialog.BottomAlertDialog;
import app.dialog.DialogBuilder;
import app.base.MapActivity;
import location.tracking.LocationPriority;
import location.tracking.LocationRequest;
import compat.ResourceUtils;
import ui.ToastUtils;
import image.ImageLoader;

// Part 3 of 9 of this class. It holds the keyboard handlers, the payment and contact
// setup, the cancel and rating dialogs, and the cost-center picker. Members used here
// but declared in other parts:
//   private void mostrarTarifaOfertada(double monto)
//   static b_2 getDialogoAlerta(ActServiceCreate322 create)
//   static BottomAlertDialog getDialogoCargando(ActServiceCreate322 create)
//   private void cargarCentrosCosto()
//   static b_2 getDialogoPago(ActServiceCreate322 create)
//   private void setListaTracking(List lista)
//   static ArrayList getListaCentrosCosto(ActServiceCreate322 create)
//   private void cambiarOpacidad(View view, boolean visible)
//   private void hideOpcionesMain()
//   static void setSelectedPago(ActServiceCreate322 create, int idTipo)
//   private void animateOpcionesIn()
//   static void requestPayment(ActServiceCreate322 create)
//   private void hideKeyboard2()
//   private void animateOpcionesOut()
//   private void ocultarOpcionesSalida()
//   private void mostrarContacto(BeanContacto contacto)
//   private void cargarContactos()
//   private void ocultarOpcionesFooter()
//   static void actualizarTiempoConductor(ActServiceCreate322 create)
//   static void anularServicioExterno(ActServiceCreate322 create)
//   static void submitRating(ActServiceCreate322 create)
//   static void refreshMapState(ActServiceCreate322 create)
//   static CostCenterAdapter getNavigationHelper(ActServiceCreate322 create)
//   static void runLayoutUpdate(ActServiceCreate322 create, int idTipo)
public class ActServiceCreate322 extends MapActivity implements View.OnClickListener,
        OnMapReadyCallback,
        NearbyDriversTask.NearbyDriversListener {

    private final int opcionDos;
    private final int codigoSolicitudFoto;
    private final int codigoSolicitudUbicacion;
    private RecyclerView recyclerView;
    private b_2 dialogoPago;
    private BottomAlertDialog adapterCentroCosto;
    private b_2 dialogEspera;
    private BottomAlertDialog dialogoCargando;
    private db.MapHelper adapterOfertas;
    private GoogleMap googleMap;
    private List listaTiposPago;
    private List listaDestinos;
    private ArrayList listaContactos;
    private List listaOfertas;
    private ServicioAdapter adapterAuxiliar;
    private PagoSelectAdapter adapterTipoPago;
    private BeanContacto contacto;
    private BeanServicioDet servicioDetalle;
    private HashMap driverGroups;
    private int driverIconRes;
    private int currentMode;
    private boolean esSatelital;
    private boolean esVisible;
    private int idCentroCosto;
    private String centroCostoCodigo;
    private double montoOfertado;
    private double lastDistance;
    private TextWatcher observadorTexto;
    private MaterialRatingBar ratingBar;
    private boolean enProceso;
    private boolean esOfertaDisminuir;
    private EditText editComentario;
    private EditText edtNota;
    private EditText editPhoneOrigen;
    private EditText editPhoneDestino;
    private TextView lblOrigen;
    @SDBindView(R.id.asbc_mapView)
    SDMapView mapFragment;
    @SDBindView(R.id.aspc_rcvContactosFrecuentes)
    RecyclerView rcvContactosFrecuentes;
    @SDBindView(R.id.asbc_dlyMenu)
    DrawerLayout dlyMenu;
    @SDBindView(R.id.aso_viewCancelar)
    View viewCancelar;
    @SDBindView(R.id.aso_viewCancelarFooter)
    View viewFooterCancelar;
    @SDBindView(R.id.aso_viewCancelarHeader)
    View viewHeaderCancelar;
    @SDBindView(R.id.aso_btnCancelarSub)
    View btnColgarSub;
    @SDBindView(R.id.dlg_tipo_pago_rlist)
    RecyclerView lvTipoPagoR;
    @SDBindView(R.id.aso_viewOfertarBackground)
    ImageView viewOfertaBackground;
    @SDBindView(R.id.pre_serv_lyt_comentario)
    View viewComentarioItem;
    @SDBindView(R.id.asbcp_edtPrecio)
    EditText edtPrecio;
    @SDBindView(R.id.aso_viewOfertarTarifa)
    View viewOfertaAumentar;
    @SDBindView(R.id.asbcs_edtComentario)
    EditText edtComentario;
    @SDBindView(R.id.asbcs_edtSalida)
    EditText edtSalida;
    @SDBindView(R.id.promo_ubicacion)
    LinearLayout promo_ubicacion;
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;
    @SDBindView(R.id.asbc_txvComentario)
    TextView txvComentario;
    @SDBindView(R.id.asbco_viewOpcionesCard)
    View viewOpcionesCard;
    @SDBindView(R.id.asbco_viewOpcionesBackground)
    View viewOpcionesBackground;
    @SDBindView(R.id.asbco_viewOpcionesMain)
    View viewOpcionesMain;
    @SDBindView(R.id.aspc_viewContactosBackground)
    View viewContactosBackground;
    @SDBindView(R.id.aspc_viewContactos)
    View viewContactos;
    @SDBindView(R.id.aspc_viewContactoActual)
    View viewContactoActual;
    @SDBindView(R.id.aspc_imvContactoArrow)
    SDImageViewCompat imvContactoArrow;
    @SDBindView(R.id.aspc_imgPhotoContacto)
    CircleImageView imgPhotoContacto;

    /**
     * The key value is "A" or "C", and any other value is ignored. Both branches do nothing while
     * esSatelital is true. "A" acts only when the options card is INVISIBLE, not GONE.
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
                        // The focus is cleared before requestFocus so focus is requested again
                        // even if the price field already had it. The caret is first moved after
                        // the existing amount.
                        edtPrecio.clearFocus();
                        Log.i(tag, "onKeyboardHeightChanged LIMPIOFOCUS");
                        edtPrecio.setSelection(edtPrecio.getText().toString().length());
                        Log.i(tag, "onKeyboardHeightChanged SELECTION");
                        edtPrecio.requestFocus();
                        Log.i(tag, "onKeyboardHeightChanged FOCUS");
                        // new Handler() binds to the calling thread's looper, so this method must
                        // run on a thread with a looper, normally the main thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Log.i(tag, "onKeyboardHeightChanged in subio el teclado");
                                // Sending a synthetic DPAD_CENTER key-up to an enabled, editable
                                // EditText makes TextView ask the input method to show the soft
                                // keyboard. It is posted 500 ms later so the card made visible and
                                // the focus request above have already run.
                                edtPrecio.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                            }
                        }, 500L);
                        Log.i(tag, "onKeyboardHeightChanged ########################################");
                    }
                }
                break;
            case "C":
                // The closing branch is skipped while the price field is disabled, so the card
                // stays up in that state.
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

    private void initViews() {
        // This asks for one passive location fix with background allowed and an interval of 1000 *
        // 5 = 5000 ms.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationPriority.PASSIVE);
        request.setInterval(1000 * 5);
        request.setAllowBackground(true);
        request.setSingleUpdate(true);
        startTracking(request);
    }

    private void initTipoPagoList() {
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));
        lvTipoPagoR.setHasFixedSize(true);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listaTiposPago = new AppDao(context).getPaymentTypes();
        // The cast requires getPaymentTypes to return an ArrayList; any other List type throws
        // ClassCastException.
        adapterTipoPago = new PagoSelectAdapter((ArrayList<BeanTipoPago>) listaTiposPago, this);
        adapterTipoPago.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                int idItem = ((BeanTipoPago) item).getIdTipoPago();
                runLayoutUpdate(ActServiceCreate322.this, idItem);
                // Id 7 is the same payment type id that hasSatelitalPago looks for. For it,
                // runLayoutUpdate runs before requestPayment. refreshMapState runs last for every
                // type.
                if (idItem == 7) {
                    requestPayment(ActServiceCreate322.this);
                }
                refreshMapState(ActServiceCreate322.this);
            }
        });
        lvTipoPagoR.setAdapter(adapterTipoPago);
        // The first payment type becomes the default. An empty list throws
        // IndexOutOfBoundsException here, and servicioDetalle must already be set.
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
                                // This is the same synthetic key-up as in handleKeyboardPrecio,
                                // with a 200 ms delay. Here the card is made visible after the
                                // post is queued, which still happens before the delayed run.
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

    static double getLastDistance(ActServiceCreate322 instance) {
        return instance.lastDistance;
    }

    private void refreshTracking() {
        setListaTracking(listaOfertas);
    }

    /**
     * Only steps 1, 2 and 3 change the screen; other values only log. Steps 1 and 2 lock the
     * drawer closed, and step 3 unlocks it.
     */
    private void showServiceStep(int step) {
        Log.v("XXX", "subConfigViewSearchDriver" + step);
        switch (step) {
            case 1:
                viewCancelar.setVisibility(View.VISIBLE);
                dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                viewOfertaBackground.setBackgroundColor(ResourceUtils.getColor(context, R.color.sd_transparent));
                animateOpcionesOut();
                pulsator.k();
                mapFragment.g();
                break;
            case 2:
                mostrarTarifaOfertada(servicioDetalle.getTotalOfertado());
                dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // getMOrigen() must be non-null here, and adapterOfertas must be set before step 2
                // or 3 runs.
                LatLng auxLatLng = new LatLng(servicioDetalle.getMOrigen().getLatitud(), servicioDetalle.getMOrigen().getLongitud());
                adapterOfertas.setOrigin(new LatLng2(auxLatLng.latitude, auxLatLng.longitude));
                adapterOfertas.clearRoute();
                YoYo.with(Techniques.SlideInUp).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewFooterCancelar);
                viewFooterCancelar.setVisibility(View.VISIBLE);
                // The fare-raise view and the header appear only for an offer paid with a type
                // other than 1. Otherwise the raise view is hidden and btnColgarSub is shown
                // instead.
                if (!(servicioDetalle.getIdTipoPago() == 1) && servicioDetalle.isOferta()) {
                    YoYo.with(Techniques.SlideInDown).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewHeaderCancelar);
                    viewHeaderCancelar.setVisibility(View.VISIBLE);
                    viewOfertaAumentar.setVisibility(View.VISIBLE);
                    btnColgarSub.setVisibility(View.GONE);
                } else {
                    viewOfertaAumentar.setVisibility(View.GONE);
                    btnColgarSub.setVisibility(View.VISIBLE);
                }
                mapFragment.g();
                break;
            case 3:
                viewCancelar.setVisibility(View.GONE);
                dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                animateOpcionesIn();
                pulsator.l();
                YoYo.with(Techniques.SlideOutDown).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewFooterCancelar);
                YoYo.with(Techniques.SlideOutUp).duration(400).interpolate(new AccelerateDecelerateInterpolator()).playOn(viewHeaderCancelar);
                mapFragment.h();
                // Step 3 needs googleMap to be assigned already.
                googleMap.getUiSettings().setAllGesturesEnabled(true);
                adapterOfertas.clearRoute();
                break;
        }
    }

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

    private void showCancelDialog() {
        DialogBuilder builder = new DialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        builder.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialogoPago(ActServiceCreate322.this).dismiss();
                anularServicioExterno(ActServiceCreate322.this);
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialogoPago(ActServiceCreate322.this).dismiss();
            }
        });
        // The offered amount is reset to 0 as soon as the dialog opens, whichever button is
        // pressed afterwards.
        montoOfertado = 0;
        // Each call builds a new dialog and overwrites dialogoPago. The buttons dismiss whatever
        // getDialogoPago returns at click time.
        dialogoPago = builder.build();
        dialogoPago.show();
    }

    /**
     * This keeps the adapterCentroCosto dialog in step with GPS state: shown while GPS is off and
     * dismissed once it is on. The isShowing checks keep repeated calls from showing or dismissing
     * it twice.
     */
    private void goBackToRequest() {
        if (!isGpsEnabled()) {
            if (!adapterCentroCosto.isShowing()) {
                adapterCentroCosto.show();
            }
        } else {
            if (adapterCentroCosto.isShowing()) {
                adapterCentroCosto.dismiss();
            }
        }
    }

    static EditText getEditComentario(ActServiceCreate322 instance) {
        return instance.editComentario;
    }

    private void drawDriverRoute(DriverTrackList driverTrackList) {
        LatLng latLngOrigin = new LatLng(((BeanTracking) driverTrackList.getStart()).getLatitud(), ((BeanTracking) driverTrackList.getStart()).getLongitud());
        LatLng latLngDestination = new LatLng(((BeanTracking) driverTrackList.getEnd()).getLatitud(), ((BeanTracking) driverTrackList.getEnd()).getLongitud());
        // The start and end entries must be BeanTracking objects, or the casts throw
        // ClassCastException.
        RouteDrawer.drawRoute(driverTrackList.map, latLngOrigin, latLngDestination, 10000L, driverTrackList);
    }

    private void hideContactoSeleccionado() {
        mostrarContacto(contacto);
        viewContactosBackground.animate().alpha(0).start();
        // The contacts panel moves up by twice its current height. Before layout, getHeight() is 0
        // and the panel does not move.
        viewContactos.animate().translationY(-(viewContactos.getHeight() * 2)).start();
        imgPhotoContacto.setVisibility(View.VISIBLE);
        imvContactoArrow.setImageResource(R.drawable.vector_ic_arrow_drop_down);
        viewContactosBackground.setVisibility(View.GONE);
    }

    /**
     * This returns true only if some stored payment type has id 7. Any exception while loading is
     * printed and treated as false.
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
     * This returns the position of the first contact whose id matches contacto, or -1 when none
     * does. contacto must not be null.
     */
    private int indexOfContacto() {
        for (int i = 0; i < listaContactos.size(); i++) {
            if (((BeanContacto) listaContactos.get(i)).getId() == contacto.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void resetOpciones() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideKeyboard2();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    static EditText getEditPhoneOrigen(ActServiceCreate322 instance) {
        return instance.editPhoneOrigen;
    }

    private String passText(String s) {
        return s;
    }

    private void initContactos() {
        rcvContactosFrecuentes.setLayoutManager(new LinearLayoutManager(this));
        viewContactoActual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo visibility is read after toggleContactoActual has run, so the branch
                // follows the state the toggle just set.
                toggleContactoActual();
                if (imgPhotoContacto.getVisibility() == View.GONE) {
                    actualizarTiempoConductor(ActServiceCreate322.this);
                    promo_ubicacion.setVisibility(View.VISIBLE);
                } else {
                    promo_ubicacion.setVisibility(View.GONE);
                }
            }
        });
        cargarContactos();
    }

    private void saveComentario() {
        String comentario = edtComentario.getText().toString().trim();
        // The trimmed comment is saved even when empty, so clearing the field clears the
        // observation. cambiarOpacidad gets false only for an empty comment.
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

    private boolean containsIconRes(String iconResString) {
        // The argument is a list of integers separated by "|", for example "3|12", which returns
        // true when driverIconRes is 12. Any piece that is not an integer, such as the blank
        // between "1||2", throws NumberFormatException.
        String[] split = iconResString.split("\\|");
        for (String icon : split) {
            if (Integer.parseInt(icon) == driverIconRes) {
                return true;
            }
        }
        return false;
    }

    private void showCalificacionDialog() {
        // The rating dialog is built at most once per activity instance. If the stored
        // "ServicioCurso" JSON is blank or maps to null, the dialog is built but not shown.
        // Because dialogEspera is then set, later calls return without showing it.
        if (dialogEspera == null) {
            DialogBuilder dialogBuilder = new DialogBuilder(context, R.layout.dialog_calificar);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(getString(R.string.mp_act_calificar_calificar), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rating of zero stars blocks submission with a toast and keeps the dialog
                    // open.
                    if (getRatingBar(ActServiceCreate322.this).getRating() <= 0) {
                        ToastUtils.show(context, getString(R.string.msg_ingrese_cantidad_estrellas));
                        return;
                    }
                    getDialogoAlerta(ActServiceCreate322.this).dismiss();
                    submitRating(ActServiceCreate322.this);
                }
            });
            dialogEspera = dialogBuilder.build();
            CircleImageView imvFotoConductor = (CircleImageView) dialogBuilder.findView(R.id.calificar_imv_conductor_foto);
            TextView txvConductorNombre = (TextView) dialogBuilder.findView(R.id.calificar_txv_conductor_nombre);
            // ratingBar is assigned after the button listener is registered. This works because
            // the listener reads it through getRatingBar only when clicked.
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
                // Any exception here, including a null value reaching trim(), is only logged, and
                // the dialog stays unshown.
                String sJson = PreferencesUtils.getSharedValue(context, "ServicioCurso");
                if (!sJson.trim().isEmpty()) {
                    BeanServicioEnCurso servicioEnCurso = BeanMapper.fromJson(sJson, BeanServicioEnCurso.class);
                    if (servicioEnCurso != null) {
                        txvConductorNombre.setText(servicioEnCurso.getNombreCompleto().trim());
                        String fotoUrl = ApplicationClass.getInstance().getFotoUrl(servicioEnCurso.getIdConductor());
                        ImageLoader.with(context).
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

    private void showOpcionesPanel() {
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        // The drawer stays locked closed while the panel is open; resetOpciones and
        // resetOpcionesView unlock it again.
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);
        // Focus and the synthetic key-up come before setText. The caret is moved to the end only
        // after the saved observation is loaded, since setText does not keep the earlier caret
        // position.
        edtComentario.requestFocus();
        edtComentario.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        edtComentario.setText(servicioDetalle.getObservacion());
        edtComentario.setSelection(edtComentario.getText().toString().length());
    }

    static void setEsOfertaDisminuir(ActServiceCreate322 instance, boolean esOferta) {
        instance.esOfertaDisminuir = esOferta;
    }

    private DriverTrackList getDriverTrack(String idSat) {
        // Returns null when no group is stored under idSat.
        return (DriverTrackList) driverGroups.get(idSat);
    }

    /**
     * Each call creates a new dialog in dialogoCargando. The recycler view is taken from that
     * dialog before cargarCentrosCosto runs.
     */
    private void showCentroCostoDialog() {
        dialogoCargando = new BottomAlertDialog(this, R.layout.dialog_centro_costo, getString(R.string.mp_dlg_centro_costo));
        dialogoCargando.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index held in getNavigationHelper's selected must be a valid position in the
                // cost-center list, or get throws IndexOutOfBoundsException. setSelectedPago
                // receives the cost-center id.
                BeanCentroCosto centroCosto = (BeanCentroCosto) getListaCentrosCosto(ActServiceCreate322.this)
                        .get(getNavigationHelper(ActServiceCreate322.this).selected);
                setSelectedPago(ActServiceCreate322.this, centroCosto.getIdCentroCosto());
                setCentroCostoCodigo(ActServiceCreate322.this, centroCosto.getCodigo());
                getDialogoCargando(ActServiceCreate322.this).dismiss();
            }
        });
        dialogoCargando.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialogoCargando(ActServiceCreate322.this).dismiss();
            }
        });
        dialogoCargando.setStartExpanded(true);
        recyclerView = (RecyclerView) dialogoCargando.findViewById(R.id.dcc_rcvCentroCosto);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cargarCentrosCosto();
    }

    private void resetOpcionesView() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideKeyboard2();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    static void setCentroCostoCodigo(ActServiceCreate322 instance, String codigoCentro) {
        instance.centroCostoCodigo = codigoCentro;
    }

}
