/*
 * Drives one push at a time from payload to screen. The backend builds a push payload for the
 * trip, a type 6 trip state first and then a type 22 chat message, and the test hands that JSON to
 * h3_2.deliverNotification. A NotificationBus observer records each bean the screens receive, in
 * order. The test checks the posted notification's text and which activity its content intent
 * opens, and that an identical second payload adds no bus event.
 */
package com.belrofen.taxi.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belrofen.taxi.activity.ActChat;
import com.belrofen.taxi.activity.ActServiceProgress;
import com.belrofen.taxi.trip.TripSupport;
import com.onesignal.h3_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import backend.Backend;
import events.NotificationBus;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import testsupport.BlockingDialogs;

/**
 * A push delivered by the push service is completed from the server, dropped when it was already
 * handled, and dispatched by type: a trip state to the trip screen, a chat message to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class OSDataReceiverTest {

    @Test
    public void pushIsCompletedDeduplicatedAndDispatchedByType() throws Exception {
        // A ride with an assigned driver has to exist before the backend can build pushes for it;
        // driverAssigned also stores the trip under ServicioCurso.
        int idServicio = TripSupport.requestRide(TripSupport.passenger(), 1);
        TripSupport.driverAssigned(idServicio);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<BeanNotificationOS> screens = new ArrayList<>();
        // The bus argument is cast to BeanNotificationOS and appended, so the size of screens
        // counts dispatches, which the later checks rely on.
        Observer screen = (o, arg) -> screens.add((BeanNotificationOS) arg);
        NotificationBus.getInstance().addObserver(screen);
        try {
            String started = Backend.get().sendPush(idServicio, 6, "Servicio iniciado", "Tu viaje empezó");
            assertTrue(h3_2.deliverNotification("Servicio iniciado", "Tu viaje empezó", new JSONObject(started)));
            // The dispatch is asynchronous, so the test waits up to 10 s for the first bean.
            BlockingDialogs.idleUntil(() -> !screens.isEmpty(), 10000);
            assertEquals(6, screens.get(0).getType());
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Tu viaje empezó", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // The saved intent behind the content intent shows that a trip state push opens
            // ActServiceProgress.
            assertEquals(ActServiceProgress.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

            // The same push again (the server also hands it out with the next position) is dropped.
            h3_2.deliverNotification("Servicio iniciado", "Tu viaje empezó", new JSONObject(started));
            // This 2 s wait is expected to time out: had the duplicate been dispatched, screens
            // would reach 2 and the next assertion would fail.
            BlockingDialogs.idleUntil(() -> screens.size() > 1, 2000);
            assertEquals(1, screens.size());

            String chat = Backend.get().sendPush(idServicio, 22, "Luis Quispe", "Estoy afuera");
            h3_2.deliverNotification("Luis Quispe", "Estoy afuera", new JSONObject(chat));
            // Since the duplicate was dropped, the chat bean arrives at index 1.
            BlockingDialogs.idleUntil(() -> screens.size() > 1, 10000);
            assertEquals("Estoy afuera", screens.get(1).getBody());
            // The assertion requires the chat notification to be the first one the manager lists
            // at this point.
            shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals(ActChat.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            // Removing the observer keeps this test's listener off the singleton bus in later
            // tests.
            NotificationBus.getInstance().deleteObserver(screen);
        }
    }
}
