/*
 * Exercises the build-322 home screen against the local test backend on port 18080. Each test
 * seeds backend parameters, drivers, promotions or companies and logs a passenger in through
 * Home322. It then drives the screen with clicks, search results handed back as activity results,
 * and broadcasts. The helpers stack in order: open, then located, then locatedWithDestination,
 * then continueAndRequest or requestedWithOffer. Assertions read views, started services and
 * activities, shared preferences and what the backend stored or received.
 */
package com.belrofen.taxi.activity.servicecreate;

import static testsupport.Home322.LAT;
import static testsupport.Home322.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.belrofen.taxi3222222.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.taxi.SearchType;
import app.util.PreferencesUtils;
import app.dao.AppDao;
import app.taxi.ServerConfig;
import backend.Backend;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActContactos;
import com.belrofen.taxi.activity.ActEditarPerfil;
import com.belrofen.taxi.activity.ActMetodoPago;
import testsupport.Screens;
import com.belrofen.taxi.activity.ActHistorialServicios;
import com.belrofen.taxi.activity.ActLogin;
import com.belrofen.taxi.activity.ActPromociones;
import com.belrofen.taxi.activity.ActReservas;
import com.belrofen.taxi.activity.ActServicios;
import com.belrofen.taxi.activity.ActTerminosPoliticas;
import com.belrofen.taxi.activity.ActVuelos;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import pe.com.renlerel.bean.BeanClienteUsuario;
import com.belrofen.taxi.service.SrvListenerV2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrofen.taxi.service.SrvListenerOfertas;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.belrofen.taxi.activity.ActSearchPlace;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.SDMapView;
import testsupport.BlockingDialogs;
import testsupport.Home322;

