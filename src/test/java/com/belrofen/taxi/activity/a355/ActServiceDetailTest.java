/*
 * Robolectric tests for the build 355 service detail screen, each starting from a backend that
 * @Before creates fresh and a user logged in through Home322. Tests drive the screen through its
 * public views and its dialogs. They then check what the backend recorded: the wmSolicitarPrecio
 * body read by precioPedido, or the saved service read by ultimoServicio. Other tests check which
 * activity or service the screen started, or what it shows. fila lays a RecyclerView out before
 * tapping a row, and pedir taps the request button and waits until a new service is both saved and
 * stored as the screen's current id.
 */
package com.belrofen.taxi.activity.a355;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.belrofen.taxi.activity.ActCalificar;
import com.belrofen.taxi.activity.ActEditarPerfil;
import com.belrofen.taxi.activity.ActMetodoPago;
import com.belrofen.taxi.activity.ActOfertarTarifa;
import com.belrofen.taxi.activity.ActSearchPlace;
import com.belrofen.taxi.service.SrvListenerOfertas;
import com.belrofen.taxi.service.SrvListenerV2;
import com.belrofen.taxi.trip.TripSupport;
import com.belrofen.taxi3222222.R;

import app.taxi.SearchType;
import app.taxi.ServerConfig;
import app.util.PreferencesUtils;
import backend.Backend;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.Home322;
import testsupport.Screens;

/** The service detail of build 355: fare and route, options, request or reservation, search, cancel, resume. */
@RunWith(RobolectricTestRunner.class)
public class ActServiceDetailTest {
    /**
     * Kept in a field rather than a local because the network-loss test replaces it with a
     * restarted backend, and the helpers must read the new one.
     */
    private Backend backend;

    @Before
    public void escena() {
        backend = Escenario.iniciar("355");
    }

    /**
     * Parses the body the backend recorded for wmSolicitarPrecio; tests poll it until it reflects
     * the last choice made on screen.
     */
    private JsonObject precioPedido() {
        return JsonParser.parseString(backend.received("wmSolicitarPrecio")).getAsJsonObject();
    }

    private JsonObject ultimoServicio() {
        return backend.service(backend.lastServiceId());
    }

    private static void fila(RecyclerView lista, int posicion) {
        // Without an exact measure and layout pass, the list binds no rows,
        // findViewHolderForAdapterPosition returns null and the tap would throw.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 2000);
        Screens.tap(lista.findViewHolderForAdapterPosition(posicion).itemView);
    }

    /** "Pedir": the service is saved and the screen starts the search with its id. */
    private void pedir(ActServiceDetail detalle) {
        // The id saved before the tap is the baseline, so a service saved earlier in the same test
        // cannot satisfy the wait.
        int antes = backend.lastServiceId();
        Screens.tap(detalle.btnPedirTaxi);
        // Both conditions are needed: a newer id on the backend and the same id stored under
        // prefkey_IdServicio, which shows the screen took that service for its search.
        Escenario.esperar(() -> backend.lastServiceId() > antes
                && PreferencesUtils.getSharedValue(detalle, "prefkey_IdServicio").equals(String.valueOf(backend.lastServiceId())));
    }

