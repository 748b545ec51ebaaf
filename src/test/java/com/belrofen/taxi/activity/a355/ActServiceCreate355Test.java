/*
 * Exercises the build 355 home screen with a logged-in client: each test taps its buttons, plays
 * the screens it opens for a result through Escenario, and reads the intent it finally starts. The
 * trip detail gets the service and its fare as JSON extras, which the tests parse back with
 * BeanMapper. Place searches, the flight picker and the detail screen are built from the intents
 * the home screen started, and their results are fed back with receiveResult, so data goes from
 * home to a search or flight list and back before the detail opens. fila and boton find rows and
 * buttons inside lists and dialogs.
 */
package com.belrofen.taxi.activity.a355;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActSearchPlace;
import com.belrofen.taxi.activity.ActVuelosAerolineas;
import com.belrofen.taxi3222222.R;

import app.taxi.SearchType;
import backend.Backend;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.Home322;
import testsupport.Screens;

/** Home screen of build 355: the steps to a fare and the detail screen, and the phone dialog. */
@RunWith(RobolectricTestRunner.class)
public class ActServiceCreate355Test {

    @Before
    public void escena() throws Exception {
        // The scenario is set to 355 before login; the first test then checks that the application
        // reports ActServiceCreate355 as its service-create screen.
        Escenario.iniciar("355");
        Home322.loggedIn("ana@correo.pe");
    }

