/*
 * Runs the trip-in-course screen against a trip that TripSupport has requested and assigned, which
 * leaves the trip stored under ServicioCurso before the activity starts. The tests then drive the
 * backend: they move the driver, advance states and send pushes delivered through
 * h3_2.deliverNotification. Each test waits with until for the screen to follow, checking map
 * markers and route, state texts, dialogs, the chat banner and the screens it opens. The next
 * helper pops the screen's queue of started activities, so each call consumes one intent.
 */
package com.belrofen.taxi.activity;

import static com.belrofen.taxi.trip.TripSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrofen.taxi.trip.TripSupport;
import com.belrofen.taxi3222222.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.onesignal.h3_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PreferencesUtils;
import backend.Backend;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.Screens;

/**
 * The trip in course, opened as the "on the way" notification and the home screen open it (the
 * trip kept under ServicioCurso), while the dispatch side moves the driver and the trip on.
 */
@RunWith(RobolectricTestRunner.class)
public class ActServiceProgressTest {

    /**
     * Set by open, and used by the tests that advance or inspect the same trip on the backend.
     */
    private int idServicio;

    private ActServiceProgress open(int idTipoPago, String... parametros) throws Exception {
        // The trip must be requested and assigned before the activity is built, because the screen
        // is opened without extras and reads the trip already kept on the device.
        idServicio = TripSupport.requestRide(TripSupport.passenger(parametros), idTipoPago);
        TripSupport.driverAssigned(idServicio);
        return Robolectric.buildActivity(ActServiceProgress.class).setup().get();
    }

