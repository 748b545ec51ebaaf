/*
 * Robolectric tests for build 388, where the service detail's request first opens
 * ActServiceDetailOrigin so the user can adjust the pickup point on a map before anything is
 * saved. Each test reaches that screen through the helper ajuste, then moves the map camera or
 * picks a place and checks the pickup label, zone drawing or camera target. The screen's private
 * locationSearch task is read by reflection, and terminada reports when it has left the RUNNING
 * state, so a later camera move is not handled while the first lookup is still running. The
 * request itself is only saved once a new detail activity is built from the intent this screen
 * starts.
 */
package com.belrofen.taxi.activity.a355;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.a388.ActServiceDetailOrigin;
import com.belrofen.taxi3222222.R;

import app.taxi.SearchType;
import backend.Backend;
import testsupport.Home322;
import testsupport.Screens;

/**
 * Build 388 reaches the same home and detail screens; its request goes through the pickup point
 * fine-tuned on the map, priced again, and back to the detail, which sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Home322.StreetGeocoder.class)
public class ActServiceDetailOriginTest {

    @Test
    public void build388FineTunesThePickupPointThenRequests() throws Exception {
        Backend backend = Escenario.iniciar("388");
        Home322.loggedIn("ana@correo.pe");
        // Even in build 388 the application reports ActServiceCreate355 as its create screen, so
        // the detail used here is the a355 one.
        assertEquals(ActServiceCreate355.class, ApplicationClass.getInstance().getServiceCreateClass());
        ActServiceDetail detalle = Escenario.detalle();
        // Sets the street the shadowed geocoder reports; the pickup label is later expected to
        // show this text.
        Home322.streetIs("Av. Pardo 300", "Miraflores");
        ActServiceDetailOrigin ajuste = ajuste(detalle);
        // Nothing is saved while the pickup point is only being adjusted.
        assertEquals(0, backend.lastServiceId());
        // The first place found is dropped (the camera's first stop); the user's move is applied.
        ajuste.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Escenario.ORIGEN[0], Escenario.ORIGEN[1]), 17));
        Field busqueda = ActServiceDetailOrigin.class.getDeclaredField("locationSearch");
        busqueda.setAccessible(true);
        // terminada stays false while the field is still null, so this waits until a lookup task
        // exists and is no longer running.
        Escenario.esperar(() -> terminada(busqueda, ajuste));
        // This latitude, -12.1190, is the one later expected as origenLatitud in the saved
        // service.
        ajuste.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-12.1190, -77.0350), 17));
        // The address found for the map's centre is shown as the pickup place.
        TextView lugar = ajuste.findViewById(R.id.asbc_txvZona);
        Escenario.esperar(() -> "Av. Pardo 300".contentEquals(lugar.getText()));

        ajuste.findViewById(R.id.asbc_btnContinuar).performClick();
        // The first continue asks for a fare, and the second button is tapped only once the fare
        // panel is visible.
        Escenario.esperar(() -> ajuste.findViewById(R.id.asdo_viewBottomTarifa).getVisibility() == View.VISIBLE);
        ajuste.findViewById(R.id.asbc_btnContinuar2).performClick();
        // Confirming finishes the detail that opened this screen and starts a new one that carries
        // the request marker in KEY_EXTRA_DETAIL_SERVICE_PEDIR.
        assertTrue(detalle.isFinishing());
        Intent pedir = shadowOf(ajuste).getNextStartedActivity();
        assertEquals("GO_PERRO", pedir.getStringExtra("KEY_EXTRA_DETAIL_SERVICE_PEDIR"));

        // Building a fresh detail from that intent is what saves the service, with the adjusted
        // centre rather than ORIGEN as its origin.
        Robolectric.buildActivity(ActServiceDetail.class, pedir).setup();
        Escenario.esperar(() -> backend.lastServiceId() > 0);
        assertEquals(-12.1190, backend.service(backend.lastServiceId()).get("origenLatitud").getAsDouble(), 1e-9);
    }

    @Test
    public void insideAZoneThePickupSnapsToItsNearestInterestPoint() throws Exception {
        Backend backend = Escenario.iniciar("388");
        // The zone is the rectangle from latitude -12.03 to -12.01 and longitude -77.12 to -77.10.
        backend.addZone(1, "Aeropuerto", "Callao", new double[]{-12.03, -77.12}, new double[]{-12.03, -77.10},
                new double[]{-12.01, -77.10}, new double[]{-12.01, -77.12});
        backend.addZonePickupPoint(1, "Puerta 1", -12.021, -77.112);
        backend.addZonePickupPoint(1, "Puerta 2", -12.015, -77.105);
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetailOrigin ajuste = ajuste(Escenario.detalle());

        // The centre (-12.0205, -77.1115) lies inside the zone and is about 0.0005 from Puerta 1
        // on each axis, against 0.0055 and 0.0065 from Puerta 2, so Puerta 1 is the nearest point.
        ajuste.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-12.0205, -77.1115), 17));
        // Advancing the main looper's clock by 500 ms lets work posted with a delay of up to that
        // long run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView direccion = ajuste.findViewById(R.id.asp_edtDireccionMarker);
        Escenario.esperar(() -> "Puerta 1".contentEquals(direccion.getText()));
        assertEquals(1, ajuste.map.getPolygons().size());
        assertEquals(View.VISIBLE, ajuste.findViewById(R.id.asc_viewPuntosInteres).getVisibility());
        // The camera target is now Puerta 1's latitude rather than the dragged centre, which shows
        // the snap.
        assertEquals(-12.021, ajuste.map.getCameraPosition().target.latitude, 1e-6);
    }

    /** A place picked in the pickup search ending in "a <number range>": the range is dropped, the street keeps its spaces. */
    @Test
    public void aPickedPlaceEndingInANumberRangeKeepsTheSpacesOfItsStreet() throws Exception {
        Escenario.iniciar("388");
        Home322.loggedIn("ana@correo.pe");
        ActServiceDetailOrigin ajuste = ajuste(Escenario.detalle());
        // The camera's first stop, whose place is dropped, as on the phone once the map is shown.
        ajuste.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Escenario.ORIGEN[0], Escenario.ORIGEN[1]), 17));
        Field busqueda = ActServiceDetailOrigin.class.getDeclaredField("locationSearch");
        busqueda.setAccessible(true);
        Escenario.esperar(() -> terminada(busqueda, ajuste));
        // Tapping the origin search lets Escenario.lugar answer it with a place for UBICAR_ORIGEN.
        Screens.tap(ajuste.findViewById(R.id.pre_serv_viewBusquedaOrigen));
        Escenario.lugar(ajuste, SearchType.UBICAR_ORIGEN, "Calle Los Pinos a 120-130", new double[]{-12.1190, -77.0350});
        TextView lugar = ajuste.findViewById(R.id.asbc_txvZona);
        assertEquals("Calle Los Pinos", lugar.getText().toString());
    }

    /** In build 388 the request first opens the pickup point screen, as the detail starts it. */
    private static ActServiceDetailOrigin ajuste(ActServiceDetail detalle) {
        // In build 388 the request button starts the origin screen for a result instead of saving
        // the service.
        detalle.btnPedirTaxi.performClick();
        Intent origen = shadowOf(detalle).getNextStartedActivityForResult().intent;
        assertEquals(ActServiceDetailOrigin.class.getName(), origen.getComponent().getClassName());
        ActServiceDetailOrigin ajuste = Robolectric.buildActivity(ActServiceDetailOrigin.class, origen).setup().get();
        Escenario.correr();
        return ajuste;
    }

    /**
     * Returns true only when the field holds a task whose state prints as something other than
     * "RUNNING"; a null state prints as "null" and also counts as finished.
     */
    private static boolean terminada(Field busqueda, ActServiceDetailOrigin ajuste) {
        try {
            Object tarea = busqueda.get(ajuste);
            return tarea != null && !"RUNNING".equals(String.valueOf(((app.state.AsyncTask) tarea).getState()));
        } catch (IllegalAccessException e) {
            // Rethrown as an AssertionError so a reflection failure fails the test instead of
            // making the wait retry.
            throw new AssertionError(e);
        }
    }
}
