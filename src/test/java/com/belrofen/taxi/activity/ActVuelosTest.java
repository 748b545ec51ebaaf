/*
 * Adds flights to the test backend, searches a city in the dialog the screen opens with, and
 * counts the rows listed. flight builds the backend's flight record and is shared with the airline
 * test.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import testsupport.Screens;
import testsupport.TestBackend;

/** Today's departures to a destination, searched from the dialog the screen opens with. */
@RunWith(RobolectricTestRunner.class)
// Stopgap until ApplicationClass compiles: its base, which the flight screens' task reads.
@Config(application = app.AppContext.class)
public class ActVuelosTest {

    /**
     * The scheduled date is today, formatted yyyy-MM-dd, so each flight counts as one of today's;
     * the flight code repeats the number and the estimated time repeats the scheduled one.
     */
    static Map<String, String> flight(String aerolinea, String tipope, String nrovuelo, String ciudad, String hora) {
        Map<String, String> v = new HashMap<>();
        v.put("aerolinea", aerolinea);
        v.put("tipope", tipope);
        v.put("nrovuelo", nrovuelo);
        v.put("codvuelo", nrovuelo);
        v.put("tiporigen", "N");
        v.put("destino", ciudad);
        v.put("fechaprogramada", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        v.put("horaprogramada", hora);
        v.put("horaestimada", hora);
        v.put("estado", "PROGRAMADO");
        return v;
    }

    @Test
    public void departuresToACityAreListed() {
        Backend backend = TestBackend.start();
        backend.addFlight(flight("LATAM", "S", "LA2050", "CUSCO", "23:59"));
        backend.addFlight(flight("SKY", "S", "H2101", "AREQUIPA", "23:59"));
        // Two flights go to CUSCO, but this one has tipope L while the one expected in the list
        // has S.
        backend.addFlight(flight("LATAM", "L", "LA2051", "CUSCO", "23:59"));

        ActVuelos screen = Robolectric.buildActivity(ActVuelos.class).setup().get();
        // The search is typed in lower case against a city stored in capitals.
        Screens.type(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_vuelos_edt_destino_procedencia), "cusco");
        Screens.tapInDialog(R.id.dialog_positive);
        RecyclerView list = screen.findViewById(R.id.av_listHistorial);
        Screens.waitFor(() -> list.getAdapter() != null);

        // Only LA2050 matches both city CUSCO and tipope S, so one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