    @Test
    public void stepsOriginDestinationAndStopThenOpensTheDetailWithItsFare() throws Exception {
        assertEquals(ActServiceCreate355.class, ApplicationClass.getInstance().getServiceCreateClass());
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();
        // With nothing chosen, continue asks for the origin first.
        Screens.tap(inicio.btnContinuar);
        Escenario.lugar(inicio, SearchType.UBICAR_ORIGEN, "Av. Larco 101", Escenario.ORIGEN);
        // The stop button stays hidden while only the origin is known.
        assertEquals(View.GONE, inicio.btnParada.getVisibility());
        Screens.tap(inicio.btnContinuar);
        Escenario.lugar(inicio, SearchType.UBICAR_DESTINO, "Jr. de la Union 500", Escenario.DESTINO);
        // Once a destination exists a stop can be added, searched as a multidestination place.
        Screens.tap(inicio.btnParada);
        Escenario.lugar(inicio, SearchType.UBICAR_MULTIDESTINO, "Av. Brasil 900", new double[]{-12.07, -77.05});
        Screens.tap(inicio.btnContinuar);
        Intent detalle = Escenario.siguiente(inicio);
        assertEquals(ActServiceDetail.class.getName(), detalle.getComponent().getClassName());
        BeanServicioDet servicio = BeanMapper.fromJson(detalle.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE"), BeanServicioDet.class);
        assertEquals("Av. Larco 101", servicio.getDirOrigen());
        // Three points for origin, first destination and stop; the stop added last becomes the
        // destination, so Av. Brasil 900 is reported.
        assertEquals(3, servicio.getLstPuntos().size());
        assertEquals("Av. Brasil 900", servicio.getDirDestino());
        BeanTarifa tarifa = BeanMapper.fromJson(detalle.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA"), BeanTarifa.class);
        // The fare travels with the service as a second JSON extra and must be positive.
        assertTrue(tarifa.getMonto() > 0);
    }

    /** The destination picked first: continue asks the origin, then the fare, and opens the detail. */
    @Test
    public void aDestinationPickedFirstMakesContinueAskTheOriginThenOpenTheDetail() {
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();
        Screens.tap(inicio.txvDestino);
        Escenario.lugar(inicio, SearchType.UBICAR_DESTINO, "Jr. de la Union 500", Escenario.DESTINO);
        Screens.tap(inicio.btnContinuar);
        // peek leaves the request queued, so the place step after it can still take it.
        ShadowActivity.IntentForResult busqueda = shadowOf(inicio).peekNextStartedActivityForResult();
        assertNotNull("continue opened no place search", busqueda);
        // Continue without an origin opens the search in origin mode.
        assertEquals(SearchType.UBICAR_ORIGEN, busqueda.intent.getSerializableExtra("EXTRA_KEY_SEARCH_TYPE"));
        Escenario.lugar(inicio, SearchType.UBICAR_ORIGEN, "Av. Larco 101", Escenario.ORIGEN);
        Screens.tap(inicio.btnContinuar);
        Intent detalle = Escenario.siguiente(inicio);
        assertEquals(ActServiceDetail.class.getName(), detalle.getComponent().getClassName());
        BeanServicioDet servicio = BeanMapper.fromJson(detalle.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE"), BeanServicioDet.class);
        assertEquals("Av. Larco 101", servicio.getDirOrigen());
        // Even with the destination chosen first, origin and destination land in their own fields.
        assertEquals("Jr. de la Union 500", servicio.getDirDestino());
    }

    @Test
    public void buttonSixOfThePhoneMessageOpensThePhoneDialog() {
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();
        Screens.tap(inicio.btnTelefono);
        Dialog mensaje = ShadowDialog.getLatestDialog();
        // The message dialog's button is found by its label, searched through the whole window's
        // views.
        boton((ViewGroup) mensaje.getWindow().getDecorView(), inicio.getString(R.string.str_asc_telefono_btn)).performClick();
        // Runs pending work so the phone dialog replaces the message dialog before it is read.
        Escenario.correr();

        Dialog telefono = ShadowDialog.getLatestDialog();
        assertTrue(telefono.isShowing());
        View continuar = telefono.findViewById(R.id.dlg_phnumber_btn_continuar);
        assertNotNull(continuar);
        continuar.performClick();
        // Continue closes the phone dialog.
        assertFalse(telefono.isShowing());
    }

    /** The device has a fix on the passive provider only: the origin is named at it, and places are searched around it. */
    @Test
    @Config(shadows = Home322.StreetGeocoder.class)
    public void aPassiveFixGivesTheOriginsStreetAndADestinationSearchListsPlaces() {
        // A place whose name contains parque, for the destination search at the end.
        Backend.get().addPlace("Parque Kennedy", "Miraflores", -12.1211, -77.0297, false);
        // The geocoder shadow answers with this street, which the marker text must then show.
        Home322.streetIs("Av. Larco 101", "Miraflores");
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();

        Screens.tap(inicio.txvOrigen);
        // The search screen is built from the intent the origin tap started, so it runs in origin
        // mode.
        ShadowActivity.IntentForResult pedido = shadowOf(inicio).getNextStartedActivityForResult();
        ActSearchPlace origen = Robolectric.buildActivity(ActSearchPlace.class, pedido.intent).setup().get();
        Escenario.correr();
        Screens.tap(origen.findViewById(R.id.asp_viewShowMap));
        // The current-position button is tapped only after the search panel has hidden behind the
        // map.
        Escenario.esperar(() -> !origen.findViewById(R.id.aspn_viewSearch).isShown());
        Screens.tap(origen.findViewById(R.id.asp_btnPosicionActual));
        TextView marcador = origen.findViewById(R.id.asp_edtDireccionMarker);
        Escenario.esperar(() -> marcador.getText().toString().equals("Av. Larco 101"));
        Screens.tap(origen.findViewById(R.id.asp_fabGuardarServicio));
        BeanPunto punto = BeanMapper.fromJson(shadowOf(origen).getResultIntent().getStringExtra("ExtraKeyResponseFavorite"), BeanPunto.class);
        // The saved point's latitude equals the scenario origin, so the current position came from
        // that fix.
        assertEquals(Escenario.ORIGEN[0], punto.getLatitud(), 1e-6);
        // Passing the search's result back sets the origin before the destination search starts.
        shadowOf(inicio).receiveResult(pedido.intent, shadowOf(origen).getResultCode(), shadowOf(origen).getResultIntent());

        Screens.tap(inicio.txvDestino);
        ActSearchPlace destino = Robolectric.buildActivity(ActSearchPlace.class, shadowOf(inicio).getNextStartedActivityForResult().intent).setup().get();
        EditText campo = destino.findViewById(R.id.asp_edtDireccion);
        campo.setText("parque");
        // The search runs from the keyboard's search action, not from a button.
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView lugares = destino.findViewById(R.id.place_listPlaces);
        // Exactly one place is listed, the park added above.
        Escenario.esperar(() -> lugares.getAdapter() != null && lugares.getAdapter().getItemCount() == 1);
    }

    /** At the airport the passenger picks the arriving flight; the detail offers the pickup zones and reserves at the flight's time. */
    @Test
    public void anAirportOriginLetsThePassengerPickAFlightAndTheDetailReservesAtItsTime() {
        Backend backend = Backend.get();
        // An airport place is put at the scenario origin, so choosing that origin leads to the
        // flight step.
        backend.addPlace("Aeropuerto Jorge Chavez", "Callao", Escenario.ORIGEN[0], Escenario.ORIGEN[1], true);
        Map<String, String> vuelo = new HashMap<>();
        // Today's date in yyyy-MM-dd, used for the flight and to build the expected reservation
        // date.
        String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        vuelo.put("aerolinea", "LATAM");
        vuelo.put("tipope", "L");
        vuelo.put("nrovuelo", "LA2051");
        vuelo.put("fechaprogramada", hoy);
        vuelo.put("horaprogramada", "23:59");
        vuelo.put("destino", "Cusco");
        backend.addFlight(vuelo);
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();
        Screens.tap(inicio.btnContinuar);
        Escenario.lugar(inicio, SearchType.UBICAR_ORIGEN, "Aeropuerto Jorge Chavez", Escenario.ORIGEN);
        Screens.tap(inicio.btnContinuar);
        Escenario.lugar(inicio, SearchType.UBICAR_DESTINO, "Jr. de la Union 500", Escenario.DESTINO);
        Screens.tap(inicio.btnContinuar);

        // A one-slot array lets the lambda store the request, since captured locals must be
        // effectively final.
        ShadowActivity.IntentForResult[] pedido = new ShadowActivity.IntentForResult[1];
        Escenario.esperar(() -> (pedido[0] = shadowOf(inicio).getNextStartedActivityForResult()) != null);
        shadowOf(inicio).getNextStartedActivity();
        ActVuelosAerolineas vuelos = Robolectric.buildActivity(ActVuelosAerolineas.class, pedido[0].intent).setup().get();
        RecyclerView aerolineas = vuelos.findViewById(R.id.av_listAerolineas);
        Escenario.esperar(() -> aerolineas.getAdapter() != null);
        // The first airline row and its first flight, LA2051, are picked.
        fila(aerolineas, 0);
        fila(vuelos.findViewById(R.id.av_listVuelos), 0);
        // Feeding the flight list's result to the home screen lets it go on to the detail.
        shadowOf(inicio).receiveResult(pedido[0].intent, shadowOf(vuelos).getResultCode(), shadowOf(vuelos).getResultIntent());

        Intent alDetalle = Escenario.siguiente(inicio);
        BeanTarifa tarifa = BeanMapper.fromJson(alDetalle.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA"), BeanTarifa.class);
        ActServiceDetail detalle = Robolectric.buildActivity(ActServiceDetail.class, alDetalle).setup().get();
        // Runs pending work so the pickup zone dialog is open before its list is read.
        Escenario.correr();
        fila(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_zona_recojo_rlist), 0);
        Screens.tapInDialog(R.id.dialog_positive);
        Screens.tap(detalle.btnPedirTaxi);
        // Rearranges yyyy-MM-dd into dd/MM/yyyy by substrings: day from 8 to 10, month from 5 to
        // 7, year from 0 to 4.
        String fecha = hoy.substring(8, 10) + "/" + hoy.substring(5, 7) + "/" + hoy.substring(0, 4);
        // The reservation time is the flight's scheduled 23:59.
        assertEquals("Fecha: " + fecha + " 23:59",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.drd_txv_fecha)).getText().toString());
        // The summary shows the fare the reservation sends, and the reservation records where the flight comes from.
        assertEquals(String.format(Locale.US, "S/ %.2f", tarifa.getMontoSinDescuento()),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.drd_txv_precio_total)).getText().toString());
        Screens.tapInDialog(R.id.dialog_positive);
        // Waits until the backend has recorded a service, then reads the newest one.
        Escenario.esperar(() -> backend.lastServiceId() > 0);
        // The flight's destino value, Cusco, is stored as where the flight comes from.
        assertEquals("Cusco", backend.service(backend.lastServiceId()).get("procedenciaVuelo").getAsString());
        // The amount sent is the fare before discount, the same amount the summary shows.
        assertEquals(tarifa.getMontoSinDescuento(), backend.service(backend.lastServiceId()).get("totalServicio").getAsDouble(), 0.001);
    }

    /**
     * Measures and lays the list out at 1000 by 2000 so view holders exist, then taps the one at
     * that adapter position.
     */
    private static void fila(RecyclerView lista, int posicion) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 2000);
        Screens.tap(lista.findViewHolderForAdapterPosition(posicion).itemView);
    }

    /**
     * Depth-first search for the first Button whose text equals texto; contentEquals compares
     * against any CharSequence, and null means no match.
     */
    private static Button boton(ViewGroup grupo, String texto) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View hijo = grupo.getChildAt(i);
            if (hijo instanceof Button && texto.contentEquals(((Button) hijo).getText())) return (Button) hijo;
            if (hijo instanceof ViewGroup) {
                Button b = boton((ViewGroup) hijo, texto);
                if (b != null) return b;
            }
        }
        return null;
    }
}
