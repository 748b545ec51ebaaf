package com.belrofen.taxi.activity.servicecreate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DestinationAdapter;
import app.adapter.PagoSelectAdapter;
import app.base.MapActivity;
import dao.ParametroDao;
import app.dialog.BottomAlertDialog;
import app.dialog.DialogBuilder;
import message.MessageUtils;
import settings.AppSettings;
import settings.TrackingList;
import app.tasks.AddressGeocodeTask;
import app.tasks.NearbyDriversTask;
import app.util.LocationUtils;
import app.util.PreferencesUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActMetodoPago;
import com.belrofen.taxi.service.SrvListenerOfertas;
import com.belrofen.taxi3222222.R;
import db.MapHelper;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;

public class ActServiceCreate322 extends MapActivity
        implements View.OnClickListener, OnMapReadyCallback, NearbyDriversTask.NearbyDriversListener {

    @SDBindView(R.id.asbc_dlyMenu)
    DrawerLayout dlyMenu;

    @SDBindView(R.id.asbc_viewHead)
    View viewHead;

    @SDBindView(R.id.asbc_viewFooter)
    View viewFooter;

    @SDBindView(R.id.asbco_viewOpcionesBackground)
    View viewOpcionesBackground;

    @SDBindView(R.id.asbco_viewOpcionesBtnTerminar)
    View viewOpcionesBtnTerminar;

    @SDBindView(R.id.asbco_viewOpcionesMain)
    View viewOpcionesMain;

    @SDBindView(R.id.asbco_viewOpcionesSalida)
    View viewOpcionesSalida;

    @SDBindView(R.id.asbco_viewOpcionesCard)
    View viewOpcionesCard;

    @SDBindView(R.id.asbco_viewOpcionesFooter)
    View viewOpcionesFooter;

    @SDBindView(R.id.asbco_viewOpcionesPrecio)
    View viewOpcionesPrecio;

    @SDBindView(R.id.asbco_viewOpcionesDestino)
    View viewOpcionesDestino;

    @SDBindView(R.id.asbco_viewOpcionesComentario)
    View viewOpcionesComentario;

    @SDBindView(R.id.asbco_viewOpcionesSinDireccion)
    View viewOpcionesSinDireccion;

    @SDBindView(R.id.asbco_viewOpcionesTarifaMinima)
    View viewOpcionesTarifaMinima;

    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvDirectionsOrigen;

    @SDBindView(R.id.pre_serv_txv_dir_destino)
    TextView txvDirectionsDestino;

    @SDBindView(R.id.asbcp_txvTarifaMinima)
    TextView txvTarifaMinima_dialog_big;

    @SDBindView(R.id.asbcp_edtPrecio)
    EditText edtPrecio;


    private int idCentroCosto;
    private List listaTiposPago;
    private BottomAlertDialog dialogoCargando;


    private int currentMode;
    private BottomAlertDialog dialogoGps;
    private boolean mostrarPrecio;
    private boolean conductorBuscado;
    private boolean esPromocion;
    private PagoSelectAdapter adapterTipoPago;
    private AddressGeocodeTask geocodeTask;


    private AlertDialog dialog;
    private TextView lblOrigen;
    private TextView lblDestino;
    private Button btnEnviarPaquete;
    private Button btnRecibirPaquete;
    private BeanServicioDet servicioDetalle;
    private BeanContacto contacto;
    private EditText editPhoneOrigen;
    private EditText editPhoneDestino;
    private EditText editComentario;
    private int cantidadOfertas;

    private TextView lblMessage;
    private int dialogAction;
    private GoogleMap googleMap;
    private MapHelper mapHelper;
    private String idServicio;
    private String codigoCentro;
    private RecyclerView recyclerView;
    private DestinationAdapter destinoAdapter;
    private TextWatcher observadorTexto;


    private BeanClienteUsuario getClienteUsuario() {
        return ApplicationClass.getInstance().getUsuario();
    }


    /**
     * True only when the key exists and its value is exactly "1". A missing key, a null value or
     * any other text gives false. A value that is not a String throws ClassCastException.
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
        DialogBuilder builder = new DialogBuilder(getContext(), R.layout.dialog_detalles_envio2,
                R.string.msg_detalle_del_servicio);
        builder.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneOrigen = getEditPhoneOrigen(ActServiceCreate322.this).getText().toString();
                String phoneDestino = getEditPhoneDestino(ActServiceCreate322.this).getText().toString();
                String comentario = getEditComentario(ActServiceCreate322.this).getText().toString();
                // Fields are checked in the order destination phone, origin phone, comment. The
                // first empty one gets focus and the dialog stays open. Only an empty string is
                // rejected, so whitespace passes.
                if (phoneDestino.equals("")) {
                    MessageUtils.showMessage(getContext(),
                            getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    getEditPhoneDestino(ActServiceCreate322.this).requestFocus();
                    return;
                }
                if (phoneOrigen.equals("")) {
                    MessageUtils.showMessage(getContext(),
                            getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    getEditPhoneOrigen(ActServiceCreate322.this).requestFocus();
                    return;
                }
                // The send and receive buttons leave a non-empty prefix in the comment, so a
                // comment made of only that prefix passes this check.
                if (comentario.equals("")) {
                    MessageUtils.showMessage(getContext(),
                            getString(R.string.str_asd_dialog_detalle_observacion_obligatorio));
                    getEditComentario(ActServiceCreate322.this).requestFocus();
                    return;
                }
                // The detail is updated only after all three fields pass validation.
                getServicioDetalle(ActServiceCreate322.this).setTelefonoContactoOrigen(phoneOrigen);
                getServicioDetalle(ActServiceCreate322.this).setTelefonoContactoDestino(phoneDestino);
                getServicioDetalle(ActServiceCreate322.this).setDetalleEnvioCourrier(comentario);
                actualizarDatosPerfil(ActServiceCreate322.this);
                getDialogoConfirmacion(ActServiceCreate322.this).dismiss();
                Log.e("beandetalle", "onClick: " + getServicioDetalle(ActServiceCreate322.this));
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel refills the fields from servicioDetalle: origin from getNumeroReferencia,
                // destination from getNumeroContacto, comment from getObservacion.
                getDialogoConfirmacion(ActServiceCreate322.this).dismiss();
                getEditPhoneOrigen(ActServiceCreate322.this)
                        .setText(getServicioDetalle(ActServiceCreate322.this).getNumeroReferencia());
                getEditPhoneDestino(ActServiceCreate322.this)
                        .setText(getServicioDetalle(ActServiceCreate322.this).getNumeroContacto());
                getEditComentario(ActServiceCreate322.this)
                        .setText(getServicioDetalle(ActServiceCreate322.this).getObservacion());
            }
        });
        dialog = builder.create();
        editPhoneOrigen = (EditText) builder.findViewById(R.id.detalles_envio_txv_phone_origen);
        editPhoneDestino = (EditText) builder.findViewById(R.id.detalles_envio_txv_phone_destino);
        editComentario = (EditText) builder.findViewById(R.id.detalles_envio_txv_comentario);
        lblMessage = (TextView) builder.findViewById(R.id.detalles_envio_lbl_message);
        btnEnviarPaquete = (Button) builder.findViewById(R.id.Btn_enviar_paquete);
        btnRecibirPaquete = (Button) builder.findViewById(R.id.Btn_Recibir_paquete);
        lblDestino = (TextView) builder.findViewById(R.id.lbl_Destino);
        lblOrigen = (TextView) builder.findViewById(R.id.lbl_Origen);
        editPhoneOrigen.setText(servicioDetalle.getNumeroReferencia());
        editComentario.setText(servicioDetalle.getObservacion());
        String direccionDestino = txvDirectionsDestino.getText().toString();
        String direccionOrigen = txvDirectionsOrigen.getText().toString();
        lblDestino.setText(direccionDestino);
        lblOrigen.setText(direccionOrigen);
        editComentario.setText("Enviar Paquete : ");
        // Send and receive act as a toggle. The pressed button gets the highlight colours, the
        // other gets the stroke colours, and the comment is reset to that option's prefix.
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
        // The message label gets parameter 100 only when this setting is on. Otherwise it keeps
        // its layout text.
        if (AppSettings.isMensajeEnvioHabilitado(getContext())) {
            lblMessage.setText(new ParametroDao(getContext()).getParametro(100));
        }
        dialog.show();
    }


    /**
     * Package-level static accessors that let other classes in this package set state and call
     * private methods on a given instance.
     */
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


    private void showGpsDisabledDialog() {
        dialogoGps = new BottomAlertDialog(context, getString(R.string.sd_msg_gps_deshabilitado_habilitar));
        dialogoGps.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking stops before the user is sent to the location settings.
                        stopTracking();
                        LocationUtils.openLocationSettings(context);
                    }
                });
    }

    /**
     * Destinations are refreshed before the panel is made visible. The drawer stays locked closed
     * while the options are open.
     */
    private void showOpcionesMain() {
        actualizarDestinos();
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);
    }


    private LatLng getCameraTarget() {
        return googleMap.getCameraPosition().target;
    }

    // Indica si el punto coincide con el ultimo registrado
    private boolean isSameAsLastTracking(TrackingList trackings, BeanTracking tracking) {
        // Needs at least one point in trackings. Coordinates are compared with exact equality, so
        // any difference at all counts as a new point.
        BeanTracking last = (BeanTracking) trackings.get(trackings.size() - 1);
        return last.getLatitud() == tracking.getLatitud() && last.getLongitud() == tracking.getLongitud();
    }

    // Muestra solo el panel de opciones del paso indicado
    private void openDestinationStep(int step) {
        // The current step is stored as the card's tag. Values 1 to 6 each show exactly one
        // sub-panel and hide the rest. Any other value still sets the tag and shows the footer but
        // leaves the sub-panels as they were.
        viewOpcionesCard.setTag(step);
        viewOpcionesFooter.setVisibility(View.VISIBLE);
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
                showComentarioPanel();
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
                mostrarOpcionesFooter();
                break;
        }
    }


    private void loadDestinos() {
        List destinos = destinoAdapter.getItems();
        servicioDetalle.setMDestinos(destinos);
        // Needs at least two points in the list. Index 1 is the point shown in the destination
        // view.
        updateDestinoView((BeanPunto) servicioDetalle.getLstPuntos().get(1));
        refreshDestinoViews();
    }


    private BeanTipoPago getTipoPagoSeleccionado() {
        // selectedPosition must be a valid index into listaTiposPago.
        return (BeanTipoPago) listaTiposPago.get(adapterTipoPago.selectedPosition);
    }

    private void procesarRespuestaServicio(long taskId) {
        // The task result must be a BeanGeneric, or the cast throws.
        goToSearchConductor((BeanGeneric) getModel(taskId).getResult());
    }

    /**
     * Undoes showOpcionesMain. It unlocks the drawer, fades the background out and hides the
     * keyboard.
     */
    private void hideOpcionesMain() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideSoftKeyboard();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    private void showSearchStep() {
        // The offer receiver is registered only after switching to step 2. Its argument says
        // whether the service is an offer.
        showServiceStep(2);
        registrarReceptor(servicioDetalle.isOferta());
    }


    private void goToSearchConductor(BeanGeneric generic) {
        try {

            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(generic) + "]");
            try {
                String conductoresnotificados = (String) generic.getValues().get("conductoresnotificados");
                boolean busquedaForzosa = isFlagEnabled(generic, "busquedaForzosa");
                // The search fails only when no driver was notified and busquedaForzosa is not
                // "1". A forced search goes on even with an empty or missing driver list.
                if (conductoresnotificados == null || conductoresnotificados.equalsIgnoreCase("")) {
                    if (!busquedaForzosa) {
                        mostrarErrorBusqueda();
                        return;
                    }
                }
                // The service id and both JSON snapshots are written to preferences before the
                // search step is shown. If a cast or serialization throws, the catch below logs it
                // and the search step never opens.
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

    private void validateAndConfirmPrecio() {

        // Both strings must be plain integers. Integer.parseInt throws NumberFormatException on an
        // empty field or on text with signs other than digits, and nothing here catches it.
        int mtmPrincipal = Integer.parseInt(edtPrecio.getText().toString());
        int Mtm = Integer.parseInt(AppSettings.getTarifaMinima(context));
        // Rejects any price below the minimum fare. With a minimum of 5000, a price of 4999 opens
        // the dialog and returns, while 5000 passes.
        if (Mtm - 1 >= mtmPrincipal) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.g("Tarifa mínima COP " + Mtm)
                    .h("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
            AlertDialog dialog = builder.a();
            dialog.show();
            return;

        }
        // Saves the chosen payment row so that showPrecioPanel restores the same selection the
        // next time the panel opens.
        adapterTipoPago.lastPosition = adapterTipoPago.selectedPosition;
        solicitarPrecio();
        String valor = edtPrecio.getText().toString();
        // Any payment type other than id 1 clears conductorBuscado.
        if (adapterTipoPago.getSelectedItem().getIdTipoPago() != 1)
            conductorBuscado = false;
        // The fixed price is shown only when the price field is editable.
        if (edtPrecio.isEnabled())
            showFixedPrice(valor);
        hideOpcionesMain();
        // The promotion is applied only after the panel is hidden, and only when the service has
        // one.
        if (servicioDetalle.getPromocion() != null)
            aplicarPromocion(servicioDetalle.getPromocion().getValorPromocion(), servicioDetalle.getPromocion().getI057_ModalidadPromocion());
    }


    private void openMetodoPago() {
        hideKeyboard();
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        // Request code 6 must match the code checked when the payment method result comes back.
        startActivityForResult(intent, 6);
    }


    private void handleRetry() {
        unregisterConfigReceiver();
    }


    private void showPrecioPanel() {
        Log.i("XXX", "PASAAQUI3");
        adapterTipoPago.selectedPosition = adapterTipoPago.lastPosition;
        adapterTipoPago.notifyDataSetChanged();
        configurarTipoPago(adapterTipoPago.getSelectedItem().getIdTipoPago());
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);

        // The watcher is removed before the price is filled in, so the setText calls below do not
        // reach it as if the user had typed. It is added back 200 ms later on a new Handler. The
        // Handler uses the calling thread's looper, so this must run on the UI thread.
        edtPrecio.removeTextChangedListener(observadorTexto);
        edtPrecio.requestFocus();
        edtPrecio.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // A total of 0 means no price is set yet, so the field starts with the minimum fare text.
        // Otherwise it starts with the formatted total.
        if (servicioDetalle.getTotalServicio() == 0) {
            edtPrecio.setText(txvTarifaMinima_dialog_big.getText());
        } else {
            final String txvPromedioe = formatearMonto(servicioDetalle.getTotalServicio());

            edtPrecio.setText(txvPromedioe);

        }
        // Puts the cursor at the end of the prefilled price.
        edtPrecio.setSelection(edtPrecio.getText().toString().length());
        // The finish button is shown when the field has text. It is not hidden here when the field
        // is empty.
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


    private void handleOfertaAceptada(long taskId) {
        BeanOfertaAceptaResponse response = (BeanOfertaAceptaResponse) getModel(taskId).getResult();
        // Starts the offer listener service in mode 1 with the accepted service serialized as
        // JSON.
        startListenerOfertas(1, BeanMapper.toJson(response.getServicio()));
    }

    private void goToHomeActivity() {
        Intent i = new Intent(context, ApplicationClass.getInstance().getServiceProgressClass());
        // CLEAR_TOP closes any activities above the target if it is already in the task. finish()
        // then removes this screen as well.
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
        // Uses the root view's window token, so the keyboard is hidden whichever view holds focus.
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


    private void startListenerOfertas(int modo, String data) {
        Intent intent = new Intent(this, SrvListenerOfertas.class);
        intent.putExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", modo);
        intent.putExtra("EXTRA_KEY_SERVICIO_OFERTA_DATA", data);

        startService(intent);
    }
}
