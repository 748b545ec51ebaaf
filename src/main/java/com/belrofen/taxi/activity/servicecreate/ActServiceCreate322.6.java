package com.belrofen.taxi.activity.servicecreate;

import app.adapter.PagoSelectAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.util.ImageUtils;
import app.util.PreferencesUtils;
import app.util.TextUtils2;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActSearchPlace;
import com.belrofen.taxi3222222.R;

import db.MapHelper;

import ei.ActivityHelper;
import ei.AppSettings;
import ei.ConfigUtils;
import ei.SearchType;
import ei.ServerConfig;

import java.io.File;
import java.util.List;

import app.dialog.Dialogs;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoServicio;
import app.tasks.NearbyDriversTask;
import app.dao.TipoServicioDao;
import app.base.MapActivity;

public class ActServiceCreate322 extends MapActivity implements View.OnClickListener, OnMapReadyCallback, NearbyDriversTask.NearbyDriversListener {
    private EditText editPhoneOrigen;
    private AlertDialog dialog;
    private MapHelper adapterOfertas;
    private PagoSelectAdapter adapterTipoPago;
    @SDBindView(R.id.asbc_txvPrecio) TextView asbc_txvPrecio;
    @SDBindView(R.id.asbctm_btnAumentar) Button btnAumentar;
    @SDBindView(R.id.aso_btnOfertarTarifaAumentar) Button btnAumentarTarifa;
    @SDBindView(R.id.asbctm_btnCancelar) View btnCancelar;
    @SDBindView(R.id.asbc_btnCerrarSesion) Button btnCerrarSesion;
    @SDBindView(R.id.asbc_btnContinuar) Button btnContinue;
    @SDBindView(R.id.asbc_btnLlamar) Button btnLlamar;
    @SDBindView(R.id.aso_btnOfertaDisminuir) Button btnTarifaOfertaDisminuir;

    // Menú lateral
    @SDBindView(R.id.asbc_viewMenuHistorialServicios) LinearLayout dMenuButtonHistorialServ;
    @SDBindView(R.id.asbc_viewMenuMetodosDePago) LinearLayout dMenuButtonMetodoPago;
    @SDBindView(R.id.asbc_viewMenuPromociones) LinearLayout dMenuButtonPromociones;
    @SDBindView(R.id.asbc_viewMenuReservas) LinearLayout dMenuButtonReservas;
    @SDBindView(R.id.asbc_viewMenuServicioEnCurso) LinearLayout dMenuButtonServicioCurso;
    @SDBindView(R.id.asbc_viewMenuVuelos) LinearLayout dMenuButtonVuelos;
    @SDBindView(R.id.asbc_dlyMenu) DrawerLayout dlyMenu;                         // Layout principal del Navigation Drawer

    // Campos de texto
    @SDBindView(R.id.asbcs_edtComentario) EditText edtComentario;
    @SDBindView(R.id.asbcp_edtPrecio) EditText edtPrecio;
    @SDBindView(R.id.asbcs_edtSalida) EditText edtSalida;
    @SDBindView(R.id.asbcosd_edtSinDireccion) EditText edtSinDireccion;

    @SDBindView(R.id.fabCentroCosto) SDFloatingActionButton fabCentroCosto;
    private List listaDestinos;
    @SDBindView(R.id.pre_serv_toolbar_imb_drawer) ImageButton imbDrawer;
    @SDBindView(R.id.pre_serv_imb_posicion_actual) View imbPositionActual;
    @SDBindView(R.id.pre_serv_dmenu_imv_foto_perfil) ImageView imvFotoPerfil;             // Foto del cliente en el encabezado del Drawer
    private List listaOfertas;                   // Tipos de servicio disponibles
    @SDBindView(R.id.pre_serv_lyt_dir_destino) View lytDirectionsDestino;
    @SDBindView(R.id.pre_serv_lyt_dir_destino_add) View lytDirectionsDestinoADD;
    @SDBindView(R.id.pre_serv_lyt_dir_origen) View lytDirectionsOrigen;
    private GoogleMap googleMap;
    @SDBindView(R.id.asbc_mapView) SDMapView mapFragment;
    private double lastDistance;
    @SDBindView(R.id.pulsatorLoading) SDPulsatorLayout pulsatorLoading;
    @SDBindView(R.id.asbc_txvComentario) TextView txvComentario;
    @SDBindView(R.id.pre_serv_txv_dir_origen) TextView txvDirectionsOrigen;
    @SDBindView(R.id.asbc_txvSalida) TextView txvSalida;
    @SDBindView(R.id.pre_serv_lyt_precio) View viewPrecioItem;

    // Variables locales:
    private final int driverIconRes;
    private double montoOfertado;
    private BeanServicioDet servicioDetalle;                       // Bean con la data del servicio (origen, destinos, etc.)
    private boolean mostrarContactos;
    private String codigoCentro;
    private int idTipoServicio;
    private int currentMode;
    private Boolean estadoServicio;
    private int idCentroCosto;
    private String centroCostoCodigo;
    private int dialogAction;

