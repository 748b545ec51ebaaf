/*
 * Drives a finished trip through the summary screen against the test backend and checks both what
 * the screen shows and what it writes back. finishedTrip requests a ride, assigns the driver and
 * advances the service on the backend, and only then opens the screen, waiting until the origin
 * text has loaded. The service id is kept in a field so a test can read the stored service once
 * the screen is done. One test checks the rating rule with the option chips, the other the voucher
 * code dialog, and both end on the service-create screen the application is configured with.
 */
package com.belrofen.taxi.activity;

import static com.belrofen.taxi.trip.TripSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.lastToast;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.tapInDialog;
import static testsupport.Screens.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import org.robolectric.shadows.ShadowDialog;

import app.util.PreferencesUtils;
import backend.Backend;

/**
 * The summary of a finished trip, opened by the trip screen: the trip comes back from the server,
 * the passenger rates the driver (a low rating needs an option), and an electronic voucher asks for
 * its code first.
 */
@RunWith(RobolectricTestRunner.class)
public class ActServiceResumeTest {

    /**
     * Set by finishedTrip so a test can look the same service up on the backend after the screen
     * has finished.
     */
    private int idServicio;

    /**
     * The screen is built only after the backend holds the service at state 7, so its first load
     * already finds the trip ended; idTipoPago is the payment type the ride is requested with.
     */
    private ActServiceResume finishedTrip(int idTipoPago) throws Exception {
        idServicio = TripSupport.requestRide(TripSupport.passenger(), idTipoPago);
        TripSupport.driverAssigned(idServicio);
        Backend.get().advanceState(idServicio, 7);
        ActServiceResume screen = Robolectric.buildActivity(ActServiceResume.class).setup().get();
        // Blocks until the loaded trip fills the origin text, so callers can read the other fields
        // without racing the load.
        until(() -> text(screen, R.id.res_cal_txv_origen).equals("Av. Abancay 300"));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for the first CompoundButton whose label equals text
     * exactly; returns null when nothing matches.
     */
    private static CompoundButton chip(View view, String text) {
        if (view instanceof CompoundButton && ((CompoundButton) view).getText().toString().equals(text)) return (CompoundButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton c = chip(((ViewGroup) view).getChildAt(i), text);
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    public void summaryIsShownAndALowRatingNeedsAnOption() throws Exception {
        ActServiceResume screen = finishedTrip(1);
        assertEquals("Av. Larco 800", text(screen, R.id.res_cal_txv_destino));
        assertEquals("Luis Quispe", text(screen, R.id.dlg_res_cal_inf_txv_nombre));
        assertTrue(text(screen, R.id.res_cal_txv_monto_total).startsWith("S/"));

        ((RatingBar) screen.findViewById(R.id.res_cal_rtb_stars)).setRating(2);
        // With a rating of 2 and no option chosen, finishing is refused with a toast; the next
        // lines pick one chip and retry.
        tap(screen, R.id.res_cal_btn_terminar);
        assertEquals("Debe seleccionar un comentario como mínimo", lastToast());
        tap(chip(screen.findViewById(R.id.calificar_chip_opciones), "Puntualidad"));
        tap(screen, R.id.res_cal_btn_terminar);

        // The screen hands over to whatever service-create class the application reports, so the
        // expected name is read from it rather than written out.
        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), nextScreen(screen).getComponent().getClassName());
        JsonObject servicio = Backend.get().service(idServicio);
        assertEquals(2.0, servicio.get("estrellas").getAsDouble(), 0.001);
        // Only the end of the observation is checked, and the chosen chip's label sits at its end.
        assertTrue(servicio.get("observacionCalificacion").getAsString().endsWith("Puntualidad"));
        // The current-trip preference is emptied once the trip is rated.
        assertEquals("", PreferencesUtils.getSharedValue(screen, "ServicioCurso"));
    }

    @Test
    public void electronicVoucherAsksForItsCodeBeforeTheRatingGoes() throws Exception {
        ActServiceResume screen = finishedTrip(6);
        tap(screen, R.id.res_cal_btn_terminar);
        // The code dialog may appear after background work, so the wait checks for the pin field
        // and that the dialog is showing, not just for any dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_res_cal_edt_pin) != null
                && ShadowDialog.getLatestDialog().isShowing());
        type((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_res_cal_edt_pin), "44556677");
        tapInDialog(R.id.dialog_positive);
        // After the code is accepted the finish button is tapped a second time, and this tap sends
        // the rating.
        tap(screen, R.id.res_cal_btn_terminar);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), nextScreen(screen).getComponent().getClassName());
        assertTrue(Backend.get().service(idServicio).get("calificado").getAsBoolean());
    }
}
