package com.belrofen.taxi.activity.servicecreate;

import app.adapter.PagoSelectAdapter;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import config.AppSettings;
import config.SearchType;
import config.ServerConfig;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.bean.promocion.BeanPromocion;

import banner.BannerIcons;
import contactos.ContactoAdapter;
import app.tasks.AddressGeocodeTask;
import app.tasks.NearbyDriversTask;
import app.base.MapActivity;
import app.util.ActivityManager;
import app.util.AppConstants;
import app.util.PreferencesUtils;
import app.offer.IncreaseOfferTask;
import app.offer.RegisterOfferTask;
import app.dialog.Dialogs;

/**
 * Screen for creating a ride request. Async results come back through onMessageDismissed, keyed
 * first by result code and then by the process id the request was started with.
 */
public class ActServiceCreate322 extends MapActivity implements View.OnClickListener, OnMapReadyCallback, NearbyDriversTask.NearbyDriversListener {

    private b_2 dialog;
    private b_2 dialogEspera;

    @SDBindView(R.id.aso_viewOfertarTarifaProgress)
    View asbcs_viewProgress;

    @SDBindView(R.id.aso_btnOfertaAumentar)
    Button btnTarifaOfertaAumentar;
    @SDBindView(R.id.aso_btnOfertaDisminuir)
    Button btnTarifaOfertaDisminuir;
    @SDBindView(R.id.aso_btnOfertarTarifaAumentar)
    Button btnAumentarTarifa;
    @SDBindView(R.id.aso_btnCancelarSub)
    View btnColgarSub;
    @SDBindView(R.id.aso_btnCancelar)
    View btnColgar;
    @SDBindView(R.id.Rcv_tipo_servicios)
    RecyclerView rcv_tiposervicios;

    @SDBindView(R.id.aso_viewCancelarHeader)
    View viewHeaderCancelar;

    @SDBindView(R.id.asbco_viewOpcionesMain)
    View viewOpcionesMain;

    @SDBindView(R.id.asbcp_viewPromocion)
    View viewPrecioPromocion;

    @SDBindView(R.id.aso_viewCancelar)
    View viewCancelar;

    @SDBindView(R.id.aso_viewCancelarFooter)
    View viewFooterCancelar;

    @SDBindView(R.id.pre_serv_dmenu_btn_ayuda)
    View dMenuButtonAyuda;

    @SDBindView(R.id.aso_btnOfertaRegistrar)
    View fab_registrar_ofertas;


    private List listaDestinos;
    private ArrayList listaContactos;

    private TextView lblMessage;
    private BeanTarifa tarifa;
    private final int idTipoServicio;
    private double lastDistance;
    private boolean originLocated;
    private GoogleMap googleMap;
    private MaterialRatingBar ratingBar;
    private AddressGeocodeTask addressGeocodeTask;
    private Button btnAceptar;
    private boolean conductorBuscado;
    @SDBindView(R.id.aspc_imgPhotoContacto)
    CircleImageView imgPhotoContacto;
    @SDBindView(R.id.asbc_txv_banner)
    TextView txvBanner;
    @SDBindView(R.id.asbc_imv_banner)
    SDImageViewCompat imvBanner;
    @SDBindView(R.id.asbc_lyt_banner)
    View viewBanner;
    private ContactoAdapter adapterContactos;
    private BeanContacto contacto;
    private String centroCostoCodigo;
    private PagoSelectAdapter adapterTipoPago;
    private boolean searchDone;
    private double montoOfertado;
    private BeanServicioDet servicioDetalle;

