package com.belrofen.taxi.activity.servicecreate;

import app.adapter.DestinationAdapter;
import app.base.MapActivity;
import app.dao.AppDao;
import app.tasks.NearbyDriversTask;
import app.util.AppConstants;
import app.util.DateUtils2;
import app.util.LocationUtils;
import app.util.PreferencesUtils;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import callback.PointListener;
import contacts.ContactsAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActLogin;
import com.belrofen.taxi.service.SrvListenerV2;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;
import config.AppSettings;
import config.ConfigUtils;
import ui.ToastUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import company.ConfigEmpresa;
import images.ImageLoader;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.http.CalificarConductorTask;
import pe.com.renlerel.http.FetchBannerTask;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.PriceRequestTask;

public class ActServiceCreate322 extends MapActivity implements View.OnClickListener, OnMapReadyCallback , NearbyDriversTask.NearbyDriversListener{

    private GoogleMap googleMap;

    // ── Receptor de eventos del servicio ──
    private ConfigReceiver configReceiver;

    private int currentMode;


    private MaterialRatingBar ratingBar;
    private ContactsAdapter adapterContactos;
    private EditText edtNota;

    // ── Datos del servicio ──
    private int idCentroCosto;
    private String centroCostoCodigo;
    private List listaDestinos;
    private int driverIconRes;
    private boolean esVisible;

    // ── Contactos ──
    private BeanContacto contacto;
    private ArrayList listaContactos;

    // ── Beans de tarifa y servicio ──
    private BeanTarifa tarifa;
    private BeanServicioDet servicioDetalle;
    private BeanServicioEnCurso servicioEnCurso;

    // ── Views ──
    @SDBindView(R.id.aspc_rcvContactosFrecuentes) RecyclerView rcvContactosFrecuentes;
    @SDBindView(R.id.aspc_txvNombreContacto)      TextView txvNombreContacto;
    @SDBindView(R.id.aspc_imgPhotoContacto)       CircleImageView imgPhotoContacto;

    @SDBindView(R.id.aspc_viewContactos)          View viewContactos;

    @SDBindView(R.id.asbc_dlyMenu)                DrawerLayout dlyMenu;
    @SDBindView(R.id.asbc_viewTimeDriver)         View viewTimeDriver;
    @SDBindView(R.id.asbc_txvSalida)              TextView txvSalida;

    @SDBindView(R.id.asbcp_edtPrecio)             EditText edtPrecio;

    @SDBindView(R.id.asbco_viewOpcionesFooter)    View viewOpcionesFooter;
    @SDBindView(R.id.asbco_viewOpcionesMain)      View viewOpcionesMain;
    @SDBindView(R.id.asbco_viewOpcionesCard)      View viewOpcionesCard;
    @SDBindView(R.id.asbco_viewOpcionesBackground) View viewOpcionesBackground;

    @SDBindView(R.id.asbcs_edtSalida)             EditText edtSalida;

    @SDBindView(R.id.asbcd_rcvDestino)            RecyclerView rcvDestino;
    @SDBindView(R.id.asbcosd_edtSinDireccion)     EditText edtSinDireccion;

    @SDBindView(R.id.pre_serv_txv_dir_origen)     TextView txvDirectionsOrigen;
    @SDBindView(R.id.aspn_viewProgress)           View viewProgress;

    // ── Marcadores del mapa (layouts personalizados) ──
    @SDBindView(R.id.pre_serv_lyt_marker_no_driver) View lytMarkerNoDriver;
    @SDBindView(R.id.pre_serv_lyt_marker_time)      View lytMarkerTime;
    @SDBindView(R.id.pre_serv_txv_marker_time)      TextView txvMarkerTime;

    @SDBindView(R.id.pre_serv_dmenu_txv_email)    TextView txvEmail;
    @SDBindView(R.id.pre_serv_dmenu_txv_nombre)   TextView txvNombre;

    private DestinationAdapter destinoAdapter;


    // ═════════════════════════════════════════════════
    //  INICIO
    // ═════════════════════════════════════════════════

    /** Actúa según el estado del servicio en curso. */
    private void verificarEstadoServicio() {
        // States 2 to 6 leave for the home screen and 14 checks the connection. Any other state
        // leaves the screen as it is.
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
        // The user is always the first entry, and saved contacts follow.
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
            // A saved list with only one entry adds nothing, since that entry is the user.
            guardados.remove(0);
            listaContactos.addAll(guardados);
        }
        // Makes the user the service's contact until another one is picked.
        mostrarContacto(contacto);

