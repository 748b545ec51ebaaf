/*
 * Starts SrvListenerOfertas twice, picking behaviour through the mode and data extras. Mode 0 with
 * empty data is expected to broadcast each offer state as JSON under keyContador. Mode 1 carries a
 * taken trip as JSON and must lead to action.gotoserviciocurso, the trip stored under
 * ServicioCurso, and one notification. One receiver on the application collects both actions in
 * arrival order. Between the two starts the passenger accepts the offer through the API, and the
 * main looper is advanced until the polling service stops itself.
 */
package com.belrofen.taxi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.belrofen.taxi.trip.TripSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PreferencesUtils;
import backend.Backend;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.BlockingDialogs;

/**
 * Offer mode: the service relays each offer state to the screens until an offer is taken; started
 * with the taken trip, it keeps it and opens the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class SrvListenerOfertasTest {

    @Test
    public void offersAreRelayedUntilOneIsTakenAndTheTakenTripOpens() throws Exception {
        int idServicio = TripSupport.requestRide(TripSupport.passenger(), 1);
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<>();
        // One filter covers both actions, so a single list holds the polling broadcasts and the
        // open-trip broadcast.
        IntentFilter filter = new IntentFilter("action.mostrarcontador");
        filter.addAction("action.gotoserviciocurso");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        // A single 14.5 offer from DRIVER, which the first state must show and which later becomes
        // the trip's total.
        Backend.get().makeOffer(idServicio, TripSupport.DRIVER, 14.5);

        Intent polling = new Intent().putExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", 0).putExtra("EXTRA_KEY_SERVICIO_OFERTA_DATA", "");
        // The first instance is kept so that isStoppedBySelf can be checked after polling.
        SrvListenerOfertas service = Robolectric.buildService(SrvListenerOfertas.class, polling).create().startCommand(0, 1).get();
        BlockingDialogs.idleUntil(() -> !heard.isEmpty(), 10000);
        BeanOfertaConsultarResponse estado = BeanMapper.fromJson(heard.get(0).getStringExtra("keyContador"), BeanOfertaConsultarResponse.class);
        assertEquals(1, estado.getIdEstado());
        assertEquals(14.5, estado.getOfertas().get(0).getMonto(), 0.001);

        // The passenger takes the offer on the offers screen: the next poll sees the trip and stops.
        BeanOfertaAceptaResponse tomada = TripSupport.api().ofertaAcepta(estado.getOfertas().get(0)).execute().body();
        // Up to 20 rounds. Each round moves the main looper clock 1 s so timer-driven polls fire,
        // then waits up to 300 ms for background work. The loop ends early once the service has
        // stopped itself.
        for (int i = 0; i < 20 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            BlockingDialogs.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 300);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The last broadcast must carry state 3, from the poll that saw the taken offer.
        BeanOfertaConsultarResponse ultimo = BeanMapper.fromJson(heard.get(heard.size() - 1).getStringExtra("keyContador"), BeanOfertaConsultarResponse.class);
        assertEquals(3, ultimo.getIdEstado());

        // Cleared so that heard.get(0) below is the first broadcast from the second start.
        heard.clear();
        Intent abrir = new Intent().putExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", 1)
                .putExtra("EXTRA_KEY_SERVICIO_OFERTA_DATA", BeanMapper.toJson(tomada.getServicio()));
        // A second instance with start id 2, not kept; its effects are checked through the
        // broadcast, preferences and the notification manager.
        Robolectric.buildService(SrvListenerOfertas.class, abrir).create().startCommand(0, 2);
        BlockingDialogs.idle();
        assertEquals("action.gotoserviciocurso", heard.get(0).getAction());
        BeanServicioEnCurso curso = BeanMapper.fromJson(PreferencesUtils.getSharedValue(app, "ServicioCurso"), BeanServicioEnCurso.class);
        // The total equals the 14.5 offer, so the stored trip is the accepted one.
        assertEquals(14.5, curso.getTotalServicio(), 0.001);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