    private static GoogleMap map(FragmentActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        until(() -> map[0] != null);
        return map[0];
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity screen) {
        Intent[] next = new Intent[1];
        // next[0] is checked first so that a found intent is not overwritten; otherwise each poll
        // pops the next started activity, and the popped intent is no longer seen by later calls.
        until(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void driverIsFollowedOnTheMapWithItsRoute() throws Exception {
        ActServiceProgress screen = open(1);
        GoogleMap map = map(screen);
        assertEquals("Luis Quispe", text(screen, R.id.serv_c_txv_nombre));
        assertEquals("ABX-123", text(screen, R.id.serv_c_txv_placa));

        // Once the driver marker and a route line appear, the test expects at least three markers
        // and an estimated time of at least 1.
        until(() -> driverMarker(map) != null && !map.getPolylines().isEmpty());
        assertTrue(map.getMarkers().size() >= 3);
        assertTrue(Integer.parseInt(text(screen, R.id.serv_c_txv_tiemp_estimado)) >= 1);

        Backend.get().moveDriver(TripSupport.DRIVER, TripSupport.LAT + 0.001, TripSupport.LNG);
        // Moving the driver 0.001° north on the backend must move the same marker to that
        // latitude, within 1e-6.
        until(() -> Math.abs(driverMarker(map).getPosition().latitude - (TripSupport.LAT + 0.001)) < 1e-6);
    }

    private static Marker driverMarker(GoogleMap map) {
        for (Marker m : map.getMarkers()) {
            // The driver marker is the visible one sitting on TripSupport.LNG, within 1e-9, and
            // north of TripSupport.LAT.
            if (m.isVisible() && Math.abs(m.getPosition().longitude - TripSupport.LNG) < 1e-9 && m.getPosition().latitude > TripSupport.LAT) return m;
        }
        return null;
    }

    @Test
    public void operatorCancelIsShownAndTheArrivalOpensTheSummary() throws Exception {
        ActServiceProgress screen = open(1);
        Backend.get().advanceState(idServicio, 8);
        // After state 8 the screen shows a dialog containing the dco_btnAceptar button, and the
        // test leaves that dialog open.
        until(() -> shownDialogWith(R.id.dco_btnAceptar) != null);

        // State 7 then opens the summary and finishes this screen, even while that dialog is still
        // showing.
        Backend.get().advanceState(idServicio, 7);
        assertEquals(ActServiceResume.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Only dialogs still showing are matched, so dialogs dismissed earlier are skipped.
     */
    private static Dialog shownDialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void pushesUpdateTheTripAndTheDriversChatMessageOpensTheChat() throws Exception {
        ActServiceProgress screen = open(1);
        Backend.get().advanceState(idServicio, 4);
        // Each state is awaited in the stored trip first, so the push that follows is handled
        // against a trip already in that state.
        until(() -> BeanMapper.fromJson(PreferencesUtils.getSharedValue(screen, "ServicioCurso"), BeanServicioEnCurso.class).getFlagEstado() == 4);
        String llego = Backend.get().sendPush(idServicio, 4, "Tu conductor llegó", "Luis te espera");
        h3_2.deliverNotification("Tu conductor llegó", "Luis te espera", new JSONObject(llego));
        // After the state-4 push the status text must become the driver-located message.
        until(() -> text(screen, R.id.serv_c_txv_estado_servicio_).equals(screen.getString(R.string.mp_servicio_curso_conductor_ubicado)));

        String chat = Backend.get().sendPush(idServicio, 22, "Luis Quispe", "Estoy afuera");
        h3_2.deliverNotification("Luis Quispe", "Estoy afuera", new JSONObject(chat));
        // The type-22 push shows its body in the message banner, which is awaited fully faded in
        // before it is tapped.
        until(() -> text(screen, R.id.aspd_txvNotificacion).equals("Estoy afuera") && screen.findViewById(R.id.aspd_viewMensaje).getAlpha() == 1f);
        tap(screen, R.id.aspd_viewMensaje);
        assertEquals(ActChat.class.getName(), next(screen).getComponent().getClassName());

        // The trip starts, then ends: the end's push alone opens the summary (no poll runs meanwhile).
        Backend.get().advanceState(idServicio, 6);
        until(() -> BeanMapper.fromJson(PreferencesUtils.getSharedValue(screen, "ServicioCurso"), BeanServicioEnCurso.class).getFlagEstado() == 6);
        String inicio = Backend.get().sendPush(idServicio, 6, "Viaje iniciado", "Buen viaje");
        h3_2.deliverNotification("Viaje iniciado", "Buen viaje", new JSONObject(inicio));
        until(() -> text(screen, R.id.serv_c_txv_estado_servicio_).equals(screen.getString(R.string.mp_servicio_curso_conductor_inicio)));
        // State 7 and its push follow each other with no wait in between; the summary must be the
        // next screen.
        Backend.get().advanceState(idServicio, 7);
        String fin = Backend.get().sendPush(idServicio, 7, "Llegaste", "Gracias por viajar");
        h3_2.deliverNotification("Llegaste", "Gracias por viajar", new JSONObject(fin));
        assertEquals(ActServiceResume.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void driverCanBeCalledTextedTheTripSharedAndCancelled() throws Exception {
        ActServiceProgress screen = open(1);
        GoogleMap map = map(screen);
        until(() -> driverMarker(map) != null);

        tap(screen, R.id.serv_c_imb_llamada);
        Intent call = next(screen);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Call and message both use the driver's number 955444333, as a dial intent and as an sms
        // URI.
        assertEquals("tel:955444333", call.getDataString());

        tap(screen, R.id.serv_c_imb_mensaje);
        assertEquals("sms:955444333", next(screen).getDataString());

        tap(screen, R.id.serv_curso_imb_share);
        // Sharing goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        // The link ends with the service id times 7919, written in hex: id 5 gives 39595, which is
        // 9aab.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("idservicio=" + Integer.toHexString(idServicio * 7919)));

        tap(screen, R.id.serv_curso_btn_cancel);
        Intent cancel = next(screen);
        assertEquals(ActCancelarServicio.class.getName(), cancel.getComponent().getClassName());
        // The cancel screen receives the service id and the driver id as extras.
        assertEquals(idServicio, cancel.getIntExtra("KEY_ID_SERVICE", 0));
        assertEquals(TripSupport.DRIVER, cancel.getStringExtra("KEY_ID_DRIVER"));
    }

    @Test
    public void destinationChangedOnTheWayIsSentAndKept() throws Exception {
        // The extra parameter pair is passed to the passenger setup so that the change-destination
        // control is shown.
        ActServiceProgress screen = open(1, "CLIENTE_MOSTRAR_EDITAR_DESTINO", "1");
        tap(screen, R.id.aspd_viewCambiarDestino);
        Intent search = next(screen);
        assertEquals(ActSearchPlace.class.getName(), search.getComponent().getClassName());

        BeanPunto punto = new BeanPunto();
        punto.setDireccion("Av. Brasil 500");
        punto.setLatitud(-12.08);
        punto.setLongitud(-77.05);
        // The search result is fed back in the form ActSearchPlace returns it: a serialized point
        // under ExtraKeyResponseFavorite.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("ExtraKeyResponseFavorite", BeanMapper.toJson(punto)));
        until(() -> text(screen, R.id.serv_c_txv_servicio_destino).equals("Av. Brasil 500"));
        assertEquals("Av. Brasil 500", Backend.get().service(idServicio).get("dirDestino").getAsString());
        // The new destination must reach the screen, the backend service and the stored trip.
        assertEquals("Av. Brasil 500", BeanMapper.fromJson(PreferencesUtils.getSharedValue(RuntimeEnvironment.getApplication(), "ServicioCurso"), BeanServicioEnCurso.class).getDirDestino());
    }

    @Test
    public void qrPaymentIsDrawnAndPaysInTheBankApp() throws Exception {
        // With payment type 17 the screen draws a QR image and shows a save button.
        ActServiceProgress screen = open(17);
        until(() -> ((ImageView) screen.findViewById(R.id.aspd_imgQRBanColombia)).getDrawable() != null);
        assertTrue(screen.findViewById(R.id.aspd_btn_save_qr).isShown());

        tap(screen, R.id.aspd_btn_pagar);
        // Here the pay button opens a market details URI.
        assertEquals("market://details?id=com.todo1.mobile", next(screen).getDataString());
        assertNotNull(screen);
    }
}
