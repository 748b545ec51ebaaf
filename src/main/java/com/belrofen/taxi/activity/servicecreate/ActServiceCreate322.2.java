package com.belrofen.taxi.activity.servicecreate;

import app.adapter.CostCenterAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.listener.ItemClickListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.onesignal.h3_2;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.service.SrvListenerOfertas;
import com.belrofen.taxi.service.SrvListenerV2;
import com.belrofen.taxi3222222.R;

import common.ServerConfig;
import common.AppSettings;
import common.MarkerBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.oferta.BeanOferta;

import app.tasks.AddressGeocodeTask;
import app.tasks.NearbyDriversTask;
import app.base.MapActivity;
import app.dao.AppDao;
import app.dialog.BottomAlertDialog;
import app.dialog.Dialogs;
import helper.MapHelper;
import app.notification.NotificationHelper;
import app.offer.AcceptOfferTask;
import app.util.AppConstants;
import app.util.ImageUtils;
import app.util.PreferencesUtils;
import marker.MarkerIconResolver;

public class ActServiceCreate322 extends MapActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        NearbyDriversTask.NearbyDriversListener {

    /**
     * Distance in metres at which the arrival estimate switches to the smaller divisor in
     * calcularMinutosLlegada.
     */
    private static final double METROS = 5000.0;
    /**
     * When esServipago is set and the nearest driver is at least this many metres away, all driver
     * markers are hidden and the estimate is "0".
     */
    private static final double METROS_TAXI_PRIVADO = 4000.0;

    private static final double PRECIO_NO_APLICADO = 0.0;
    private static final int MINUTOS_MAXIMOS = 100;
    /**
     * Compared against View.getVisibility(), where 4 equals View.INVISIBLE and 0 equals
     * View.VISIBLE.
     */
    private static final int ESTADO_OPCIONES_OCULTO = 4;
    private static final int ESTADO_OPCIONES_VISIBLE = 0;

    private static final String CLAVE_PREFERENCIA_CERRAR_SESION = "";
    private static final String VALOR_PREFERENCIA_CERRAR_SESION = "";
    private static final String TECLADO_CONFIRMAR = "A";
    private static final String TECLADO_CANCELAR = "C";

    /**
     * Tag values for viewOpcionesCard that manejarCambioTeclado dispatches on. They share a number
     * space with the literal cases 1, 2 and 4.
     */
    private static final int TAG_DIRECCION_DESTINO = 5;
    private static final int TAG_ESPERAR_PRECIO_OFERTADO = 6;

