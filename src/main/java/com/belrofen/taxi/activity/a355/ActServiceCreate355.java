/*
 * Drives a step value through origin, destination and then the fare request. Each pick opens the
 * place search with request code 1, and its result fills a point on the service being built. With
 * both points set, the continue button sends a fare query. When that result is dismissed, a fare
 * whose origin is an airport first opens the flight list with code 2, and then the detail screen
 * is opened with the service, the fare and the flight as JSON extras. Passive location tracking
 * runs only between onResume and onPause.
 */
package com.belrofen.taxi.activity.a355;

import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActSearchPlace;
import com.belrofen.taxi.activity.ActVuelosAerolineas;
import com.belrofen.taxi3222222.R;

import app.base.MapActivity;
import app.taxi.SearchType;
import app.util.AppConstants;
import app.util.LocationUtils;
import location.LocationHelper;
import message.MessageDialog;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanVueloDet;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import ui.ToastUtils;

/**
 * Pantalla de inicio de los builds 355 y 388: ubicar el origen, el destino y las paradas, consultar
 * la tarifa y abrir el detalle del servicio, donde se pide o se reserva.
 */
public class ActServiceCreate355 extends MapActivity implements View.OnClickListener {
    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvOrigen;
    @SDBindView(R.id.pre_serv_txv_dir_destino)
    TextView txvDestino;
    @SDBindView(R.id.pre_serv_lyt_dir_destino_add)
    View btnParada;
    @SDBindView(R.id.asbc_btnContinuar)
    View btnContinuar;
    @SDBindView(R.id.asbc_btnLlamar)
    View btnTelefono;

    /**
     * These codes keep the flows apart: 3 is passed with the fare query, 1 tags the place search
     * and 2 the flight list, and onActivityResult tells the last two apart by these values.
     */
    private final int modeTarifa = 3;
    private final int modeBusqueda = 1;
    private final int modeVuelo = 2;
    /**
     * The action the continue button takes next; it only moves forward, inside onActivityResult.
     */
    private SearchType paso = SearchType.UBICAR_ORIGEN;
    /**
     * Collects the chosen points and is sent whole as JSON to the search, the fare query and the
     * detail screen.
     */
    private BeanServicioDet servicioDetalle = new BeanServicioDet();
    /**
     * Set only when a fare result is dismissed with an OK code; irAlDetalle reads it, so the
     * detail can open only after that.
     */
    private BeanTarifa tarifa;
    private AlertDialog phoneDialog;
    private View phoneContinueButton;

    /**
     * These static accessors let PhoneDialogListener, in the same package, read and replace the
     * private dialog and button fields, so one dialog is built and then reused across clicks.
     */
    static AlertDialog getPhoneDialog(ActServiceCreate355 host) {
        return host.phoneDialog;
    }

    static void setPhoneDialog(ActServiceCreate355 host, AlertDialog dialog) {
        host.phoneDialog = dialog;
    }

    static View getPhoneContinueButton(ActServiceCreate355 host) {
        return host.phoneContinueButton;
    }