/**
 * The home screen of build 322, opened as the app opens it after login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Home322.StreetGeocoder.class)
public class ActServiceCreate322Test {

    /**
     * Set by open; every helper reads the screen through this field, so open (directly or through
     * a helper) must run first in each test.
     */
    private ActServiceCreate322 screen;

    @Before
    public void loggedInAndLocated() throws Exception {
        // Resetting clears services, ids and parameters left by an earlier test, so lastServiceId
        // and received start fresh in each test.
        Backend.start().reset();
        // Places the device at Home322's point; the geocoder shadow named in @Config then answers
        // with this street, which located waits for in the origin field.
        Home322.deviceAt(LAT, LNG);
        Home322.streetIs("Jr. de la Unión 300", "Cercado de Lima");
    }

    private void open(String email) throws Exception {
        // Client type defaults to P; only the company test passes C.
        open(email, "P");
    }

    private void open(String email, String tipoCliente) throws Exception {
        Home322.loggedIn(email, tipoCliente);
        // setup() runs create, start, postCreate, resume and visible; the login must already be
        // stored, because the screen reads it while starting.
        screen = Robolectric.buildActivity(ActServiceCreate322.class).setup().get();
        BlockingDialogs.idle();
    }


    /** Opened and located: the origin comes from the device fix; the screen then asks for the destination itself. */
    private void located(String email) throws Exception {
        located(email, "P");
    }

    private void located(String email, String tipoCliente) throws Exception {
        open(email, tipoCliente);
        // A fresh fix at the same point makes the screen geocode it into the origin address.
        Home322.moveDevice(LAT, LNG);
        BlockingDialogs.idleUntil(() -> text(R.id.pre_serv_txv_dir_origen).equals("Jr. de la Unión 300"), 10000);
        // Three more seconds of looper time let the screen move on by itself and open the
        // destination search, which callers answer next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Answers the place search the screen opened with the point the passenger picked there. */
    private Intent answerPlaceSearch(SearchType expected, String direccion, double lat, double lng) {
        // Takes the latest activity started for result and checks that it is ActSearchPlace with
        // the expected search type, so a step reached out of order fails here.
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActSearchPlace.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(expected, search.intent.getSerializableExtra("EXTRA_KEY_SEARCH_TYPE"));
        BeanPunto punto = new BeanPunto();
        punto.setDireccion(direccion);
        punto.setLatitud(lat);
        punto.setLongitud(lng);
        // The reply mirrors the search screen's answer: the search type echoed back and the picked
        // point as BeanMapper JSON under ExtraKeyResponseFavorite.
        Intent data = new Intent().putExtra("EXTRA_KEY_SEARCH_TYPE", expected)
                .putExtra("ExtraKeyResponseFavorite", BeanMapper.toJson(punto));
        // Delivers the result to the screen as its onActivityResult, then runs what that posts.
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, data);
        BlockingDialogs.idle();
        return search.intent;
    }


    /** Shows a list the screen just made visible and taps its row. */
    private void tapRow(int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // The list has no view holders until measured and laid out, since nothing lays out the
        // window here: width fixed at 1080 px, height up to 1920 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        BlockingDialogs.idle();
    }

    /** Located, the destination picked in the search the screen opens, and priced (cash). */
    private void locatedWithDestination(String email) throws Exception {
        located(email);
        // The destination is 0.03 degrees south and 0.01 west of the device; the price text
        // filling in marks that pricing for it has returned.
        answerPlaceSearch(SearchType.UBICAR_DESTINO, "Av. Arequipa 1000", LAT - 0.03, LNG - 0.01);
        BlockingDialogs.idleUntil(() -> !text(R.id.asbc_txvPrecio).isEmpty(), 10000);
    }

    /** Continue with everything set: the request reaches the server. Returns what it stored. */
    private JsonObject continueAndRequest() {
        // The waiting panel's cancel footer turning visible marks that the server accepted the
        // request; the service is then read back by the last id the backend issued.
        screen.findViewById(R.id.asbc_btnContinuar).performClick();
        BlockingDialogs.idleUntil(() -> screen.findViewById(R.id.aso_viewCancelarFooter).getVisibility() == View.VISIBLE, 10000);
        return Backend.get().service(Backend.get().lastServiceId());
    }

    /**
     * Located, destination picked, paid with an electronic voucher at an offered fare of 20 and
     * requested: the screen waits for the drivers' offers. Returns the service id.
     */
    private int requestedWithOffer(String email) throws Exception {
        // A minimum fare of 5 lets the typed 20 pass the screen's minimum check.
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        // Driver D1 is seeded so it can later make an offer and be assigned to the service.
        Backend.get().addDriver("D1", "Luis Paz", "999111222", "ABC123", "Kia", "Rio", "Rojo", LAT + 0.004, LNG);
        locatedWithDestination(email);

        screen.findViewById(R.id.pre_serv_lyt_precio).performClick();
        // Row 1 of the payment list is the electronic voucher, as the price text asserted below
        // shows.
        tapRow(R.id.dlg_tipo_pago_rlist, 1);
        ((EditText) screen.findViewById(R.id.asbcp_edtPrecio)).setText("20");
        screen.findViewById(R.id.asbco_viewOpcionesBtnTerminar).performClick();
        assertEquals("20 - Vale electrónico", text(R.id.asbc_txvPrecio));

        screen.findViewById(R.id.asbc_btnContinuar).performClick();
        // Here the cancel header, not the footer, marks that the offer search is showing.
        BlockingDialogs.idleUntil(() -> screen.findViewById(R.id.aso_viewCancelarHeader).getVisibility() == View.VISIBLE, 10000);
        return Backend.get().lastServiceId();
    }

    private static String get(String path) throws Exception {
        // Plain GET to the backend, body returned as text; used for endpoints the test reads
        // itself, such as the offer check.
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/" + path).build()).execute().body().string();
    }

    private static String post(String path, String json) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/" + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute().body().string();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private GoogleMap map() {
        // One-slot array so the lambda can store the map; getMapAsync answers through a callback
        // that runs during idle, so map[0] stays null if no callback came.
        GoogleMap[] map = new GoogleMap[1];
        ((SDMapView) screen.findViewById(R.id.asbc_mapView)).getMapAsync(m -> map[0] = m);
        BlockingDialogs.idle();
        return map[0];
    }

    @Test
    public void originFromTheMapWithBannerAndArrivalTime() throws Exception {
        // The banner sits on the device's point, so it appears once the screen is located there.
        Backend.get().addDriver("D1", "Luis Paz", "999111222", "ABC123", "Kia", "Rio", "Rojo", LAT + 0.004, LNG);
        Backend.get().addBanner(5, "Alta demanda en tu zona", LAT, LNG, 1000);
        open("origen@correo.pe");

        // open alone leaves the screen without a fix; this fix is what triggers geocoding and the
        // banner.
        Home322.moveDevice(LAT, LNG);
        BlockingDialogs.idleUntil(() -> screen.findViewById(R.id.asbc_lyt_banner).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Jr. de la Unión 300", text(R.id.pre_serv_txv_dir_origen));
        assertEquals("Alta demanda en tu zona", text(R.id.asbc_txv_banner));

        // The nearby-driver poll comes round again and puts the arrival time on the pin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The arrival-time text on the pin reads 1, and the map holds exactly one marker.
        BlockingDialogs.idleUntil(() -> !text(R.id.pre_serv_txv_marker_time).isEmpty(), 10000);
        assertEquals("1", text(R.id.pre_serv_txv_marker_time));
        assertEquals(1, map().getMarkers().size());

        // Panned to a point the geocoder has no street for.
        Home322.streetIs("", "");
        // Panning the camera 0.05 degrees north makes the screen reverse-geocode the new centre;
        // with an empty street it shows its not-found text.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT + 0.05, LNG), 15f));
        BlockingDialogs.idleUntil(() -> text(R.id.pre_serv_txv_dir_origen).equals("Dirección no encontrada"), 10000);
        assertEquals("Dirección no encontrada", text(R.id.pre_serv_txv_dir_origen));
    }

    @Test
    public void destinationAndStopFromTheSearchArePriced() throws Exception {
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        located("destino@correo.pe");

        // A search left without a point changes nothing.
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        // located left the destination search open; cancelling it must leave the destination field
        // empty.
        assertEquals(SearchType.UBICAR_DESTINO, search.intent.getSerializableExtra("EXTRA_KEY_SEARCH_TYPE"));
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("", text(R.id.pre_serv_txv_dir_destino));

        // Tapping the destination field opens a new destination search, answered at once.
        screen.findViewById(R.id.pre_serv_lyt_dir_destino).performClick();
        answerPlaceSearch(SearchType.UBICAR_DESTINO, "Av. Arequipa 1000", LAT - 0.03, LNG - 0.01);
        assertEquals("Av. Arequipa 1000", text(R.id.pre_serv_txv_dir_destino));
        // Cash (the first payment type) is priced by the server through wmSolicitarPrecio.
        BlockingDialogs.idleUntil(() -> !text(R.id.asbc_txvPrecio).isEmpty(), 10000);
        // The pricing request the backend received names the new destination, and the price label
        // ends with the cash label.
        assertTrue(Backend.get().received("wmsolicitarprecio").contains("Av. Arequipa 1000"));
        assertTrue(text(R.id.asbc_txvPrecio), text(R.id.asbc_txvPrecio).endsWith(" - Efectivo"));

        // The add-stop field opens a multi-destination search; after it, the counter shows 2, one
        // for each destination.
        screen.findViewById(R.id.pre_serv_lyt_dir_destino_add).performClick();
        answerPlaceSearch(SearchType.UBICAR_MULTIDESTINO, "Larcomar", LAT - 0.07, LNG);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.asbc_viewDestinoContador).getVisibility());
        assertEquals("2", text(R.id.asbc_txvDestinoContador));
        // Adding the stop prices the route again, now naming Larcomar.
        BlockingDialogs.idleUntil(() -> Backend.get().received("wmsolicitarprecio").contains("Larcomar"), 10000);
        assertTrue(Backend.get().received("wmsolicitarprecio").contains("Larcomar"));

        // The request carries both destinations and says it has several.
        JsonObject servicio = continueAndRequest();
        // Three points go out in lstPuntos, with the first destination at index 1, while
        // dirDestino holds the last stop added.
        assertTrue(servicio.get("multidestino").getAsBoolean());
        assertEquals(3, servicio.getAsJsonArray("lstPuntos").size());
        assertEquals("Av. Arequipa 1000", servicio.getAsJsonArray("lstPuntos").get(1).getAsJsonObject().get("direccion").getAsString());
        assertEquals("Larcomar", servicio.get("dirDestino").getAsString());
    }

    @Test
    public void requestCarriesTheCommentAndOpensTheSearchStep() throws Exception {
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        Backend.get().addDriver("D1", "Luis Paz", "999111222", "ABC123", "Kia", "Rio", "Rojo", LAT + 0.004, LNG);
        located("pedido@correo.pe");
        // Cancels the destination search that located opened, so Continue below starts with no
        // destination.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());

        // No destination yet: Continue asks for one and sends nothing.
        screen.findViewById(R.id.asbc_btnContinuar).performClick();
        // Continue with no destination opens the destination search, answered right away; no
        // service id has been issued yet, so lastServiceId is still 0.
        BlockingDialogs.idle();
        answerPlaceSearch(SearchType.UBICAR_DESTINO, "Av. Arequipa 1000", LAT - 0.03, LNG - 0.01);
        assertEquals(0, Backend.get().lastServiceId());
        BlockingDialogs.idleUntil(() -> !text(R.id.asbc_txvPrecio).isEmpty(), 10000);

        // The comment panel's Done button copies the typed note into the screen's comment label,
        // and the request later sends it as observacion.
        screen.findViewById(R.id.pre_serv_lyt_comentario).performClick();
        ((EditText) screen.findViewById(R.id.asbcs_edtComentario)).setText("Portón verde");
        screen.findViewById(R.id.asbco_viewOpcionesBtnTerminar).performClick();
        assertEquals("Portón verde", text(R.id.asbc_txvComentario));

        screen.findViewById(R.id.asbc_btnContinuar).performClick();
        BlockingDialogs.idleUntil(() -> screen.findViewById(R.id.aso_viewCancelarFooter).getVisibility() == View.VISIBLE, 10000);
        JsonObject servicio = Backend.get().service(Backend.get().lastServiceId());
        assertEquals("Portón verde", servicio.get("observacion").getAsString());
        // With cash, the stored service has type 12 and the screen's destination.
        assertEquals(12, servicio.get("tipoServicio").getAsInt());
        assertEquals("Av. Arequipa 1000", servicio.get("dirDestino").getAsString());
        // The screen stores the new service id in shared preferences under prefkey_IdServicio.
        assertEquals(String.valueOf(Backend.get().lastServiceId()), PreferencesUtils.getSharedValue(screen, "prefkey_IdServicio"));
        // Cash is not offered on: the state polling service takes over.
        assertEquals(SrvListenerV2.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void driversOffersAreListedAndOneIsAccepted() throws Exception {
        int idServicio = requestedWithOffer("ofertas@correo.pe");
        // With the voucher and a typed fare, the service is stored as an offer with payment type
        // 6, and SrvListenerOfertas starts instead of SrvListenerV2.
        JsonObject servicio = Backend.get().service(idServicio);
        assertTrue(servicio.get("oferta").getAsBoolean());
        assertEquals(6, servicio.get("idTipoPago").getAsInt());
        assertEquals(SrvListenerOfertas.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

        // The offers service reports the server's answer; with none yet the map is not dimmed.
        screen.sendBroadcast(new Intent("action.mostrarcontador").putExtra("keyContador", get("api/Oferta/Verifica?idServicio=" + idServicio)));
        BlockingDialogs.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.aso_viewOfertarBackground).getVisibility());

        // After D1 offers 25 and the same broadcast is sent again, the dimmed background appears
        // and the list holds one offer.
        Backend.get().makeOffer(idServicio, "D1", 25);
        screen.sendBroadcast(new Intent("action.mostrarcontador").putExtra("keyContador", get("api/Oferta/Verifica?idServicio=" + idServicio)));
        BlockingDialogs.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.aso_viewOfertarBackground).getVisibility());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.aso_rcvOfertas)).getAdapter().getItemCount());

        // Tapping the offer leads the screen to start a service; the wait polls
        // peekNextStartedService, which leaves the intent in place for the read that follows.
        tapRow(R.id.aso_rcvOfertas, 0);
        BlockingDialogs.idleUntil(() -> shadowOf(screen).peekNextStartedService() != null, 10000);
        Intent escucha = shadowOf(screen).getNextStartedService();
        // The started service gets mode 1 and the offer's data, which names the driver; the
        // backend now has D1 as the service's driver.
        assertEquals(1, escucha.getIntExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", 0));
        assertTrue(escucha.getStringExtra("EXTRA_KEY_SERVICIO_OFERTA_DATA").contains("Luis Paz"));
        assertEquals("D1", Backend.get().service(idServicio).get("idConductor").getAsString());
    }

    @Test
    public void passengerRaisesTheOfferedFareWhileWaiting() throws Exception {
        int idServicio = requestedWithOffer("subir@correo.pe");
        // The decrease button's label is -1.
        assertEquals("-1", text(R.id.aso_btnOfertaDisminuir));

        // The fare cannot go below the one requested.
        screen.findViewById(R.id.aso_btnOfertaDisminuir).performClick();
        // The fare starts at the requested 20; decreasing at that point disables the button and
        // leaves 20.
        assertTrue(!screen.findViewById(R.id.aso_btnOfertaDisminuir).isEnabled());
        assertTrue(text(R.id.aso_txvTarifa).endsWith(" 20"));
        // Two increases of 1 each: 20 + 1 + 1 = 22.
        screen.findViewById(R.id.aso_btnOfertaAumentar).performClick();
        screen.findViewById(R.id.aso_btnOfertaAumentar).performClick();
        assertTrue(text(R.id.aso_txvTarifa).endsWith(" 22"));

        // Sending the raise changes the button text while it runs; its return to Subir Tarifa
        // marks the end.
        screen.findViewById(R.id.aso_btnOfertarTarifaAumentar).performClick();
        BlockingDialogs.idleUntil(() -> text(R.id.aso_btnOfertarTarifaAumentar).equals("Subir Tarifa"), 10000);
        // The backend and the service stored in preferences both hold 22.0; the stored JSON has a
        // space after the colon, so that format is part of the check.
        assertEquals(22.0, Backend.get().service(idServicio).get("totalOfertado").getAsDouble(), 0.001);
        assertTrue(PreferencesUtils.getSharedValue(screen, "key_beanServicioEnCurso").contains("\"totalOfertado\": 22.0"));
    }

    @Test
    public void testOfferButtonRegistersAnOfferForTheService() throws Exception {
        int idServicio = requestedWithOffer("prueba@correo.pe");
        // First waits until the backend has received a registrar call. Then it polls Verifica
        // every 50 ms on the wall clock for up to 10000 ms, until the answer lists an offer
        // detail. The last answer read is the assert message.
        screen.findViewById(R.id.aso_btnOfertaRegistrar).performClick();
        BlockingDialogs.idleUntil(() -> Backend.get().received("registrar") != null, 10000);
        long end = System.currentTimeMillis() + 10000;
        String ofertas = get("api/Oferta/Verifica?idServicio=" + idServicio);
        while (!ofertas.contains("idOfertaDetalle") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ofertas = get("api/Oferta/Verifica?idServicio=" + idServicio);
        }
        assertTrue(ofertas, ofertas.contains("idOfertaDetalle"));
    }

    @Test
    public void searchIsCancelledOnlyWhenThePassengerConfirms() throws Exception {
        int idServicio = requestedWithOffer("cancelar@correo.pe");

        // Declining the cancel dialog keeps the waiting panel, and the service state stays 1.
        screen.findViewById(R.id.aso_btnCancelar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        BlockingDialogs.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.aso_viewCancelar).getVisibility());
        assertEquals(1, Backend.get().service(idServicio).get("estado").getAsInt());

        // Confirming hides the panel once the call returns, and the backend marks the service with
        // state 10.
        screen.findViewById(R.id.aso_btnCancelar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        BlockingDialogs.idleUntil(() -> screen.findViewById(R.id.aso_viewCancelar).getVisibility() == View.GONE, 10000);
        assertEquals(10, Backend.get().service(idServicio).get("estado").getAsInt());
    }

    @Test
    public void lastTripIsRatedWithStarsOnly() throws Exception {
        // The finished trip is built through the backend: saved for this client, assigned to D1,
        // and moved to state 7.
        BeanClienteUsuario cliente = Home322.loggedIn("calificar@correo.pe");
        Backend.get().addDriver("D1", "Luis Paz", "999111222", "ABC123", "Kia", "Rio", "Rojo", LAT, LNG);
        post("api/service/wmGuardarServicio_EX2", "{\"idCliente\":" + cliente.getIdCliente() + ",\"origenLatitud\":" + LAT
                + ",\"origenLongitud\":" + LNG + ",\"destinoLatitud\":" + (LAT - 0.03) + ",\"destinoLongitud\":" + LNG + "}");
        int idServicio = Backend.get().lastServiceId();
        Backend.get().assignDriver(idServicio, "D1");
        Backend.get().advanceState(idServicio, 7);
        // The trip screen left the finished service stored and not yet rated.
        PreferencesUtils.setSharedValue(RuntimeEnvironment.getApplication(), "ServicioCurso",
                "{\"idServicio\":" + idServicio + ",\"idConductor\":\"D1\",\"nombreCompleto\":\"Luis Paz\"}");
        ServerConfig.setRateDriveDone(RuntimeEnvironment.getApplication(), false);

        open("calificar@correo.pe");
        // Checking for the stars view picks the rating dialog out of any other dialog the screen
        // may show first.
        BlockingDialogs.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.calificar_rtb_stars) != null, 10000);
        Dialog calificar = ShadowDialog.getLatestDialog();
        assertEquals("Luis Paz", ((TextView) calificar.findViewById(R.id.calificar_txv_conductor_nombre)).getText().toString());

        // Confirming with no stars only shows a toast, and the dialog stays open.
        calificar.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Ingrese la cantidad de estrellas", ShadowToast.getTextOfLatestToast());
        assertTrue(calificar.isShowing());

        ((MaterialRatingBar) calificar.findViewById(R.id.calificar_rtb_stars)).setRating(4);
        ((EditText) calificar.findViewById(R.id.calificar_edt_comentario)).setText("Muy amable");
        calificar.findViewById(R.id.dialog_positive).performClick();
        // ServicioCurso emptied in preferences marks that the rating was sent; the request carries
        // four stars and the comment, and the dialog has closed.
        BlockingDialogs.idleUntil(() -> PreferencesUtils.getSharedValue(screen, "ServicioCurso").isEmpty(), 10000);
        String enviado = Backend.get().received("wmcalificarconductor");
        assertTrue(enviado, enviado.contains("\"estrellas\":4") && enviado.contains("Muy amable"));
        assertTrue(!calificar.isShowing());
    }

    @Test
    public void drawerLinksAndCallOpenTheirScreens() throws Exception {
        // The promotions menu parameter is set so the promotions entry is part of the drawer walk.
        Backend.get().setParameter("CLIENTE_MENU_PROMOCION", "1");
        open("menu@correo.pe");
        screen.findViewById(R.id.pre_serv_toolbar_imb_drawer).performClick();
        // The two arrays are parallel: each drawer entry at index i must start the screen at the
        // same index in pantallas. getNextStartedActivity also takes the intent off the queue, so
        // each check sees only its own click.
        int[] entradas = {R.id.pre_serv_dmenu_btn_ayuda, R.id.pre_serv_dmenu_imv_foto_perfil, R.id.asbc_viewMenuHistorialServicios,
                R.id.asbc_viewMenuReservas, R.id.asbc_viewMenuServicioEnCurso, R.id.asbc_viewMenuPromociones, R.id.asbc_viewMenuVuelos};
        Class<?>[] pantallas = {ActTerminosPoliticas.class, ActEditarPerfil.class, ActHistorialServicios.class,
                ActReservas.class, ActServicios.class, ActPromociones.class, ActVuelos.class};
        for (int i = 0; i < entradas.length; i++) {
            screen.findViewById(entradas[i]).performClick();
            assertEquals(pantallas[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // The call button starts a dial intent for the number shown, without placing a call.
        screen.findViewById(R.id.asbc_btnLlamar).performClick();
        Intent llamada = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:016000000", llamada.getDataString());
    }

    @Test
    public void logoutClosesTheSessionOnlyWhenConfirmed() throws Exception {
        open("salir@correo.pe");
        screen.findViewById(R.id.asbc_btnCerrarSesion).performClick();
        // Declining logout sends nothing, so received returns null for wmcerrarsession.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        BlockingDialogs.idle();
        assertEquals(null, Backend.get().received("wmcerrarsession"));

        screen.findViewById(R.id.asbc_btnCerrarSesion).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // After confirming, the wait holds until the screen starts an activity. The server got the
        // logout naming the passenger, the login screen opens, and the local DAO no longer has a
        // client.
        BlockingDialogs.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        assertTrue(Backend.get().received("wmcerrarsession").contains("salir@correo.pe"));
        assertEquals(ActLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, new AppDao(screen).getClient());
    }

    @Test
    public void typedPriceIsCheckedAgainstTheMinimumAndPricedByTheFormula() throws Exception {
        // A minimum of 5 with formula pricing switched on.
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        Backend.get().setParameter("FLAG_CLIENTE_SOLICITAR_PRECIO", "1");
        locatedWithDestination("formula@correo.pe");

        screen.findViewById(R.id.pre_serv_lyt_precio).performClick();
        tapRow(R.id.dlg_tipo_pago_rlist, 1);
        ((EditText) screen.findViewById(R.id.asbcp_edtPrecio)).setText("3");
        screen.findViewById(R.id.asbco_viewOpcionesBtnTerminar).performClick();
        assertTrue(Screens.dialogText().contains("Tarifa mínima COP 5"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) screen.findViewById(R.id.asbcp_edtPrecio)).setText("20");
        screen.findViewById(R.id.asbco_viewOpcionesBtnTerminar).performClick();
        BlockingDialogs.idleUntil(() -> text(R.id.price_recommended).startsWith("Oferta a partir de: "), 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.price_recommendedLayout).getVisibility());
        assertTrue(Backend.get().received("wmsolicitarprecioformula").contains("Av. Arequipa 1000"));
        assertTrue(text(R.id.price_recommended).startsWith("Oferta a partir de: "));
        assertEquals("20 - Vale electrónico", text(R.id.asbc_txvPrecio));
    }

    @Test
    public void promotionDiscountsTheQuotedPriceOnce() throws Exception {
        Backend.get().setParameter("CLIENTE_MENU_PROMOCION", "1");
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        // Seeds the promotion with activation code TRECE, which the passenger activates later in
        // the test.
        Backend.get().addPromotion("TRECE", "Trece", 13, 2, "31/12/2030");
        locatedWithDestination("promo@correo.pe");
        String precio = text(R.id.asbc_txvPrecio);
        // The company charges whole pesos.
        assertEquals("8 - Efectivo", precio);

        // Leaving the promotions screen without one changes nothing.
        screen.findViewById(R.id.asbc_viewPromocion).performClick();
        // The promotions screen opens from the service detail flag; cancelling it leaves the price
        // unchanged.
        ShadowActivity.IntentForResult promociones = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActPromociones.class.getName(), promociones.intent.getComponent().getClassName());
        assertTrue(promociones.intent.getBooleanExtra("ExtraKeyIsServicioDetail", false));
        shadowOf(screen).receiveResult(promociones.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(precio, text(R.id.asbc_txvPrecio));

        // The passenger's activated promotion, as the promotions screen hands it back.
        int idCliente = ApplicationClass.getInstance().getUsuario().getIdCliente();
        post("api/promocion/wmregistrarpromocion", "{\"idCliente\": " + idCliente + ", \"activacion\": \"TRECE\"}");
        JsonObject promocion = JsonParser.parseString(get("api/promocion/wmobtenerpromocioncliente?idcliente=" + idCliente)).getAsJsonArray().get(0).getAsJsonObject();
        screen.findViewById(R.id.asbc_viewPromocion).performClick();
        promociones = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(promociones.intent, Activity.RESULT_OK, new Intent().putExtra("ExtraKeyPromocionBean", promocion.toString()));
        assertEquals("PROM 13%", text(R.id.asbc_txvPromocionTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.asbcp_viewPromocion).getVisibility());
        // 8 less 13% shows in cents.
        assertEquals("6.96 - Efectivo", text(R.id.asbc_txvPrecio));
        assertTrue((((TextView) screen.findViewById(R.id.asbc_txvPrecio_antiguo)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // Done on the payment panel prices the route again: the promotion comes off once.
        screen.findViewById(R.id.pre_serv_lyt_precio).performClick();
        // Done prices the route again; taking 13% off again would give about 6.06, so 6.96 shows
        // the discount came off once.
        screen.findViewById(R.id.asbco_viewOpcionesBtnTerminar).performClick();
        BlockingDialogs.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.asbco_viewOpcionesCard).getVisibility());
        assertEquals("6.96 - Efectivo", text(R.id.asbc_txvPrecio));

        // A new fare keeps the promotion: a farther destination.
        screen.findViewById(R.id.pre_serv_lyt_dir_destino).performClick();
        // The farther stop prices at 13 before the discount; 13 × 0.87 = 11.31, so the promotion
        // stays applied to the new fare.
        answerPlaceSearch(SearchType.UBICAR_DESTINO, "Larcomar", LAT - 0.07, LNG);
        BlockingDialogs.idleUntil(() -> !text(R.id.asbc_txvPrecio_antiguo).equals("8"), 10000);
        assertEquals("13", text(R.id.asbc_txvPrecio_antiguo));
        assertEquals("11.31 - Efectivo", text(R.id.asbc_txvPrecio));

        // The request carries the promotion.
        assertEquals(promocion.get("idPromoActivacion"), continueAndRequest().getAsJsonObject("promocion").get("idPromoActivacion"));
    }

    @Test
    public void contactPickedFromThePhoneRidesInstead() throws Exception {
        locatedWithDestination("contacto@correo.pe");
        // The picked contact is saved in preferences, and the frequent-contacts list then holds
        // two rows, with the new contact at position 1.
        screen.findViewById(R.id.aspc_viewSeleccionarContacto).performClick();
        ShadowActivity.IntentForResult contactos = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActContactos.class.getName(), contactos.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(contactos.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"id\": 42, \"nombre\": \"Pedro Soto\", \"telefono\": \"911222333\"}"));
        assertTrue(PreferencesUtils.getSharedValue(screen, "PREF_KEY_LIST_CONTACTCS").contains("Pedro Soto"));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.aspc_rcvContactosFrecuentes)).getAdapter().getItemCount());

        tapRow(R.id.aspc_rcvContactosFrecuentes, 1);
        assertEquals("Pedro Soto", text(R.id.aspc_txvNombreContacto));
        // The list goes back above the screen, off the request and its waiting panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View lista = screen.findViewById(R.id.aspc_viewContactos);
        assertTrue(lista.getY() + lista.getHeight() <= 0);
        JsonObject servicio = continueAndRequest();
        // The request names the picked contact as clienteCargo with that contact's phone.
        assertEquals("Pedro Soto", servicio.get("clienteCargo").getAsString());
        assertEquals("911222333", servicio.get("numeroContacto").getAsString());
    }

    @Test
    public void companyPassengerChargesTheChosenCostCentre() throws Exception {
        // A company with two cost centres; with client type C, the cost-centre button is visible
        // once priced.
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        Backend.get().addCompany(50, "Acme", "acme.pe", "ACME1");
        Backend.get().addCostCenter(50, 1, "CC-1", "Gerencia");
        Backend.get().addCostCenter(50, 2, "CC-2", "Ventas");
        located("ana@acme.pe", "C");
        answerPlaceSearch(SearchType.UBICAR_DESTINO, "Av. Arequipa 1000", LAT - 0.03, LNG - 0.01);
        BlockingDialogs.idleUntil(() -> !text(R.id.asbc_txvPrecio).isEmpty(), 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fabCentroCosto).getVisibility());

        // The cost-centre list in the dialog is laid out by hand like the screen's own lists; row
        // 1 is the second centre added, CC-2.
        screen.findViewById(R.id.fabCentroCosto).performClick();
        Dialog centros = ShadowDialog.getLatestDialog();
        RecyclerView lista = centros.findViewById(R.id.dcc_rcvCentroCosto);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 1080, lista.getMeasuredHeight());
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        centros.findViewById(R.id.dialog_positive).performClick();

        JsonObject servicio = continueAndRequest();
        // The request carries both the code and the id of the chosen centre: CC-2 and 2.
        assertEquals("CC-2", servicio.get("centroCostoCodigo").getAsString());
        assertEquals(2, servicio.get("idCentroCosto").getAsInt());
    }

    @Test
    public void qrPaymentIsOfferedAndRequested() throws Exception {
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        locatedWithDestination("qr@correo.pe");
        screen.findViewById(R.id.pre_serv_lyt_precio).performClick();
        // Row 4 of the payment list is QR payment, which the request sends as payment type 17.
        tapRow(R.id.dlg_tipo_pago_rlist, 4);
        ((EditText) screen.findViewById(R.id.asbcp_edtPrecio)).setText("20");
        screen.findViewById(R.id.asbco_viewOpcionesBtnTerminar).performClick();
        assertEquals("20 - Pago con QR", text(R.id.asbc_txvPrecio));
        assertEquals(17, continueAndRequest().get("idTipoPago").getAsInt());
    }

    @Test
    public void cardPaymentNeedsTheCardChosenOnItsScreen() throws Exception {
        Backend.get().setParameter("CLIENTE_TARIFA_MINIMA", "5");
        locatedWithDestination("tarjeta@correo.pe");
        screen.findViewById(R.id.pre_serv_lyt_precio).performClick();

        // Back from the payment methods without a card: cash stays chosen.
        tapRow(R.id.dlg_tipo_pago_rlist, 2);
        // The card row opens ActMetodoPago with ExtraKeyIsPayment set to true, rather than only
        // changing the label.
        ShadowActivity.IntentForResult pago = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActMetodoPago.class.getName(), pago.intent.getComponent().getClassName());
        assertTrue(pago.intent.getBooleanExtra("ExtraKeyIsPayment", false));
        shadowOf(screen).receiveResult(pago.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.asbcp_viewSinTarifa).getVisibility());

        tapRow(R.id.dlg_tipo_pago_rlist, 2);
        pago = shadowOf(screen).getNextStartedActivityForResult();
        // On the second try the payment screen returns a card token; the request then carries
        // payment type 7 and that token.
        shadowOf(screen).receiveResult(pago.intent, Activity.RESULT_OK, new Intent().putExtra("ExtraKeyTokenId", "tok_visa_1"));
        ((EditText) screen.findViewById(R.id.asbcp_edtPrecio)).setText("20");
        screen.findViewById(R.id.asbco_viewOpcionesBtnTerminar).performClick();
        JsonObject servicio = continueAndRequest();
        assertEquals(7, servicio.get("idTipoPago").getAsInt());
        assertEquals("tok_visa_1", servicio.get("idToken").getAsString());
    }
}