    @SDBindView(R.id.aso_txvTarifa)
    TextView asbcs_txvTarifa_cop;
    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.fabCentroCosto)
    SDFloatingActionButton fabCentroCosto;
    @SDBindView(R.id.asbcosd_edtSinDireccion)
    EditText edtSinDireccion;

    private int idCentroCosto;
    private boolean mostrarOpciones;
    private TextWatcher observadorTexto;
    private AddressGeocodeTask adapterDestino;
    private BottomAlertDialog dialogoCargando;
    private MapHelper newAdapter;
    @SDBindView(R.id.asbcp_edtPrecio)
    EditText edtPrecio;
    @SDBindView(R.id.price_recommendedLayout)
    LinearLayout price_recommendedLayout;
    @SDBindView(R.id.dlg_tipo_pago_view_minimo)
    View viewTipoPagoMinimo;
    @SDBindView(R.id.asbco_viewOpcionesCard)
    View viewOpcionesCard;
    @SDBindView(R.id.asbcp_viewConTarifa)
    View viewConTarifa;
    @SDBindView(R.id.asbcp_viewSinTarifa)
    View viewSinTarifa;
    @SDBindView(R.id.asbc_viewMenuMetodosDePago)
    LinearLayout dMenuButtonMetodoPago;
    @SDBindView(R.id.asbc_viewMenuVuelos)
    LinearLayout dMenuButtonVuelos;
    private ArrayList listaCentrosCosto;
    private CostCenterAdapter adapterCentrosCosto;

    private BeanServicioDet servicioDetalle;
    private boolean conductorBuscado;
    private int driverIconRes;
    private int cantidadOfertas;
    private String centroCostoCodigo;
    private String codigoServicio;
    private boolean esOfertaDisminuir;
    private double montoOfertado;
    private b_2 dialog;
    private GoogleMap googleMap;
    private List listaDestinos;
    private BeanServicioEnCurso servicioEnCurso;
    private List listaTiposPago;
    private int dialogAction;


    @SDBindView(R.id.aso_rcvOfertas)
    RecyclerView rcvOfertas;

    private ConfigReceiver configReceiver;

    private TextView infoText;
    private TextView lblOrigen;
    private Button btnCancelar;
    private RecyclerView recyclerView;

    private Button btnAceptar;
    private MaterialRatingBar ratingBar;
    @SDBindView(R.id.asbcs_edtComentario)
    EditText edtComentario;

    private int currentMode;
    private TextView lblMessage;
    private boolean esPromocion;
    private boolean esMostrarMapa;
    private boolean esSatelital;

    private boolean mostrarPrecio;
    private int contadorReintentos;
    private final int codigoSolicitudUbicacion;
    private final int codigoSolicitudFoto;

    private Boolean estadoServicio;
    private b_2 dialogEspera;
    private b_2 dialogoPago;

    /**
     * The stored service is cleared before the listeners stop. Each stopService has its own try so
     * a failure in the first still lets the second run.
     */
    private void detenerServicios() {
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

    private void mostrarTarifaOfertada(double oferta) {
        Log.i("XXX", "setearOfertaTarifa");
        asbcs_txvTarifa_cop.setText(getString(R.string.ms_money_nomenclatura) + " " + formatearMonto(oferta));
    }

    /**
     * Nearby drivers are queried only while mostrarOpciones is true, around the camera target
     * rather than the device location.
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

                // This activity is the NearbyDriversListener that receives the result.
                new NearbyDriversTask(context, beanTrackingConductor, this).executeTask(new Void[0]);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subUpdatePosConductor>: " + e.getMessage());
        }
    }

    private Bitmap crearIconoConductor() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.custom_marker_driver, null);
        int iconRes = MarkerIconResolver.getIconRes(driverIconRes);

        ImageView imageView = markerView.findViewById(R.id.cmd_imv_icon);
        imageView.setImageResource(iconRes);

        return MarkerBitmapFactory.fromView(this, markerView);
    }

    /**
     * An empty value is how detenerServicios and limpiarServicioCurso mark "no service in
     * progress", so nothing is restored then.
     */
    private void cargarServicioGuardado() {
        String servicioJson = PreferencesUtils.getSharedValue(context, "ServicioCurso");
        if (servicioJson != null && !servicioJson.isEmpty()) {
            servicioEnCurso = BeanMapper.fromJson(servicioJson, BeanServicioEnCurso.class);
            verificarTerminoServicio();
        }
    }

    /**
     * The icon always comes from the driverIconRes field. tipoServicio is only logged.
     */
    private Marker agregarMarcador(LatLng posicion, int tipoServicio, String titulo) {
        Log.e("subAddMarkerMapp", "Configuracion.TIPO_SERVICIO = " + tipoServicio);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(posicion);
        // A centred anchor places the middle of the icon on the position.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.snippet(titulo);
        markerOptions.title(titulo);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(crearIconoConductor()));
        return googleMap.addMarker(markerOptions);
    }

    private void validarRespuestaVerificacion(long requestId) {
        BeanVerificarTerminoServicio beanVerificarTerminoServicio =
                (BeanVerificarTerminoServicio) getModel(requestId).getData();

        // Only "1" keeps the service. "2" depends on connectivity, and "3" or any other result
        // clears the stored service.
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
     * The two checks are independent. A dialogAction other than 12 or 13 does nothing.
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
                continuarCourier();
            }
        }
    }

    /**
     * The user and preferences are cleared before the client delete, whose result alone is
     * returned. An exception returns false even if some deletions already ran.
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

    private void cargarCentrosCosto() {

        AppDao dao = new AppDao(context);
        listaCentrosCosto = dao.getCostCenters("");

        // The cost center picker is hidden when there are none or the payment type is not 1. The
        // user's default cost center is used then, so a user must be set.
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
     * When connected, the stored service is simply cleared. When offline, the finished-service
     * handling runs instead.
     */
    private void verificarConexionServicio() {
        if (ServerConfig.isConnected(this)) {
            limpiarServicioCurso();
        } else {
            procesarServicioTerminado();
        }
    }

    private void limpiarServicioCurso() {
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        PreferencesUtils.setSharedValue(context, "key_beanServicioEnCurso", "");
    }

    private void mostrarErrorEnvio() {
        Dialogs.showBottomMessageWithPositive(context,
                getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The positive button retries the send.
                        reenviarDatos(ActServiceCreate322.this);
                    }
                });
    }

    /**
     * Decision order: missing origin, then missing destination, then price request for payment
     * type 1, then unset total, then below-minimum total, then offered price check, and only then
     * saving.
     */
    private void validarYContinuar() {
        Log.v("XXX", "subBtnContinueClick");
        servicioDetalle.setTipoServicio(driverIconRes);

        // A missing origin is detected by comparing the shown text with the "address not found"
        // string, ignoring case.
        if (txvDirectionsOrigen.getText().toString().equalsIgnoreCase(getString(R.string.mp_act_search_place_direccion_no_encontrada))) {
            // El usuario NO tiene origen
            if (servicioDetalle.isMDestinoEmpty()) {
                openOriginPicker();
                Log.e("primero", "subBtnContinueClick: ");
            } else {
                openDestinationStep(TAG_DIRECCION_DESTINO);
                Log.e("segundo", "subBtnContinueClick: ");
            }

        } else {
            // El usuario SÍ tiene origen
            if (servicioDetalle.isMDestinoEmpty()) {
                openDestinationPicker();
                Log.e("tercero", "subBtnContinueClick: ");

            } else {
                // Payment type 1 asks for a price first, unless a driver search has already
                // happened.
                if (getTipoPagoSeleccionado().getIdTipoPago() == 1 && !conductorBuscado) {
                    solicitarPrecio();
                    Log.e("cuarto", "subBtnContinueClick: ");

                } else {
                    // A total equal to PRECIO_NO_APLICADO (0.0) means no price has been set yet.
                    if (servicioDetalle.getTotalServicio() == PRECIO_NO_APLICADO) {
                        openDestinationStep(2);
                        Log.e("quinto", "subBtnContinueClick: ");
                    } else {
                        double precioMinimo = Double.parseDouble(AppSettings.getPrecioMinimo(context));
                        Log.e("sexto", "subBtnContinueClick: ");
                        if (precioMinimo > servicioDetalle.getTotalServicio()) {
                            openDestinationStep(6);
                            Log.e("setimo", "subBtnContinueClick: ");
                        } else {
                            try {
                                int t = Integer.parseInt(edtPrecio.getText().toString());
                                // Example: a minimum of 10 gives act = 9, so an entered 9 reopens
                                // the price panel and 10 proceeds. If either value is not an
                                // integer, the exception is swallowed and the flow continues to
                                // saving.
                                int act = Integer.parseInt(AppSettings.getPrecioMinimo(context)) - 1;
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
                                // If the field is not an integer, the offered total keeps its
                                // previous value and the service is still saved.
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

    private void mostrarErrorBusqueda() {
        NotificationHelper.cancelAlert(context);

        Dialogs.showBottomSheet(context,
                getString(R.string.mp_act_detail_service_error_busqueda),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        h3_2.F();
                        reintentarBusqueda(ActServiceCreate322.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // unregisterReceiver throws if the receiver is not registered, hence the
                        // try.
                        try {
                            h3_2.F();
                            unregisterReceiver(configReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String calcularMinutosLlegada(List listaConductores, boolean esServipago) {
        Location ubicacionOrigen = new Location("MapsPosition");
        ubicacionOrigen.setLatitude(getCameraTarget().latitude);
        ubicacionOrigen.setLongitude(getCameraTarget().longitude);

        double distanciaMenor = 0;
        boolean esPrimerConductor = true;

        for (Object item : listaConductores) {
            // The list items are untyped, so each one goes through JSON and back to become a
            // BeanTracking.
            BeanTracking beanTracking = BeanMapper.fromJson(BeanMapper.toJson(item), BeanTracking.class);

            boolean disponible = esTipoServicioValido(beanTracking.getTipoServicio());

            // Only drivers whose service type is valid and who have no service assigned (id <= 0)
            // are counted for the nearest distance.
            if (disponible && beanTracking.getIdServicio() <= 0) {
                Location ubicacionConductor = new Location("DriverPosition");
                ubicacionConductor.setLatitude(beanTracking.getLatitud());
                ubicacionConductor.setLongitude(beanTracking.getLongitud());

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
                Marker marker = obtenerMarcadorConductor(
                        BeanMapper.fromJson(BeanMapper.toJson(item), BeanTracking.class).getIdConductor()
                ).marker;
                marker.setVisible(false);
            }
            return String.valueOf(0);
        }
        // Worked example: a nearest driver 3000 m away gives ceil(3000 / 528.0) = 6 minutes, and
        // one 6000 m away gives ceil(6000 / 160.0) = 38. The divisor switches at METROS, and with
        // no eligible driver the distance stays 0, giving "0".
        int minutos = (int) Math.ceil(distanciaMenor / (distanciaMenor >= METROS ? 160.0 : 528.0));

        // Estimates above MINUTOS_MAXIMOS are shown as "..." rather than a number.
        if (minutos <= MINUTOS_MAXIMOS) {
            return String.valueOf(minutos);
        } else {
            return "...";
        }
    }

    private void actualizarPrecioRecomendado() {
        // Only the first payment type is checked, so listaTiposPago must not be empty.
        if (((BeanTipoPago) listaTiposPago.get(0)).getIdTipoPago() == 1) {
            Log.v("XXX", "ID Mensaje de prueba");
            price_recommendedLayout.setVisibility(View.GONE);
        } else {
            if (AppSettings.isPrecioRecomendadoOculto(context)) {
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
     * Payment type 1 locks the price field and shows the no-fare view; any other type allows
     * editing.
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
                cerrarSesion(ActServiceCreate322.this);
                dialogo.dismiss();
            }
        });
        dialogo.show();
    }

    private void manejarTecladoComentario(String keyPressed) {
        switch (keyPressed) {
            case TECLADO_CANCELAR:
                if (viewOpcionesCard.getVisibility() == ESTADO_OPCIONES_VISIBLE && !esSatelital) {
                    cerrarOpcionesCard();
                }
                break;

            case TECLADO_CONFIRMAR:
                if (viewOpcionesCard.getVisibility() == ESTADO_OPCIONES_OCULTO && !esSatelital) {
                    edtComentario.setSelection(edtComentario.getText().toString().length());
                    edtComentario.requestFocus();

                    // The simulated centre key-up is sent 200 ms after the focus request, not
                    // immediately.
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

    private void manejarTecladoSinDireccion(String keyPressed) {
        switch (keyPressed) {
            case TECLADO_CANCELAR:
                if (viewOpcionesCard.getVisibility() == ESTADO_OPCIONES_VISIBLE && !esSatelital) {
                    cerrarOpcionesCard();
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
     * False dims the view to 30% opacity instead of hiding it.
     */
    private void cambiarOpacidad(View componente, boolean estado) {
        if (estado) {
            componente.animate().alpha(1.0f).start();
        } else {
            componente.animate().alpha(0.3f).start();
        }

    }

    private void actualizarBotonesPago() {

        if (AppSettings.isVuelosOculto(this)) {
            dMenuButtonVuelos.setVisibility(View.GONE);
        } else {
            dMenuButtonVuelos.setVisibility(View.VISIBLE);
        }
        if (tieneMetodosPago()) {
            dMenuButtonMetodoPago.setVisibility(View.VISIBLE);
        } else {
            dMenuButtonMetodoPago.setVisibility(View.GONE);
        }
    }

    private void manejarCambioTeclado(String keyPressed) {
        // The card's tag must hold an integer string. A null tag becomes "null" and parseInt
        // throws. Tags with no matching case are ignored.
        String tag = String.valueOf(viewOpcionesCard.getTag()).trim();
        int tagOpcionesCard = Integer.parseInt(tag);

        Log.i(logTag, "onKeyboardHeightChanged tag = " + tag);

        switch (tagOpcionesCard) {
            case 1:
                manejarTecladoOpciones(keyPressed);
                break;
            case 2:
                manejarTecladoPrecio(keyPressed);
                break;
            case 4:
                manejarTecladoComentario(keyPressed);
                break;
            case TAG_DIRECCION_DESTINO:
                manejarTecladoSinDireccion(keyPressed);
                break;
            case TAG_ESPERAR_PRECIO_OFERTADO:
                manejarTecladoTarifaMinima(keyPressed);
                break;
        }
    }

    private void guardarFotoPerfil(long userId) {
        BeanFotoPerfil beanFotoPerfil = (BeanFotoPerfil) getModel(userId).getData();

        // The file is written only when the result id is 2 and image bytes are present.
        if (beanFotoPerfil.getIdResultado() == 2 && beanFotoPerfil.getImage() != null) {
            String pathPerfil = ImageUtils.getImagePath(context,
                    ImageUtils.PHOTO_PREFIX + getClienteUsuario().getIdCliente());

            File fileProfile = new File(pathPerfil);
            // mkdirs creates the whole path, including a directory at the file's own name. The
            // delete below removes that empty leaf, or an older file already there, so the stream
            // can create the file fresh.
            fileProfile.mkdirs();

            if (fileProfile.exists()) {
                fileProfile.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(pathPerfil);
                out.write(beanFotoPerfil.getImage());

                out.flush();
                out.close();

                // Location updates start only after the photo was written without an IOException.
                startLocationUpdates();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void configurarOfertas() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvOfertas.setLayoutManager(linearLayoutManager);
        newAdapter = new MapHelper(this.context, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                // Clicking an offer starts its acceptance directly, with no confirmation step.
                BeanOferta beanOferta = (BeanOferta) item;
                new AcceptOfferTask(ActServiceCreate322.this.context, beanOferta.getIdOfertaDetalle(), AppConstants.ActivityType.SD_COMPACT_ACTIVITY,
                        4344).runTask(new Void[0]);
            }
        });
        rcvOfertas.setAdapter(newAdapter);
    }

}
