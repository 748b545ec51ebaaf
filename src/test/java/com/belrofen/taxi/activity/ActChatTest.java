/*
 * Follows the chat screen for a trip with an assigned driver and one driver message already
 * stored. The screen loads that message. A quick-reply row copies its text into the input, and
 * send posts it to the backend's "registrar" call and clears the input. A later driver message
 * appears only after a push for it is delivered through the notification entry point. Finally the
 * call button starts an intent with a tel: URI.
 */
package com.belrofen.taxi.activity;

import static com.belrofen.taxi.trip.TripSupport.row;
import static com.belrofen.taxi.trip.TripSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.tap;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi.trip.TripSupport;
import com.belrofen.taxi3222222.R;
import com.onesignal.h3_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The chat with the driver, opened from the trip screen: the conversation is loaded, a quick reply
 * fills the input, the message is sent, the driver's answer comes with a push, and the driver can
 * be called.
 */
@RunWith(RobolectricTestRunner.class)
public class ActChatTest {

    @Test
    public void conversationIsLoadedSentAndReloadedOnTheDriversPush() throws Exception {
        int idServicio = TripSupport.requestRide(TripSupport.passenger(), 1);
        TripSupport.driverAssigned(idServicio);
        Backend.get().driverMessage(idServicio, "Voy en camino");
        ActChat screen = Robolectric.buildActivity(ActChat.class).setup().get();
        RecyclerView chat = screen.findViewById(R.id.ac_rcvChat);
        // Loading runs in the background, so the test polls until the one stored message is in the
        // adapter.
        until(() -> chat.getAdapter().getItemCount() == 1);
        assertEquals("ABX-123", ((TextView) screen.findViewById(R.id.ac_txvMovilPlaca)).getText().toString());

        tap(row(screen.findViewById(R.id.ac_rcvChatDemo), "Ya estoy afuera"));
        EditText mensaje = screen.findViewById(R.id.ac_edtMensaje);
        assertEquals("Ya estoy afuera", mensaje.getText().toString());
        tap(screen, R.id.ac_btnEnviar);
        // Polls until the backend has recorded a "registrar" request, then checks that its body
        // holds the reply.
        until(() -> Backend.get().received("registrar") != null);
        assertTrue(Backend.get().received("registrar").contains("Ya estoy afuera"));
        assertEquals("", mensaje.getText().toString());
        // Once sent it is no longer shown faded, and it stays after the driver's message.
        until(() -> {
            View sent = row(chat, "Ya estoy afuera");
            return sent != null && sent.findViewById(R.id.item_chat_txv_mensaje).getAlpha() == 1f;
        });
        assertEquals(2, chat.getAdapter().getItemCount());
        // Comparing tops checks the order: the driver's earlier message is laid out above the
        // passenger's reply.
        assertTrue(row(chat, "Voy en camino").getTop() < row(chat, "Ya estoy afuera").getTop());

        Backend.get().driverMessage(idServicio, "Ya te veo");
        // The message is stored first and the push built for it is delivered by hand; the count
        // reaching 3 shows the push made the screen fetch the conversation again.
        String push = Backend.get().sendPush(idServicio, 22, "Luis Quispe", "Ya te veo");
        h3_2.deliverNotification("Luis Quispe", "Ya te veo", new JSONObject(push));
        until(() -> chat.getAdapter().getItemCount() == 3);

        tap(screen, R.id.ac_btnLlamar);
        // The call button's intent is read from the started-activity queue like any other screen
        // start.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals("tel:955444333", call.getDataString());
    }
}