        adapterContactos = new ContactsAdapter(listaContactos, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                ActServiceCreate322.setContacto(ActServiceCreate322.this, (BeanContacto) item);
                ActServiceCreate322.ocultarContactos(ActServiceCreate322.this);
            }
        });
        rcvContactosFrecuentes.setAdapter(adapterContactos);
        // Moves the contacts panel far above the screen so it starts out of view. Translation does
        // not change the layout.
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
        hideKeyboard2();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    /** Reposiciona la cámara del mapa en la ubicación actual. */
    private void posicionarUbicacion(Location location) {
        // Origin coordinates are set before the try, so they stay updated even if saving the
        // location or moving the camera throws.
        servicioDetalle.getMOrigen().setLatitud(location.getLatitude());
        servicioDetalle.getMOrigen().setLongitud(location.getLongitude());
        try {
            LocationUtils.guardarUbicacion(location);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Zoom 15 is applied on every reposition and replaces any zoom the user chose.
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(15.0F).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            actualizarPosicion(position);
        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subPosicionarUbicacion>: " + e.getMessage());
        }
    }

    /** Guarda la dirección de salida desde el EditText y actualiza la vista. */
    private void guardarDireccionSalida() {
        // The trimmed text is stored as the origin number and shown. An empty value is accepted
        // and clears both.
        String direccion = edtSalida.getText().toString().trim();
        servicioDetalle.setDirOrigenNumero(direccion);
        txvSalida.setText(direccion);
        ocultarOpcionesSalida();
    }

    /** Muestra el contacto seleccionado y lo asigna al servicio. */
    private void mostrarContacto(BeanContacto item) {
        // Defaults are applied to the item before its name and phone are copied into the service.
        item.setDefaults();
        servicioDetalle.setClienteCargo(item.getNombre());
        servicioDetalle.setNumeroContacto(item.getTelefono());

        txvNombreContacto.setText(item.getNombre());
        Bitmap bitPhoto = item.getFotoBitmap();
        if (bitPhoto != null) {
            imgPhotoContacto.setImageBitmap(bitPhoto);
        } else {
            // Without a bitmap, the photo is loaded from the device contact with this id. The
            // holder drawable shows while loading and on failure.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getId());
            ImageLoader.with(context).load(uri) // Uri of the picture
                    .error(R.drawable.vector_client_holder)
                    .placeholder(R.drawable.vector_client_holder)
                    .into(imgPhotoContacto);
        }
    }

    /**
     * Asks the server to move the saved service to state 10, notifying the driver but not the
     * client. An empty saved id only shows a toast; a non-numeric id throws and is logged.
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
        // The drawer stays locked closed while the panel is open; the matching hide method unlocks
        // it.
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);

        edtSinDireccion.requestFocus();
        edtSinDireccion.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        edtSinDireccion.setText("");
        // The text is cleared first, so the cursor lands at position 0.
        edtSinDireccion.setSelection(edtSinDireccion.getText().toString().length());
    }

    private void ocultarOpcionesSinDireccion() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        hideKeyboard2();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    private void guardarDireccionSinDireccion() {
        String direccion = edtSinDireccion.getText().toString().trim();
        // The trimmed text replaces the origin address, even when it is empty.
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
            // The rating is sent as read from the bar and the note is sent untrimmed.
            bean.setEstrellas(ratingBar.getRating());

            String json = BeanMapper.toJson(bean);
            String TAG = getClass().getSimpleName();
            Log.i(TAG, "JSON:" + json);

            CalificarConductorTask httpCalifConductor = new CalificarConductorTask(this, bean, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 77);
            httpCalifConductor.ejecutar(new Void[0]);
        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subHttpCalifConductor>: " + e.getMessage());
        }
    }

    /**
     * Opens login only when local data was cleared and an offer or counteroffer mode is active. In
     * any other mode the screen stays open.
     */
    private void eliminarPerfil() {
        if (borrarDatosLocales()) {
            if (ConfigUtils.isModoContraoferta(context) ||
                    ConfigUtils.isModoOferta(context)) {
                Intent newIntent = new Intent(context, ActLogin.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                // finish() removes this screen so Back does not return to it after login opens.
                finish();
            }
        } else {
            ToastUtils.show(this, getString(R.string.mp_editar_perfil_not_delete_data));
        }
    }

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
     * Fills servicioDetalle from the user, the selected payment type and the cost centre, sets the
     * offer flag for the active mode and sends it. Any exception is logged and nothing is sent.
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
            // The token is kept only for payment type id 7 and blanked for every other type.
            if (idTarifa != 7) {
                servicioDetalle.setIdToken("");
            }
            // Reads the first element of listaDestinos as a BeanTipoServicio. If the list is
            // empty, the exception is caught below and no request is sent.
            servicioDetalle.setTipoServicio(((BeanTipoServicio) this.listaDestinos.get(0)).getIdTipoServicio());
            Log.e("problema1", "subHttpGuardarServicio_Ex2: " + servicioDetalle);
            servicioDetalle.setCentroCostoCodigo(this.centroCostoCodigo);
            servicioDetalle.setIdCentroCosto(this.idCentroCosto);
            servicioDetalle.setDtfechaServicio(DateUtils2.getFechaActual());
            // Keeps only the first 19 characters of the date string. A value of 19 characters or
            // fewer is sent unchanged.
            if (servicioDetalle.getDtfechaServicio().length() >= 20) {
                servicioDetalle.setDtfechaServicio(servicioDetalle.getDtfechaServicio().substring(0, 19));
            }
            servicioDetalle.setTelefono(ApplicationClass.getInstance().getUsuario().getCelular().replace(" ", ""));
            servicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getUsuario().getEmail());
            servicioDetalle.setModoReserva(ConfigEmpresa.modoReserva);
            servicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getUsuario().getEmail());
            servicioDetalle.setPinSeguridad(ApplicationClass.getInstance().getUsuario().getPinSeguridad());
            // Payment type id 1 is the only one never treated as ofertable. The same id also
            // decides, in solicitarPrecio, whether the price field can be edited.
            boolean ofertable = servicioDetalle.getIdTipoPago() != 1;
            String TAG = "BeanservicioDetalle";
            Log.e(TAG, String.valueOf(servicioDetalle.getIdTipoPago()));
            TAG = "BeanservicioDetalle";
            Log.e(TAG, String.valueOf(1));
            double p = tarifa != null ? tarifa.getMonto() : 0.0;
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
            // This block runs after the offer-mode block, so when both modes are on, the
            // counteroffer result is the one sent.
            if (ConfigUtils.isModoContraoferta(context)) {
                if (ofertable) {
                    // In counteroffer mode the flag is set only when the offered total is below
                    // the quoted fare. With a fare of 10, an offer of 8 sets oferta true and an
                    // offer of 10 or more sets it false. With no tarifa the fare counts as 0, so
                    // any non-negative offer gives false.
                    if (servicioDetalle.getTotalOfertado() >= p) {
                        servicioDetalle.setOferta(false);
                    } else {
                        servicioDetalle.setOferta(true);
                    }
                } else {
                    servicioDetalle.setOferta(false);
                }
            }
            // Points must be copied into servicioDetalle before serializing, or the JSON would
            // carry the previous points.
            copyPointsToServicio();
            String json = BeanMapper.toJson(servicioDetalle);
            // The step changes only after the JSON is built, so a failure earlier leaves the
            // screen on its current step.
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
        // Puts the cursor after the prefilled origin number.
        edtSalida.setSelection(edtSalida.getText().toString().length());
    }

    /**
     * Drops the decimal part only for whole amounts: 12.0 gives "12" and 12.5 gives "12.5". Values
     * outside the long range, such as 1e20, fail the equality check because the cast saturates,
     * and print as "1.0E20".
     */
    private String formatearMonto(double monto) {
        long wholeNumber = (long) monto;
        if (monto == wholeNumber) {
            return String.format("%d", wholeNumber);
        } else {
            return String.format("%s", monto);
        }
    }

    private void solicitarBanner(double lat , double lng) {
        BeanBannerRequest bean = new BeanBannerRequest();
        bean.setIdCliente(getClienteUsuario().getIdCliente());
        bean.setIdEmpresa(getClienteUsuario().getIdEmpresa());
        bean.setLatitud(lat);
        bean.setLongitud(lng);
        FetchBannerTask httpBanner = new FetchBannerTask(this, bean, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 99);
        httpBanner.ejecutar(new Void[0]);
    }

    private void ocultarOpcionesFooter() {
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        viewOpcionesCard.setVisibility(View.GONE);
        viewOpcionesBackground.animate().alpha(0).start();
        viewOpcionesMain.setVisibility(View.GONE);
    }

    private void checkServiceStatus() {
        // Fills the drawer header with the user's email and full name.
        txvEmail.setText(ApplicationClass.getInstance().getUsuario().getEmail());
        txvNombre.setText(ApplicationClass.getInstance().getUsuario().getNombreCompleto());

    }

    /** Carga los destinos (todos los puntos menos el origen) en su RecyclerView. */
    private void actualizarDestinos() {
        // Copies the points so that dropping the origin leaves servicioDetalle's list untouched.
        // Index 0 is taken as the origin, so the list must hold at least one point.
        ArrayList destinos = new ArrayList<>(servicioDetalle.getLstPuntos());
        destinos.remove(0);
        // The adapter is created once; later calls only replace its list.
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
        destinoAdapter.actualizarLista(destinos);
    }

    /** Muestra en el marcador el tiempo del conductor más cercano o que no hay conductores. */
    private void mostrarTiempoConductor(List conductores, boolean filtrar) {
        // Null or empty lists fall through to the no-driver marker at the end. Every branch hides
        // the progress view and viewTimeDriver.
        if (conductores != null && !conductores.isEmpty()) {
            String tiempo = obtenerTiempoConductor(conductores, filtrar);
            try {
                // A time that parses to 0, including "00", shows the no-driver marker, the same as
                // an empty list.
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
     * Sets whether the price field is editable from the payment type, then quotes a price only
     * when a destination exists. Type id 1 uses the SOAP request with the field locked. Other
     * types use the formula task when it is enabled, otherwise a local fixed fare.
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
        // The field state set above applies even when there is no destination yet; only the quote
        // is skipped.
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
            // Settings are refreshed before isPrecioFormula is read, so the branch follows the
            // current configuration.
            AppSettings.actualizarConfiguracion(context);
            int isTarifa = servicioDetalle.getIdTipoPago();
            if (isTarifa == 1) {
                ClienteSoapService httpSolicitarPrecio = new ClienteSoapService(this, 3);
                httpSolicitarPrecio.solicitarPrecio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, esVisible);
                return;
            } else if (AppSettings.isPrecioFormula(context)) {
                PriceRequestTask httpSolicitarPrecioFormula = new PriceRequestTask(this, servicioDetalle, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 3);
                httpSolicitarPrecioFormula.ejecutar(new Void[0]);
                Log.v("XXX", "Entrando al HttpSolicitarPrecioFormula");
                return;
            } else {
                // No request is made on this path; a fixed amount of 6.0 is shown directly.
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

    private void mostrarOpcionesFooter() {
        viewOpcionesFooter.setVisibility(View.GONE);
        viewOpcionesMain.setVisibility(View.VISIBLE);
        viewOpcionesBackground.animate().alpha(1).start();
        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        viewOpcionesCard.setVisibility(View.VISIBLE);
    }

    /** Registra el BroadcastReceiver para eventos de oferta y servicio. */
    private void registrarReceptor(boolean isMostrarContador) {
        configReceiver = new ConfigReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.mostrarcontador");
        filter.addAction("action.gotoserviciocurso");
        filter.addAction("action.backtosolicitarservicio");
        registerReceiver(configReceiver, filter, 2);
        // The receiver is registered in both cases, but SrvListenerV2 starts only when the counter
        // is not shown.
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
            ClienteSoapService httpVerificarEstadoServicio = new ClienteSoapService(this, 1);
            httpVerificarEstadoServicio.verificarTerminoServicio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);

        } catch (Exception e) {
            String TAG = getClass().getSimpleName();
            Log.e(TAG, "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    /**
     * Linear scan in which every element must be a BeanTracking. A null fromConductorId never
     * matches.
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
     * Reads the payment types from AppDao on every call and returns -1 when the id is not among
     * them.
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
     * Static entry points that forward to instance methods of the given activity, used by callers
     * such as the listeners above.
     */
    static void actualizarEstado(ActServiceCreate322 activity, int estado) {
        activity.updateServiceStep(estado);
    }

    static void refrescarVista(ActServiceCreate322 activity) {
        activity.validarYContinuar();
    }

    static void actualizarDatosServicio(ActServiceCreate322 activity, String texto) {
        activity.showFixedPrice(texto);
    }

    static void actualizarTarifa(ActServiceCreate322 activity, double monto) {
        activity.mostrarTarifaOfertada(monto);
    }

    static void actualizarDatosServicioCurso(ActServiceCreate322 activity) {
        activity.refrescarTarifa();
    }

    static void actualizarEstadoPrecio(ActServiceCreate322 activity, boolean cargando) {
        activity.setCargando(cargando);
    }

    static void actualizarDatosPerfil(ActServiceCreate322 activity) {
        activity.refrescarDatosPerfilCliente();
    }

    static void ocultarContactos(ActServiceCreate322 activity) {
        activity.ocultarListaContactos();
    }

    static void goToServicioCurso(ActServiceCreate322 activity) {
        activity.goToHomeActivity();
    }

    static void anularServicioExterno(ActServiceCreate322 activity) {
        activity.anularServicio();
    }
}
