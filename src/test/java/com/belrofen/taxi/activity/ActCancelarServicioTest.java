/*
 * Cancels a trip from the cancellation screen, opened with service and driver ids after
 * TripSupport has requested a ride and assigned a driver. Tapping cancel before a reason is chosen
 * only shows the select-a-reason toast. Picking the "Otro" row and typing text lets the cancel go
 * through: the screen opens the home-screen class, and the backend record shows state 10 with the
 * typed words as the reason.
 */
package com.belrofen.taxi.activity;

import static com.belrofen.taxi.trip.TripSupport.row;
import static org.junit.Assert.assertEquals;
import static testsupport.Screens.lastToast;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.type;

import android.app.Application;
import android.content.Intent;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.trip.TripSupport;
import com.belrofen.taxi3222222.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.Backend;

/**
 * Cancelling the trip, opened by the trip screen with the service and driver: a reason is
 * required, "Otro" takes the passenger's words, and the cancelled trip goes back home.
 */
@RunWith(RobolectricTestRunner.class)
public class ActCancelarServicioTest {

    @Test
    public void tripIsCancelledWithThePassengersOwnReason() throws Exception {
        int idServicio = TripSupport.requestRide(TripSupport.passenger(), 1);
        TripSupport.driverAssigned(idServicio);
        Application app = RuntimeEnvironment.getApplication();
        // Both ids reach the screen as intent extras under "KEY_ID_SERVICE" and "KEY_ID_DRIVER".
        Intent intent = new Intent(app, ActCancelarServicio.class).putExtra("KEY_ID_SERVICE", idServicio).putExtra("KEY_ID_DRIVER", TripSupport.DRIVER);
        ActCancelarServicio screen = Robolectric.buildActivity(ActCancelarServicio.class, intent).setup().get();

        tap(screen, R.id.acs_btnCancelar);
        assertEquals(screen.getString(R.string.mp_servicio_curso_seleccione_motivo), lastToast());

        // row finds the list item showing the given text; choosing "Otro" makes the typed text,
        // not the row label, the stored reason.
        tap(row(screen.findViewById(R.id.dlg_dts_cancel_list), "Otro"));
        type(screen, R.id.dialog_motivo_cancelacion_txv_otro, "Me equivoqué de dirección");
        tap(screen, R.id.acs_btnCancelar);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), nextScreen(screen).getComponent().getClassName());
        JsonObject servicio = Backend.get().service(idServicio);
        // The test expects state 10 once the trip is cancelled.
        assertEquals(10, servicio.get("estado").getAsInt());
        assertEquals("Me equivoqué de dirección", servicio.get("motivoCancelacion").getAsString());
    }
}