    // ══════════════════════════════════════════════════════════════════════════════
    // BÚSQUEDA DE UBICACIONES
    // ══════════════════════════════════════════════════════════════════════════════
    private void openLocationPicker(String address, SearchType searchType) {
        // Reset before leaving the screen, so contacts are not shown when the picker returns.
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
                intent.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(servicioDetalle.getPunto(1)));
                break;
            default:
                break;
        }
        // Request code 1 tags the result returned by the place search.
        startActivityForResult(intent, 1);
    }

    /**
     * Static bridge that lets other classes in this package call the private method. The other
     * call* methods follow the same pattern.
     */
    static void callEvaluarEstado(ActServiceCreate322 create) {
        create.evaluarEstado();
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
        codigoCentro = PreferencesUtils.getSharedValue(getContext(), "prefkey_IdServicio");
        // Actualizar UI principal
        updateDestinoView(servicioDetalle.getMDestino());
        txvDirectionsOrigen.setText(servicioDetalle.getMDestino().getDireccion());

        // Actualizar vista de precio
        asbc_txvPrecio.setText(String.format("%s - %s", formatearMonto(servicioDetalle.getTotalServicio()), getTipoPagoSeleccionado().getDescripcion()));
        if (adapterTipoPago != null) {
            // The position is set from the stored payment type before notifying, so the list
            // redraws with that item selected. configurarTipoPago then reads its id back from the
            // same item.
            adapterTipoPago.selectedPosition = indexOfTipoPago(servicioDetalle.getIdTipoPago());
            adapterTipoPago.notifyDataSetChanged();
            configurarTipoPago(adapterTipoPago.getSelectedItem().getIdTipoPago());
        }
        // Difference between the offered and base totals. With offered 12000 and base 10000 this
        // gives 2000.
        lastDistance = servicioDetalle.getTotalOfertado() - servicioDetalle.getTotalServicio();
        cambiarOpacidad(viewPrecioItem, true);
        txvComentario.setText(servicioDetalle.getObservacion());
        formatearMonto(servicioDetalle.getTotalServicio());
        // montoOfertado is the extra amount on top of the base fare. With base 10000 and extra 0,
        // the total 10000 is not above the minimum, so the decrease button is disabled and dimmed
        // to 0.5. Only this branch touches btnAumentarTarifa.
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
        // The path is built from PHOTO_PREFIX plus the client id, the same path checked in
        // setupTarifaViews. A null bitmap leaves the current image unchanged.
        Bitmap loadBitmap = ImageUtils.loadBitmap(ImageUtils.getImagePath(context, ImageUtils.PHOTO_PREFIX + getClienteUsuario().getIdCliente()));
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

        // dialogAction keeps the id of the chosen service type, not the list index.
        dialogAction = bean.getIdTipoServicio();
        Log.e("idservicioseleccionado", "otros" + dialogAction);

    }

    /**
     * The address is written back into places before it is read again, so fixAccents works on the
     * identityString result. The service detail and the map receive the same values.
     */
    private void applyOriginPlace(BeanLocationPlaces places) {
        String address = identityString(places.getAddress());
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

    static void callRecargarUbicacionActual(ActServiceCreate322 create) {
        create.recargarUbicacionActual();
    }

    // Centra la cámara del mapa en el origen del servicio
    private void subPosicionarOrigen() {
        // Any failure, such as a null googleMap or a missing origin, is only logged and the camera
        // stays where it was.
        try {
            LatLng latLng = new LatLng(servicioDetalle.getMOrigen().getLatitud(), servicioDetalle.getMOrigen().getLongitud());
            // Zoom 15 is used on every recentre.
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(15.0f).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subPosicionarOrigen>: " + e.getMessage());
        }
    }

    static void callActualizarBannerYTexto(ActServiceCreate322 create) {
        create.actualizarBannerYTexto();
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // INICIALIZACIÓN Y CONFIGURACIÓN
    // ══════════════════════════════════════════════════════════════════════════════
    /**
     * Configura la tarifa mínima, los listeners de las tarjetas de opciones,
     * el mapa, el menú lateral y el estado inicial de la pantalla.
     */
    private void setupTarifaViews() {
        // The minimum fare is kept as text and later parsed as a whole number when the price is
        // typed.
        String miTarifa = AppSettings.getTarifaMinima(context);
        Log.e("tarifa", miTarifa);
        txvTarifaMinima_dialog_big.setText(miTarifa);
        txvTarifaMinima_.setText(miTarifa);

        BeanTarifa tarifa = new BeanTarifa();
        formatearMonto(tarifa.getMonto());
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarTarifaMinima(ActServiceCreate322.this);
            }
        });
        btnAumentar.setText(String.format("%s %s %s", getString(R.string.str_asd_elevar_a), getString(R.string.ms_money_nomenclatura), miTarifa));
        btnAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarTarifaMinima(ActServiceCreate322.this);
                BeanTarifa tarifa = new BeanTarifa();
                double costo_tarifa = tarifa.getMonto();
                String opcionElegida = formatearMontoTexto(ActServiceCreate322.this, costo_tarifa);
                aplicarPrecioTexto(ActServiceCreate322.this, opcionElegida);
                confirmarPrecio(ActServiceCreate322.this);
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

                // The card codes are 1 salida, 2 precio, 3 indicación, 4 comentario and 5 sin
                // dirección. The same codes are read back from the card tag when saving or
                // closing.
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


        edtPrecio.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (ConfigUtils.isValidarTarifaMinima(context)) {
                        // Accepts either a hardware Enter key or the keyboard Done action. event
                        // is null for keyboard actions.
                        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                            // An empty field or a value with decimals, such as "5000.5", fails to
                            // parse and ends in the catch below, not in this comparison.
                            int value = Integer.parseInt(edtPrecio.getText().toString());
                            String tarifaMinimaTexto = AppSettings.getTarifaMinima(context);
                            int tarifaMinima = Integer.parseInt(tarifaMinimaTexto);
                            // Rejects any value below the minimum. With a minimum of 5000,
                            // entering 4999 opens the dialog and 5000 goes on to be saved.
                            if (tarifaMinima - 1 >= value) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActServiceCreate322.this);
                                builder.g("Tarifa mínima COP " + tarifaMinima).h("Cancelar", new DialogInterface.OnClickListener() {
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
                    // This check does not depend on the minimum-fare block above or on which key
                    // or action fired. With both settings on, the guardar method can run from both
                    // blocks for one event.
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
                    builder.g("Tarifa mínima COP " + tarifaMinimaTexto).h("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                // Returning false leaves the event unconsumed, so the keyboard still applies its
                // default handling.
                return false;
            }
        });

        edtSalida.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard Done action saves here. A hardware Enter event is ignored.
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

                // A code outside 1 to 5 closes nothing.
                switch (opcionElegida) {
                    case 1:
                        cerrarSalida(ActServiceCreate322.this);
                        break;

                    case 2:
                        cerrarPrecio(ActServiceCreate322.this);
                        break;
                    case 3:
                        cerrarIndicacion(ActServiceCreate322.this);
                        break;
                    case 4:
                        cerrarComentario(ActServiceCreate322.this);
                        break;
                    case 5:
                        cerrarSinDireccion(ActServiceCreate322.this);
                        break;
                }
            }
        });
        viewOpcionesBtnTerminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-numeric tag is only printed, and the card stays open.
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

        // The first service type is the default. An empty list throws IndexOutOfBoundsException
        // here.
        listaOfertas = new TipoServicioDao(this).listTipoServicios();
        idTipoServicio = ((BeanTipoServicio) listaOfertas.get(0)).getIdTipoServicio();
        pulsatorLoading.start();
        refreshFrequentContacts();
        // onCreate is forwarded before getMapAsync. onMapReady on this activity receives the map.
        mapFragment.onCreate(getIntent().getExtras());
        mapFragment.getMapAsync(this);

        // The environment name is lowercased first, so any casing of "desarrollo" keeps the
        // developer menu visible.
        if (!ServerConfig.getAmbiente(context).toLowerCase().contains("desarrollo")) {
            findViewById(R.id.main_lyt_menu_developer).setVisibility(View.GONE);
        }

        dlyMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing always disables the side menu, and opening re-enables it only when
                // isMenuLateralHabilitado allows.
                actualizarMenuLateral(ActServiceCreate322.this, false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                actualizarMenuLateral(ActServiceCreate322.this, isMenuLateralHabilitado(ActServiceCreate322.this));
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
        // The service state is read once here and applied immediately.
        estadoServicio = ActivityHelper.obtenerEstadoServicio(this);

        aplicarEstadoServicio(estadoServicio);
        String photoPath = ImageUtils.getImagePath(context, ImageUtils.PHOTO_PREFIX + getClienteUsuario().getIdCliente());
        // The photo is requested only when no file exists at the path that startLocationUpdates
        // reads.
        if (!new File(photoPath).exists())
            requestProfilePhoto();
        startLocationUpdates();
        rcvDestino.setLayoutManager(new LinearLayoutManager(this));
        setupPaymentList();
        configurarOfertas();
        if (AppSettings.isPromocionHabilitada(this)) {
            viewPromocion.setVisibility(View.VISIBLE);
            dMenuButtonPromociones.setVisibility(View.VISIBLE);
        } else {
            viewPromocion.setVisibility(View.GONE);
            dMenuButtonPromociones.setVisibility(View.GONE);
        }
        // The cost center is taken from the logged-in user before showCostCenterDialog runs.
        idCentroCosto = ApplicationClass.getInstance().getUsuario().getIdCentroCosto();
        centroCostoCodigo = ApplicationClass.getInstance().getUsuario().getCodCentroCosto();
        showCostCenterDialog();
        viewBanner.setVisibility(View.GONE);
        // The marquee scrolls only while the view is single-line and selected. The repeat limit -1
        // makes it scroll without end.
        txvBanner.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txvBanner.setSingleLine(true);
        txvBanner.setMarqueeRepeatLimit(-1);
        txvBanner.setSelected(true);
    }
}
