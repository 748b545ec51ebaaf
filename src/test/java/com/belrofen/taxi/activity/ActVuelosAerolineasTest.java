/*
 * Loads three flights into the test backend, opens the airline list, picks an airline and then one
 * of its flights, and checks that the screen finishes with that flight in its result.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import testsupport.Screens;
import testsupport.TestBackend;

/** Today's arrivals, one row per airline; the airline's flight picked goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
// Stopgap until ApplicationClass compiles: its base, which the flight screens' task reads.
@Config(application = app.AppContext.class)
public class ActVuelosAerolineasTest {

    @Test
    public void airlineThenFlightIsPicked() {
        Backend backend = TestBackend.start();
        // Two of the three flights are LATAM, so they share one airline row.
        backend.addFlight(ActVuelosTest.flight("SKY", "L", "H2102", "AREQUIPA", "23:58"));
        backend.addFlight(ActVuelosTest.flight("LATAM", "L", "LA2051", "CUSCO", "23:59"));
        backend.addFlight(ActVuelosTest.flight("LATAM", "L", "LA2053", "PIURA", "23:59"));

        ActVuelosAerolineas screen = Robolectric.buildActivity(ActVuelosAerolineas.class).setup().get();
        RecyclerView airlines = screen.findViewById(R.id.av_listAerolineas);
        Screens.waitFor(() -> airlines.getAdapter() != null);
        // Two rows, one for SKY and one for LATAM.
        assertEquals(2, airlines.getAdapter().getItemCount());

        AccountSupport.tapRow(airlines, 0);
        RecyclerView flights = screen.findViewById(R.id.av_listVuelos);
        // The first airline row opens a list of two flights, which matches LATAM.
        assertEquals(2, flights.getAdapter().getItemCount());
        AccountSupport.tapRow(flights, 1);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Row 1 of LATAM's flights is LA2053, the second one added, and the result extra names it.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("KEY_FROM_AEROLINEA_VUELO").contains("LA2053"));
    }
}
