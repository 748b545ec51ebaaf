/*
 * Starts SrvListenerV2 with no extras and lets it poll a requested ride's state. While no driver
 * is assigned, nothing may be broadcast. After the backend assigns DRIVER, the main looper is
 * advanced until a watched action arrives. The test then expects action.gotoserviciocurso, a
 * stored trip with flag state 2 and the driver's plate, a notification that opens
 * ActServiceProgress, and the service stopped by itself.
 */
package com.belrofen.taxi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.belrofen.taxi.activity.ActServiceProgress;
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
import pe.com.selnelia.bean.BeanMapper;
import testsupport.BlockingDialogs;

/**
 * The driver search: the service polls the request's state; once the dispatch side assigns a
 * driver it keeps the trip, tells the home screen to open the trip and posts "on the way".
 */
@RunWith(RobolectricTestRunner.class)
public class SrvListenerV2Test {

    @Test
    public void assignedDriverIsKeptAndTheTripIsAnnounced() throws Exception {
        int idServicio = TripSupport.requestRide(TripSupport.passenger(), 1);
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("action.gotoserviciocurso");
        // The back-to-request action is also watched, so such a broadcast would land first in
        // heard and fail the check below.
        filter.addAction("action.backtosolicitarservicio");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);

        SrvListenerV2 service = Robolectric.buildService(SrvListenerV2.class).create().startCommand(0, 1).get();
        // A recorded wmconsultarestado request shows that at least one poll reached the backend;
        // idle then lets its reply be handled before heard is checked.
        BlockingDialogs.idleUntil(() -> Backend.get().received("wmconsultarestado") != null, 5000);
        BlockingDialogs.idle();
        assertTrue(heard.isEmpty());

        Backend.get().assignDriver(idServicio, TripSupport.DRIVER);
        // Up to 20 rounds of one simulated second plus a 300 ms wait, ending as soon as a
        // broadcast arrives.
        for (int i = 0; i < 20 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            BlockingDialogs.idleUntil(() -> !heard.isEmpty(), 300);
        }

        assertEquals("action.gotoserviciocurso", heard.get(0));
        BeanServicioEnCurso curso = BeanMapper.fromJson(PreferencesUtils.getSharedValue(app, "ServicioCurso"), BeanServicioEnCurso.class);
        assertEquals(2, curso.getFlagEstado());
        assertEquals("ABX-123", curso.getPlaca());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The driver's name and plate as TripSupport.passenger registers them, joined by one
        // space.
        assertEquals("Luis Quispe ABX-123", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(ActServiceProgress.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