    @Override
    protected void initControls() {
        // The layout is set before anything else so later setup finds its views.
        setContentView(R.layout.activity_service_create_322);

        inicializarComponentes();

        actualizarBotonesPago();
        showGpsDisabledDialog();
        configurarVistas();

        // Service types scroll horizontally in a single row.
        LinearLayoutManager linearLayoutManager_tiposervicios = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcv_tiposervicios.setLayoutManager(linearLayoutManager_tiposervicios);
        setupServiceTypeList();

        // The promotion price, cancel views and register-offer button start hidden.
        viewPrecioPromocion.setVisibility(View.GONE);
        viewCancelar.setVisibility(View.GONE);
        viewFooterCancelar.setVisibility(View.GONE);
        viewHeaderCancelar.setVisibility(View.GONE);

        fab_registrar_ofertas.setVisibility(View.GONE);
        fab_registrar_ofertas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RegisterOfferTask registerOfferTask = new RegisterOfferTask(getCodigoPago(ActServiceCreate322.this));
                registerOfferTask.executeTask(new Void[0]);
            }
        });

        // lastDistance starts as the configured increment and only labels the two offer buttons
        // here. The amount actually added or subtracted on each press comes from getPasoOferta.
        lastDistance = AppSettings.getMontoIncremento(context);
        btnTarifaOfertaDisminuir.setText(String.format("-%s", formatearMonto(lastDistance)));
        btnTarifaOfertaDisminuir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The total price is kept as an offset above the base service total. For example,
                // with a base of 10, an offset of 1 and a step of 0.5, one press leaves an offset
                // of 0.5 and an offered amount of 10.5.
                setTotalPrecio(ActServiceCreate322.this, getTotalPrecio(ActServiceCreate322.this) - getPasoOferta(ActServiceCreate322.this));

                double montoOfertado = getServicioDetalle(ActServiceCreate322.this).getTotalServicio() + getTotalPrecio(ActServiceCreate322.this);

                // Once the offered amount reaches the base total or drops below it, both decrease
                // and send-offer are disabled. This means the offer cannot be lowered further from
                // this state.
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

        btnTarifaOfertaAumentar.setText(String.format("+%s", formatearMonto(lastDistance)));
        btnTarifaOfertaAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increasing always re-enables decrease and send-offer, because the offer is then
                // above the previous value.
                setTotalPrecio(ActServiceCreate322.this, getTotalPrecio(ActServiceCreate322.this) + getPasoOferta(ActServiceCreate322.this));

                double montoOfertado = getServicioDetalle(ActServiceCreate322.this).getTotalServicio() + getTotalPrecio(ActServiceCreate322.this);


                Log.i("XXXX","Aumento: " + getTotalPrecio(ActServiceCreate322.this) );

                btnTarifaOfertaDisminuir.setEnabled(true);
                btnAumentarTarifa.setEnabled(true);

                actualizarTarifa(ActServiceCreate322.this, montoOfertado);
            }
        });

        btnAumentarTarifa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty button text marks an increase request as in flight. The text is cleared
                // below and restored to "Subir Tarifa" only when the 4345 result arrives, so a
                // second tap is ignored meanwhile.
                if (btnAumentarTarifa.getText().toString().isEmpty())
                    return;

                BeanOfertaAumentar beanOfertaAumentar = new BeanOfertaAumentar();
                // The payment code is parsed as an integer, so a non-numeric code throws
                // NumberFormatException here.
                beanOfertaAumentar.setIdServicio(Integer.parseInt(getCodigoPago(ActServiceCreate322.this)));
                beanOfertaAumentar.setMonto(getServicioDetalle(ActServiceCreate322.this).getTotalServicio() + getTotalPrecio(ActServiceCreate322.this));
                btnAumentarTarifa.setText("");


                // The progress view is scaled up here and scaled back to 0 in every 4345 branch of
                // onMessageDismissed.
                asbcs_viewProgress.animate()
                        .scaleX(1f).scaleY(1f)
                        .start();


                // Process id 4345 routes this task's result to the 4345 cases in
                // onMessageDismissed.
                IncreaseOfferTask increaseTarifaTask = new IncreaseOfferTask(context, beanOfertaAumentar, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 4345);
                increaseTarifaTask.executeTask(new Void[0]);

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

    @Override
    public void onMessageDismissed(long pinServicioCurso) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje.process :[" + pinServicioCurso + "]");

        // Actualiza la vista segun el resultado y el codigo de proceso de la peticion
        switch (getResultCode(pinServicioCurso)) {
            case OK:
            case USER_MESSAGE:
                switch (getModel(pinServicioCurso).getProcessId()) {
                    case 1:
                        validarRespuestaVerificacion(pinServicioCurso);
                        break;

                    case 2:
                        // The server configuration is reset before the profile is removed.
                        ServerConfig.reset(this);
                        eliminarPerfil();
                        break;

                    case 3:
                        Object obj = getModel(pinServicioCurso).getResult();
                        // A null result is passed on to showTarifa as null.
                        BeanTarifa responseTarifa = obj != null ? (BeanTarifa) obj : null;
                        showTarifa(responseTarifa);
                        break;

                    case 7:
                        guardarFotoPerfil(pinServicioCurso);
                        break;

                    case 10:
                        handleServiceResponse(pinServicioCurso);
                        break;

                    case 99:
                    {
                        Object object = (BeanBannerResponse) getModel(pinServicioCurso).getResult();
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
                        handleOfertaAceptada(pinServicioCurso);
                        break;

                    case 4345:
                        // The stored total uses the field montoOfertado. The click handlers
                        // compute a local of the same name, which is not assigned to this field.
                        servicioDetalle.setTotalOfertado(servicioDetalle.getTotalServicio() + montoOfertado);
                        btnAumentarTarifa.setText("Subir Tarifa");

                        asbcs_viewProgress.animate()
                                .scaleX(0f).scaleY(0f)
                                .start();

                        // The updated detail is persisted so the in-progress service read back
                        // later carries the new total.
                        PreferencesUtils.setSharedValue(ActServiceCreate322.this, "key_beanServicioEnCurso", BeanMapper.toJson(servicioDetalle));
                        break;
                }
                break;
            case NO_X:
                switch (getModel(pinServicioCurso).getProcessId()) {
                    case 1:
                        mostrarErrorEnvio();
                        break;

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
                        // If the increase fails, lastDistance returns to the last accepted offset.
                        // For example, an offered total of 12 on a base of 10 gives 2, and the
                        // display shows that accepted total again.
                        lastDistance = servicioDetalle.getTotalOfertado() - servicioDetalle.getTotalServicio();
                        mostrarTarifaOfertada(servicioDetalle.getTotalOfertado());
                        btnAumentarTarifa.setText("Subir Tarifa");

                        asbcs_viewProgress.animate()
                                .scaleX(0f).scaleY(0f)
                                .start();

                        PreferencesUtils.setSharedValue(ActServiceCreate322.this, "key_beanServicioEnCurso", BeanMapper.toJson(servicioDetalle));
                        break;
                }
                break;
            case USER_NO_MESSAGE:
                switch (getModel(pinServicioCurso).getProcessId()) {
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
                        lastDistance = servicioDetalle.getTotalOfertado() - servicioDetalle.getTotalServicio();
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

        // Process 77 is handled after the switch whatever the result code, so dialogEspera must
        // already exist when this id arrives.
        if (getModel(pinServicioCurso).getProcessId() == 77) {
            dialogEspera.dismiss();
            limpiarServicioCurso();
        }
    }

    @Override
    public void onDriversFound(BeanGeneric beanGeneric) {
        // The listener may run off the main thread, so view updates are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleGenericResponse(beanGeneric);
            }
        });
    }

    @Override
    protected void onLocationProvidersChanged() {
        goBackToRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 0:
                // Request 0 is forwarded to the location helper.
                locationHelper.handleActivityResult(requestCode, resultCode);
                break;

            case 1:
                // searchDone is set even when the search is cancelled.
                searchDone = true;
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the search type and address extras are read from data. A point
                    // that fails to parse is ignored.
                    SearchType searchType = (SearchType) data.getSerializableExtra("EXTRA_KEY_SEARCH_TYPE");
                    String responseAddress = data.getStringExtra("ExtraKeyResponseFavorite");
                    BeanPunto beanPunto = BeanMapper.fromJson(responseAddress, BeanPunto.class);
                    if (beanPunto != null) {
                        beanPunto.setDefaults();

                        switch (searchType) {
                            case UBICAR_MULTIDESTINO:
                                // Multi-destination adds a point, while plain destination replaces
                                // it. Either way the view and the price are refreshed.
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
                                // For the origin, originLocated is set before onOrigenSeleccionado
                                // runs, and the price is requested last.
                                servicioDetalle.setMOrigen(beanPunto);
                                updateOriginAddress(servicioDetalle.getMOrigen().getDireccion(), beanPunto.getLatitud(), beanPunto.getLongitud());
                                originLocated = true;
                                onOrigenSeleccionado();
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
                    // Request 5 returns a driver-search outcome string. Any value not listed here
                    // closes the screen, as does a cancelled result.
                    String searchResult = data.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                    switch (searchResult) {
                        case "com.nexusvirtual.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            showServiceStep(3);
                            break;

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
                    contacto = BeanMapper.fromJson(json, BeanContacto.class);
                    // The contact is updated in place when it already exists and appended
                    // otherwise. The list is then saved to preferences.
                    int index = buscarIndiceContacto();
                    if (index >= 0) {
                        listaContactos.set(index, contacto);
                        adapterContactos.actualizarItem(index);
                    } else {
                        listaContactos.add(contacto);
                        adapterContactos.actualizarItem(listaContactos.size() - 1);
                    }
                    json = BeanMapper.toJson(listaContactos);
                    PreferencesUtils.setSharedValue(context, "PREF_KEY_LIST_CONTACTCS", json);
                    // The adapter receives a copy, so later edits to listaContactos do not change
                    // the adapter's items directly.
                    ArrayList listaCopia = new ArrayList(listaContactos);
                    adapterContactos.setItems(listaCopia);
                    actualizarVistaContacto();
                }
                break;

            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    String tokenDocumento = data.getStringExtra("ExtraKeyTokenDNI");
                    String tokenId = data.getStringExtra("ExtraKeyTokenId");
                    // Only the token id is stored; the document token is read but not kept.
                    servicioDetalle.setIdToken(tokenId);
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling reverts the payment selection to the previous position and
                    // re-applies that payment type.
                    adapterTipoPago.selectedPosition = adapterTipoPago.lastPosition;
                    adapterTipoPago.notifyDataSetChanged();
                    int idTipoPago = adapterTipoPago.getSelectedItem().getIdTipoPago();
                    configurarTipoPago(idTipoPago);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    String responseFavorite = data.getStringExtra("ExtraKeyPromocionBean");
                    BeanPromocion promocion = BeanMapper.fromJson(responseFavorite, BeanPromocion.class);
                    // Defaults are filled in before the promotion is stored and its value and
                    // modality are applied.
                    promocion.setDefaults();
                    servicioDetalle.setPromocion(promocion);
                    aplicarPromocion(promocion.getValorPromocion(), promocion.getI057_ModalidadPromocion());
                }
                break;
            default:
                // Unhandled request codes go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back is handled in this order. A hidden contact photo restores the contact view. A
        // visible options panel swallows the press. Otherwise an exit confirmation is shown.
        if (this.imgPhotoContacto.getVisibility() == View.GONE) {
            actualizarVistaContacto();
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
}
