package com.belrofen.taxi.activity.a355;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import app.taxi.SearchType;
import backend.Backend;
import pe.com.renlerel.http.STLogicRetrofit;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import testsupport.Home322;
import testsupport.Screens;

/**
 * Scene of the 355/388 screens' tests: the backend stand-in with the build chosen in its
 * parameter table (which the login's master SQL brings to the phone), the device located at the
 * origin, and the home screen's way into the service detail.
 */
final class Escenario {
    static final double[] ORIGEN = {-12.1219, -77.0297};
    static final double[] DESTINO = {Home322.LAT, Home322.LNG};

    private Escenario() {
    }

    static Backend iniciar(String build) {
        Backend backend = testsupport.TestBackend.start();
        backend.setParameter("COD_NEXUS_PRODUCT", build);
        backend.setParameter("CONFIG_SERVICIO", "1");
        backend.setParameter("CONFIG_RESERVA", "1");
        // The search screen animates without end: each animation frame is 16 ms later on the
        // looper's clock, so the looper stops idling; the waits below move the clock.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        Home322.deviceAt(ORIGEN[0], ORIGEN[1]);
        return backend;
    }

    /** Runs the main looper, moving its clock a few frames at a time, until the condition holds. */
    static void esperar(BooleanSupplier condicion) {
        boolean hecho = condicion.getAsBoolean();
        for (int turno = 0; turno < 1500 && !hecho; turno++) {
            correr();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            hecho = condicion.getAsBoolean();
        }
        assertTrue("the screen did not get there in time; it shows " + Screens.dialogText() + " / toast " + Screens.lastToast(), hecho);
    }

    static void correr() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The next screen the given one opens, once it has. */
    static Intent siguiente(Activity pantalla) {
        Intent[] siguiente = new Intent[1];
        esperar(() -> (siguiente[0] = shadowOf(pantalla).getNextStartedActivity()) != null);
        return siguiente[0];
    }

    /** The server's REST methods, as the app's tasks call them. */
    static STLogicRetrofit servidor() {
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:" + Backend.PUERTO + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(STLogicRetrofit.class);
    }

    /** Answers the place search the screen opened last, as ActSearchPlace does. */
    static void lugar(Activity screen, SearchType tipo, String direccion, double[] punto) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pedido = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        Intent respuesta = new Intent();
        respuesta.putExtra("EXTRA_KEY_SEARCH_TYPE", tipo);
        respuesta.putExtra("ExtraKeyResponseFavorite", "{\"direccion\":\"" + direccion + "\",\"distrito\":\"Lima\",\"latitud\":"
                + punto[0] + ",\"longitud\":" + punto[1] + "}");
        shadow.receiveResult(pedido.intent, Activity.RESULT_OK, respuesta);
    }

    /** The home screen: origin and destination stepped in, fare asked; the intent of the detail it opens. */
    static Intent pedidoDesdeInicio() {
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();
        Screens.tap(inicio.btnContinuar);
        lugar(inicio, SearchType.UBICAR_ORIGEN, "Av. Larco 101", ORIGEN);
        Screens.tap(inicio.btnContinuar);
        lugar(inicio, SearchType.UBICAR_DESTINO, "Jr. de la Union 500", DESTINO);
        Screens.tap(inicio.btnContinuar);
        return siguiente(inicio);
    }

    /**
     * The detail screen opened as the home screen opens it, with its map ready. As on a phone, what
     * its start posts runs before the window's first layout.
     */
    static ActServiceDetail detalle() {
        ActivityController<ActServiceDetail> inicio = Robolectric.buildActivity(ActServiceDetail.class, pedidoDesdeInicio());
        inicio.create().start().postCreate(null).resume();
        correr();
        ActServiceDetail detalle = inicio.visible().get();
        correr();
        return detalle;
    }
}