    static void setPhoneContinueButton(ActServiceCreate355 host, View button) {
        host.phoneContinueButton = button;
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_service_create_355);
        txvOrigen.setOnClickListener(this);
        txvDestino.setOnClickListener(this);
        btnParada.setOnClickListener(this);
        btnContinuar.setOnClickListener(this);
        btnTelefono.setOnClickListener(this);
    }

    /**
     * Como el inicio 322: un fix pasivo del dispositivo queda como la ubicación actual, la que lee
     * la búsqueda de lugares.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocationHelper.TrackingRequest request = new LocationHelper.TrackingRequest();
        request.setPriority(LocationHelper.LocationPriority.PASSIVE);
        startTracking(request);
    }

    @Override
    protected void onPause() {
        // Tracking started in onResume stops here, so location updates arrive only while the
        // screen is in front.
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationUtils.setCurrentLocation(location);
    }

    @Override
    public void onClick(View aView) {
        if (aView == txvOrigen) {
            buscarLugar(SearchType.UBICAR_ORIGEN);
        } else if (aView == txvDestino) {
            buscarLugar(SearchType.UBICAR_DESTINO);
        } else if (aView == btnParada) {
            buscarLugar(SearchType.UBICAR_MULTIDESTINO);
        } else if (aView == btnContinuar) {
            ejecutarPaso();
        } else if (aView == btnTelefono) {
            // The button id 6 added here is the one PhoneDialogListener checks before it opens the
            // phone dialog.
            new MessageDialog(context, getString(R.string.str_asc_telefono_msj), new PhoneDialogListener(this))
                    .addButton(6, getString(R.string.str_asc_telefono_btn))
                    .show();
        }
    }

    /**
     * Origen y destino se ubican en orden; con ambos, el paso es la consulta de la tarifa.
     */
    private void ejecutarPaso() {
        // The step's ordinal is mapped to a case: 1 to 3 reopen the search for that step, and 4
        // sends the fare query. For example, after the origin is picked with no destination, the
        // step is UBICAR_DESTINO, case 2, so the destination search opens. An ordinal mapped to 0
        // does nothing.
        switch (SwitchCaseTables.SEARCH_TYPE_CASES[paso.ordinal()]) {
            case 1:
            case 2:
            case 3:
                buscarLugar(paso);
                break;
            case 4:
                solicitarPrecio();
                break;
        }
    }

    private void buscarLugar(SearchType searchType) {
        Intent intent = new Intent(this, ActSearchPlace.class);
        intent.putExtra("valueAddress", "");
        intent.putExtra("EXTRA_KEY_SEARCH_TYPE", searchType);
        // Every search, whether for origin, destination or a stop, is sent the current origin. The
        // type comes back in the result extras and decides which point the result fills.
        intent.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(servicioDetalle.getMOrigen()));
        startActivityForResult(intent, modeBusqueda);
    }

    private void solicitarPrecio() {
        try {
            // Both points are copied into flat address, district and coordinate fields before the
            // service is serialised. Any exception while copying or sending is only logged, so no
            // query goes out and the step stays the same.
            BeanPunto punto = servicioDetalle.getMOrigen();
            servicioDetalle.setDirOrigen(punto.getDireccion());
            servicioDetalle.setDirOrigenDistrito(punto.getDistrito());
            servicioDetalle.setOrigenLatitud(punto.getLatitud());
            servicioDetalle.setOrigenLongitud(punto.getLongitud());
            punto = servicioDetalle.getMDestino();
            servicioDetalle.setDirDestino(punto.getDireccion());
            servicioDetalle.setDirDestinoDistrito(punto.getDistrito());
            servicioDetalle.setDestinoLatitud(punto.getLatitud());
            servicioDetalle.setDestinoLongitud(punto.getLongitud());
            servicioDetalle.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
            servicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getUsuario().getIdEmpresa());

            ClienteSoapService clienteSoapService = new ClienteSoapService(this, modeTarifa);
            clienteSoapService.solicitarPrecio(BeanMapper.toJson(servicioDetalle), AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <solicitarPrecio>: " + e.getMessage());
        }
    }

    /**
     * Abre el detalle con el servicio, su tarifa y el vuelo elegido (null si no hay), las claves que
     * lee su onCreate; un recojo en el aeropuerto lleva el vuelo y su procedencia en el servicio.
     */
    private void irAlDetalle(String vuelo) {
        // The airport flag is true only when flight JSON is given. With null, an empty
        // BeanVueloDet supplies the flight number and origin, so they keep its unset values.
        servicioDetalle.setAeropuerto(vuelo != null);
        BeanVueloDet vueloDet = vuelo == null ? new BeanVueloDet() : BeanMapper.fromJson(vuelo, BeanVueloDet.class);
        servicioDetalle.setNumeroVuelo(vueloDet.getNrovuelo());
        servicioDetalle.setProcedenciaVuelo(vueloDet.getDestino());
        // El total del servicio es la tarifa sin descuento, como lo fija el detalle al cotizar.
        servicioDetalle.setTotalServicio(tarifa.getMontoSinDescuento());
        Intent intent = new Intent(this, ActServiceDetail.class);
        // These keys must match what ActServiceDetail reads. The flight extra stays null when no
        // flight was chosen.
        intent.putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE", BeanMapper.toJson(servicioDetalle));
        intent.putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA", BeanMapper.toJson(tarifa));
        intent.putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_AIRPORT", vuelo);
        startActivity(intent);
    }

    @Override
    protected void onMessageDismissed(long processId) {
        // OK_MSG and OK_NOMSG map to cases 1 and 2 and take the fare, ERROR_NOMSG maps to 3 and
        // shows a toast, and anything else falls to the default.
        switch (SwitchCaseTables.RESULT_CODE_CASES[getResultCode(processId).ordinal()]) {
            case 1:
            case 2:
                // This cast expects a successful result to carry a BeanTarifa.
                tarifa = (BeanTarifa) getModel(processId).getResult();
                // Un recojo en el aeropuerto pasa por el vuelo del pasajero antes del detalle.
                if (tarifa.isAirportOrigin()) {
                    startActivityForResult(new Intent(this, ActVuelosAerolineas.class), modeVuelo);
                } else {
                    irAlDetalle(null);
                }
                break;
            case 3:
                ToastUtils.show(context, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
                break;
            default:
                // ERROR_MSG: handleResult ya mostró el mensaje del servidor.
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sin vuelo elegido, el detalle da el aviso del aeropuerto.
        if (requestCode == modeVuelo) {
            // With RESULT_OK the chosen flight JSON is passed on. On a cancel or any other result,
            // the detail opens with null and the service is not flagged for the airport.
            irAlDetalle(resultCode == RESULT_OK ? data.getStringExtra("KEY_FROM_AEROLINEA_VUELO") : null);
            return;
        }
        // Only a successful place search goes further; a cancelled search leaves the service and
        // the step as they were.
        if (requestCode != modeBusqueda || resultCode != RESULT_OK) {
            return;
        }
        SearchType searchType = (SearchType) data.getSerializableExtra("EXTRA_KEY_SEARCH_TYPE");
        BeanPunto punto = BeanMapper.fromJson(data.getStringExtra("ExtraKeyResponseFavorite"), BeanPunto.class);
        // A null point also leaves the service and the step unchanged.
        if (punto == null) {
            return;
        }
        punto.setDefaults();
        // The switch uses the returned type, not the step. So picking the origin again after both
        // points are set replaces the origin while the step stays SOLICITAR_SERVICIO.
        switch (SwitchCaseTables.SEARCH_TYPE_CASES[searchType.ordinal()]) {
            case 1:
                servicioDetalle.setMOrigen(punto);
                txvOrigen.setText(punto.getDireccion());
                // The step advances only from the origin step, so picking the origin again later
                // never moves it back. If a destination was already chosen, the step skips
                // straight to the fare request.
                if (paso == SearchType.UBICAR_ORIGEN) {
                    paso = servicioDetalle.isMDestinoEmpty() ? SearchType.UBICAR_DESTINO : SearchType.SOLICITAR_SERVICIO;
                }
                break;
            case 2:
                servicioDetalle.setMDestino(punto);
                txvDestino.setText(punto.getDireccion());
                // A destination picked before any origin leaves the step at UBICAR_ORIGEN; it
                // advances only once both points exist.
                if (!servicioDetalle.isMOrigenEmpty()) {
                    paso = SearchType.SOLICITAR_SERVICIO;
                }
                // The stop button appears only once a destination exists, since a stop is added
                // after it.
                btnParada.setVisibility(View.VISIBLE);
                break;
            case 3:
                // La parada se agrega al final: pasa a ser el último destino.
                servicioDetalle.setMDestinoAdd(punto);
                txvDestino.setText(punto.getDireccion());
                break;
        }
    }
}
