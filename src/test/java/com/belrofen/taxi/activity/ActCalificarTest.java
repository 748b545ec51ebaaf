/*
 * Drives the rating screen through a trip prepared by TripSupport: a ride request, a driver
 * assignment and a backend state change to 7, after which the screen shows the driver's name. A
 * tap with no stars only shows a toast. With four stars, one ticked improvement and a comment, the
 * tap opens the home-screen class the application reports. The backend's service record then holds
 * the stars and a combined observation, and the stored current-service preference is empty.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.lastToast;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.type;

import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.trip.TripSupport;
import com.belrofen.taxi3222222.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferencesUtils;
import backend.Backend;

/**
 * Rating the driver: stars are required; the stars, the improvements ticked and a comment go to the
 * server, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class ActCalificarTest {

    @Test
    public void starsImprovementsAndCommentAreSent() throws Exception {
        // The service is requested, assigned and advanced before the screen is built, since the
        // driver's name is already expected on screen right after setup.
        int idServicio = TripSupport.requestRide(TripSupport.passenger(), 1);
        TripSupport.driverAssigned(idServicio);
        Backend.get().advanceState(idServicio, 7);
        ActCalificar screen = Robolectric.buildActivity(ActCalificar.class).setup().get();
        assertEquals("Luis Quispe", ((TextView) screen.findViewById(R.id.calificar_txv_conductor_nombre)).getText().toString());

        tap(screen, R.id.calificar_btn_calificar);
        // The rating is still zero on this first tap, so the screen stops at the stars message and
        // starts nothing.
        assertEquals(screen.getString(R.string.msg_ingrese_cantidad_estrellas), lastToast());

        ((RatingBar) screen.findViewById(R.id.calificar_rtb_stars)).setRating(4);
        ((CheckBox) screen.findViewById(R.id.calificar_chb_conduccion)).setChecked(true);
        type(screen, R.id.calificar_edt_comentario, "Buen viaje");
        tap(screen, R.id.calificar_btn_calificar);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), nextScreen(screen).getComponent().getClassName());
        JsonObject servicio = Backend.get().service(idServicio);
        assertEquals(4.0, servicio.get("estrellas").getAsDouble(), 0.001);
        // The ticked improvement's label in brackets comes before the typed comment, all in one
        // field: "[Conducción] Buen viaje".
        assertEquals("[Conducción] Buen viaje", servicio.get("observacionCalificacion").getAsString());
        // After the rating the "ServicioCurso" preference is expected to hold an empty string.
        assertEquals("", PreferencesUtils.getSharedValue(screen, "ServicioCurso"));
    }
}