    @Test
    public void showsTheFareAndDrawsTheRoute() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) detalle.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        Escenario.correr();

        // 8.52 km from origin to destination, service type 10: 4.0 + 1.2 per km, to 0.1.
        assertEquals("S/ 14.20", detalle.txvMonto.getText().toString());
        assertEquals("Jr. de la Union 500", detalle.txvDirDestino.getText().toString());
        assertEquals(1, mapa[0].getPolylines().size());
        // Two markers are expected alongside the single route polyline.
        assertEquals(2, mapa[0].getMarkers().size());
        // The route is framed once the map has its size, and the address pop-ups follow the camera.
        Escenario.esperar(() -> detalle.popupViewOrigen.getVisibility() == View.VISIBLE && detalle.popupViewDestino.getVisibility() == View.VISIBLE);
        // The check only requires the framed centre to lie south of the destination, that is at a
        // more negative latitude.
        assertTrue(mapa[0].getCameraPosition().target.latitude < Escenario.DESTINO[0]);
    }

    @Test
    public void aNewDestinationIsPricedAgain() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        // Opens the place search, which Escenario.lugar answers with a destination for
        // UBICAR_DESTINO.
        detalle.lytReselectDestiny.performClick();
        Escenario.lugar(detalle, SearchType.UBICAR_DESTINO, "Av. Arequipa 2000", new double[]{-12.09, -77.03});
        Escenario.esperar(() -> detalle.txvDirDestino.getText().toString().equals("Av. Arequipa 2000"));
        // The repriced request carries the new destination's latitude, -12.09.
        assertEquals(-12.09, precioPedido().get("destinoLatitud").getAsDouble(), 1e-9);
    }

    @Test
    public void cardPaymentOpensThePaymentMethodAndOtherTypesArePriced() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        Screens.tap(detalle.fabTipoPago);
        // Row 2 of the payment list opens ActMetodoPago with ExtraKeyIsPayment set, instead of
        // repricing.
        fila(detalle.lvTipoPagoR, 2);
        Intent metodo = shadowOf(detalle).getNextStartedActivity();
        assertEquals(ActMetodoPago.class.getName(), metodo.getComponent().getClassName());
        assertTrue(metodo.getBooleanExtra("ExtraKeyIsPayment", false));

        Screens.tap(detalle.fabTipoPago);
        // Row 3 is priced directly, with idTipoPago 8, and its name replaces the payment label.
        fila(detalle.lvTipoPagoR, 3);
        Escenario.esperar(() -> precioPedido().get("idTipoPago").getAsInt() == 8);
        assertEquals("SALDO PREPAGO", detalle.txvTipoPago.getText().toString());
    }

    @Test
    public void theChosenServiceTypeIsPricedWithTheChosenPayment() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        Screens.tap(detalle.fabTipoServicio);
        fila(detalle.lvTipoServicioR, 1);
        Escenario.esperar(() -> precioPedido().get("tipoServicio").getAsInt() == 11);
        // Changing the service type keeps the payment already chosen, idTipoPago 1.
        assertEquals(1, precioPedido().get("idTipoPago").getAsInt());
        assertEquals("EJECUTIVO", detalle.txvTipoServicio.getText().toString());
    }

    @Test
    public void anActivatedPromotionStrikesThePrice() throws Exception {
        // The promotion menu is switched on, and a 25% promotion is registered and read back
        // through the server API, so its JSON can be handed back as the promotion screen's result.
        backend.setParameter("CLIENTE_MENU_PROMOCION", "1");
        int idCliente = Home322.loggedIn("ana@correo.pe").getIdCliente();
        backend.addPromotion("VERANO", "Verano", 25, 2, "31/12/2030");
        BeanPromocionSend activar = new BeanPromocionSend();
        activar.setIdCliente(idCliente);
        activar.setActivacion("VERANO");
        Escenario.servidor().subRegistrarPromocion(activar).execute();
        String promocion = BeanMapper.toJson(Escenario.servidor().getPromocionCliente(idCliente).execute().body().get(0));
        ActServiceDetail detalle = Escenario.detalle();

        Screens.tap(detalle.fabPromocion);
        ShadowActivity.IntentForResult pedido = shadowOf(detalle).getNextStartedActivityForResult();
        // The promotion screen is started for a result with request code 7.
        assertEquals(7, pedido.requestCode);
        shadowOf(detalle).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("ExtraKeyPromocionBean", promocion));
        Escenario.esperar(() -> detalle.viewMontoSinDescuento.getVisibility() == View.VISIBLE);
        assertTrue(precioPedido().get("idPromoActivacion").getAsInt() > 0);
        assertEquals("25%", detalle.txvPromocionDescuento.getText().toString());
        // substring(3) drops the three-character "S/ " prefix before parsing the amount.
        double sinDescuento = Double.parseDouble(detalle.txvMontoSinDescuento.getText().toString().substring(3));
        // For example, a full fare of 14.20 must come out within 0.06 of 10.65, which allows for
        // rounding to 0.1.
        assertEquals(sinDescuento * 0.75, Double.parseDouble(detalle.txvMonto.getText().toString().substring(3)), 0.06);
    }

    @Test
    public void notesAndInvoiceTravelWithTheRequest() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        Screens.tap(detalle.fabNotas);
        Dialog opciones = ShadowDialog.getLatestDialog();
        Screens.type((TextView) opciones.findViewById(R.id.dlg_opciones_edt_nota_1), "Puerta 3");
        Screens.tapInDialog(R.id.dialog_positive);
        assertFalse(opciones.isShowing());

        // The same dialog instance is shown again, which is why opciones is still used for the
        // assertions.
        Screens.tap(detalle.fabNotas);
        ((CompoundButton) opciones.findViewById(R.id.dlg_opciones_swt_aire_factura)).setChecked(true);
        Screens.tapInDialog(R.id.dialog_positive);
        // With invoice switched on but no RUC entered, confirming is refused.
        assertTrue("no RUC, the dialog stays", opciones.isShowing());
        Screens.type((TextView) opciones.findViewById(R.id.dlg_opciones_edt_ruc), "20100070970");
        Screens.type((TextView) opciones.findViewById(R.id.dlg_opciones_edt_razon_social), "Comercial SAC");
        Screens.type((TextView) opciones.findViewById(R.id.dlg_opciones_edt_nota_1), "Puerta 4");
        Screens.tapInDialog(R.id.dialog_positive);
        assertFalse(opciones.isShowing());

        pedir(detalle);
        // Only the latest note, "Puerta 4", is sent; it replaces "Puerta 3" and is sent with a
        // leading space and a trailing newline.
        assertEquals(" Puerta 4\n", ultimoServicio().get("observacion").getAsString());
        assertTrue(ultimoServicio().get("factura").getAsBoolean());
        assertEquals("20100070970", ultimoServicio().get("ruc").getAsString());
    }

    @Test
    public void theCompanyCostCentreTravelsWithTheRequest() throws Exception {
        backend.addCompany(5, "Empresa", "empresa.pe", "ACT1");
        backend.addCostCenter(5, 31, "CC-31", "Ventas");
        // The user's address is on the company's domain, empresa.pe, and the user is logged in
        // with client type "C", which makes the cost-centre option visible.
        Home322.loggedIn("luis@empresa.pe", "C");
        ActServiceDetail detalle = Escenario.detalle();
        assertEquals(View.VISIBLE, detalle.lytCentroCosto.getVisibility());
        Screens.tap(detalle.fabCentroCosto);
        // Confirming the dialog without picking a row sends centre 31, the company's only cost
        // centre.
        Screens.tapInDialog(R.id.dialog_positive);

        pedir(detalle);
        assertEquals(31, ultimoServicio().get("idCentroCosto").getAsInt());
        assertEquals("CC-31", ultimoServicio().get("centroCostoCodigo").getAsString());
    }

    @Test
    public void aVisitorChosenAsPassengerTravelsWithTheRequest() throws Exception {
        // Requesting for other passengers is switched on, so the passenger option offers visitors.
        backend.setParameter("CLIENTE_PEDIR_OTROS", "1");
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        Screens.tap(detalle.fabPasajero);
        Screens.tapInDialog(R.id.dlg_view_visitas);
        ShadowActivity.IntentForResult pedido = shadowOf(detalle).getNextStartedActivityForResult();
        assertEquals(12, pedido.requestCode);
        // These extras stand for what the visitor picker returns for request code 12;
        // ExtraKeyI040Pasajero "1" is expected back as i040_Visita 1.
        Intent visita = new Intent().putExtra("ExtraKeyPasajero", "Rosa Diaz").putExtra("ExtraKeyIdPasajero", "0")
                .putExtra("ExtraKeyCcPasajero", "").putExtra("ExtraKeyIdCcPasajero", "0").putExtra("ExtraKeyTelfPasajero", "912345678")
                .putExtra("ExtraKeyI040Pasajero", "1").putExtra("ExtraKeyFlagPasajero", "2").putExtra("EXTRA_KEY_PASAJERO_CORREO", "");
        shadowOf(detalle).receiveResult(pedido.intent, Activity.RESULT_OK, visita);

        pedir(detalle);
        assertEquals("Rosa Diaz", ultimoServicio().get("pasajero").getAsString());
        assertEquals("912345678", ultimoServicio().get("numeroContacto").getAsString());
        assertEquals(1, ultimoServicio().get("i040_Visita").getAsInt());
    }

    @Test
    public void theOriginIsSavedAsFavourite() throws Exception {
        // Saving the pickup point as a favourite is switched on, which gives the origin pop-up its
        // star.
        backend.setParameter("CLIENTE_SAVE_POINT_MARKER_FAV", "1");
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        // The origin pop-up lies in the map between the toolbar and the price panel, where its star is tapped.
        Escenario.esperar(() -> detalle.popupViewOrigen.getVisibility() == View.VISIBLE);
        for (int turno = 0; turno < 25; turno++) {
            Escenario.correr(); // the pop-up's move to its marker ends
        }
        float y = detalle.popupViewOrigen.getY();
        // The pop-up must sit fully between the toolbar's bottom and the price panel's top, so
        // that the tap lands on the star.
        assertTrue(y >= detalle.viewToolbar.getBottom() && y + detalle.popupViewOrigen.getHeight() <= detalle.viewMain.getTop());
        Screens.tap(detalle.viewFavOrigen);
        Screens.tapInDialog(R.id.dialog_positive);
        // The star is disabled once the favourite is saved; the saved text is the address in
        // capitals.
        Escenario.esperar(() -> !detalle.viewFavOrigen.isEnabled());
        assertTrue(backend.received("saveFavorito").contains("AV. LARCO 101"));

        // The place search then lists it under its address (it has no name of its own).
        detalle.lytReselectDestiny.performClick();
        ActSearchPlace busqueda = Robolectric.buildActivity(ActSearchPlace.class, shadowOf(detalle).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView favoritos = busqueda.findViewById(R.id.aspl_rcvFavoritosMix);
        assertNotNull(TripSupport.row(favoritos, "AV. LARCO 101"));
        // No row is titled "NULL", so the missing name is not shown as text.
        assertNull(TripSupport.row(favoritos, "NULL"));
    }

    @Test
    public void requestNowSavesTheServiceAndSearchesADriver() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        pedir(detalle);

        assertEquals(View.VISIBLE, detalle.viewSearchDriver.getVisibility());
        // An immediate request is saved with anticipada false, and the search for a driver runs in
        // SrvListenerV2.
        assertFalse(ultimoServicio().get("anticipada").getAsBoolean());
        Intent servicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SrvListenerV2.class.getName(), servicio.getComponent().getClassName());
    }

    @Test
    public void aRequestLostOnTheNetworkCanBeMadeAgain() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        // The server can't be reached while the service is saved.
        Backend.stop();
        Screens.tap(detalle.btnPedirTaxi);
        String sinConexion = detalle.getString(R.string.no_connection);
        Escenario.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) instanceof TextView
                && sinConexion.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));

        // A restarted backend replaces the field, so pedir and its wait use the new server.
        backend = testsupport.TestBackend.start();
        pedir(detalle);
        assertEquals(View.VISIBLE, detalle.viewSearchDriver.getVisibility());
    }

    @Test
    public void aReservationIsSavedAndConfirmed() throws Exception {
        // The minimum lead time is 30 minutes, and the chosen time of 45 minutes ahead is beyond
        // it.
        backend.setParameter("IntervaloMinReserva", "30");
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        Screens.tap(detalle.btnReservarTaxi);
        Dialog reserva = ShadowDialog.getLatestDialog();
        Calendar hora = Calendar.getInstance();
        hora.add(Calendar.MINUTE, 45);
        ((DatePicker) reserva.findViewById(R.id.dlg_reserva_n_date_picker)).updateDate(hora.get(Calendar.YEAR), hora.get(Calendar.MONTH), hora.get(Calendar.DAY_OF_MONTH));
        TimePicker reloj = reserva.findViewById(R.id.dlg_reserva_n_time_picker);
        reloj.setHour(hora.get(Calendar.HOUR_OF_DAY));
        reloj.setMinute(hora.get(Calendar.MINUTE));
        Screens.tapInDialog(R.id.dialog_positive);
        // The first confirmation opens a summary dialog showing the date, and the second one saves
        // the reservation.
        Escenario.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.drd_txv_fecha) != null);

        Screens.tapInDialog(R.id.dialog_positive);
        Escenario.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.drc_message_id) != null);
        assertTrue(ultimoServicio().get("anticipada").getAsBoolean());
        assertEquals(String.valueOf(backend.lastServiceId()),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.drc_message_id)).getText().toString());
    }

    @Test
    public void anOfferedFareSearchesOffersAndOneIsAccepted() throws Exception {
        backend.setParameter("MODO_CONTRAOFERTA", "1");
        Home322.loggedIn("ana@correo.pe");
        // With counter-offers on, a request from the home screen opens ActOfertarTarifa for a
        // result straight away.
        ActServiceDetail detalle = Robolectric.buildActivity(ActServiceDetail.class, Escenario.pedidoDesdeInicio()).setup().get();
        ShadowActivity.IntentForResult oferta = shadowOf(detalle).getNextStartedActivityForResult();
        assertEquals(ActOfertarTarifa.class.getName(), oferta.intent.getComponent().getClassName());
        // The offered fare of "25" replaces the priced amount and is shown as "S/ 25.00".
        shadowOf(detalle).receiveResult(oferta.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA", "25"));
        assertEquals("S/ 25.00", detalle.txvMonto.getText().toString());

        pedir(detalle);
        int idServicio = backend.lastServiceId();
        assertTrue(ultimoServicio().get("oferta").getAsBoolean());
        assertEquals(25, ultimoServicio().get("totalOfertado").getAsDouble(), 1e-9);
        // An offered fare is searched by SrvListenerOfertas instead of SrvListenerV2.
        assertEquals(SrvListenerOfertas.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        backend.addDriver("D1", "Juan Perez", "999888777", "ABC-123", "Toyota", "Yaris", "Rojo", -12.12, -77.03);
        backend.makeOffer(idServicio, "D1", 28);
        // Driver D1's offer of 28 is fetched through ofertaVerifica and delivered to the screen in
        // the broadcast that lists the offers.
        String ofertas = BeanMapper.toJson(Escenario.servidor().ofertaVerifica(String.valueOf(idServicio)).execute().body());
        detalle.sendBroadcast(new Intent("action.mostrarcontador").putExtra("keyContador", ofertas));
        Escenario.correr();
        fila(detalle.findViewById(R.id.aso_rcvOfertas), 0);
        // Tapping the first offer accepts it, and the service reaches state 3.
        Escenario.esperar(() -> backend.service(idServicio).get("estado").getAsInt() == 3);
    }

    @Test
    public void cancellingTheSearchAnnulsTheService() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        pedir(detalle);
        Screens.tap(detalle.btnColgar);
        Screens.tapInDialog(R.id.dialog_positive);
        Escenario.esperar(detalle::isFinishing);
        // Hanging up and confirming closes the screen and leaves the service in state 10.
        assertEquals(10, ultimoServicio().get("estado").getAsInt());
    }

    @Test
    public void aSearchThatFoundNoDriverIsRequestedAgainFromTheErrorSheet() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetail detalle = Escenario.detalle();
        pedir(detalle);
        int primero = backend.lastServiceId();
        // This broadcast reports a search that ended without a driver, and the screen answers with
        // the error sheet.
        detalle.sendBroadcast(new Intent("action.backtosolicitarservicio"));
        Escenario.esperar(() -> Screens.dialogText().contains(detalle.getString(R.string.mp_act_detail_service_error_busqueda)));

        Screens.tapInDialog(R.id.dialog_positive);
        // Confirming the sheet saves a new service, with an id above the first.
        Escenario.esperar(() -> backend.lastServiceId() > primero);
    }

    @Test
    public void withoutTheServiceExtraTheScreenCloses() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        Intent sinServicio = new Intent(RuntimeEnvironment.getApplication(), ActServiceDetail.class)
                .putExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA", "{}");
        ActServiceDetail detalle = Robolectric.buildActivity(ActServiceDetail.class, sinServicio).setup().get();
        assertTrue(detalle.isFinishing());
    }

    @Test
    public void withoutLocationPermissionTheMapCanBeDragged() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        Intent pedido = Escenario.pedidoDesdeInicio();
        // Permissions are denied before the activity is built, so the screen starts without
        // location access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActServiceDetail detalle = Robolectric.buildActivity(ActServiceDetail.class, pedido).setup().get();
        Escenario.correr();
        View mapa = detalle.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A drag from (100, 300) to (300, 500) on the map must not close the screen.
        mapa.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 500, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 500, 0));
        Escenario.correr();
        assertFalse(detalle.isFinishing());
    }

    @Test
    public void aFinishedServiceFoundOnResumeOpensTheRating() throws Exception {
        Home322.loggedIn("ana@correo.pe");
        BeanServicioDet anterior = new BeanServicioDet();
        anterior.getMOrigen().setLatitud(Escenario.ORIGEN[0]);
        anterior.getMOrigen().setLongitud(Escenario.ORIGEN[1]);
        // A service with only an origin is saved and moved to state 7, then stored as the service
        // in course with an empty driver.
        Escenario.servidor().wmGuardarServicio_EX2(anterior).execute();
        int idServicio = backend.lastServiceId();
        backend.advanceState(idServicio, 7);
        PreferencesUtils.setSharedValue(RuntimeEnvironment.getApplication(), "ServicioCurso", "{\"idServicio\":" + idServicio + ",\"idConductor\":\"\"}");
        // Marking the rating as not done is what makes opening the detail lead to ActCalificar.
        ServerConfig.setRateDriveDone(RuntimeEnvironment.getApplication(), false);

        ActServiceDetail detalle = Escenario.detalle();
        assertEquals(ActCalificar.class.getName(), Escenario.siguiente(detalle).getComponent().getClassName());
    }

    @Test
    public void withoutAPhoneTheRequestSendsToTheProfile() throws Exception {
        // The user has no phone number, so the request is stopped before anything is saved.
        BeanClienteUsuario sinCelular = new BeanClienteUsuario();
        sinCelular.setEmail("ana@correo.pe");
        sinCelular.setClave("clave123");
        sinCelular.setNombres("Ana");
        sinCelular.setTipoCliente("P");
        Home322.loggedIn(sinCelular);
        ActServiceDetail detalle = Escenario.detalle();
        Screens.tap(detalle.btnPedirTaxi);
        Screens.tapInDialog(R.id.dialog_positive);
        // Confirming the prompt opens ActEditarPerfil, and lastServiceId stays 0.
        assertEquals(ActEditarPerfil.class.getName(), shadowOf(detalle).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, backend.lastServiceId());
    }
}
