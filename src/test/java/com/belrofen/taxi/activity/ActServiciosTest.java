/*
 * Opens the list of services in course after a ride has a driver, and checks that tapping its row
 * stores that service as the current trip and closes the list.
 */
package com.belrofen.taxi.activity;

import static com.belrofen.taxi.trip.TripSupport.row;
import static com.belrofen.taxi.trip.TripSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.tap;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi.trip.TripSupport;
import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PreferencesUtils;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.bean.BeanMapper;

/** The services in course, opened from the home menu: picking one makes it the current trip. */
@RunWith(RobolectricTestRunner.class)
public class ActServiciosTest {

    @Test
    public void pickedServiceBecomesTheCurrentTrip() throws Exception {
        int idServicio = TripSupport.requestRide(TripSupport.passenger(), 1);
        TripSupport.driverAssigned(idServicio);
        // Empties the current-trip preference first, so the value read at the end can only come
        // from the tap.
        PreferencesUtils.setSharedValue(RuntimeEnvironment.getApplication(), "ServicioCurso", "");
        ActServicios screen = Robolectric.buildActivity(ActServicios.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.ar_listReserva);
        // The list fills asynchronously; exactly one row is expected for the one service
        // requested.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        tap(row(list, "LUIS QUISPE"));
        assertTrue(screen.isFinishing());
        // The preference holds the trip as JSON, and parsing it back checks that the stored id is
        // the requested service.
        BeanServicioEnCurso curso = BeanMapper.fromJson(PreferencesUtils.getSharedValue(screen, "ServicioCurso"), BeanServicioEnCurso.class);
        assertEquals(idServicio, curso.getIdServicio());
    }
}
