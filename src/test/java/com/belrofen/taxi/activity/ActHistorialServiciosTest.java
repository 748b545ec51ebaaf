/*
 * One Robolectric test of the trip history. A logged-in client has two saved services, and only
 * the first gets driver C7 and is advanced to state 7. The list must show exactly that one, and
 * tapping its row must open a dialog with its origin, driver name and plate.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import pe.com.renlerel.bean.BeanClienteUsuario;
import testsupport.Screens;
import testsupport.TestBackend;

/** The trip history lists the finished trips only, and a tapped trip shows its driver. */
@RunWith(RobolectricTestRunner.class)
public class ActHistorialServiciosTest {

    @Test
    public void finishedTripIsListedWithItsDetail() throws Exception {
        Backend backend = TestBackend.start();
        BeanClienteUsuario cliente = AccountSupport.loggedIn("luis@correo.pe");
        // Driver C7's name and plate are what the detail dialog must later show.
        backend.addDriver("C7", "Jorge Quispe", "999888777", "ABC-123", "Toyota", "Yaris", "Rojo", -12.05, -77.04);
        int terminado = AccountSupport.savedService(cliente.getIdCliente(), "Av. Arequipa 100", "Jr. Lampa 200", false);
        backend.assignDriver(terminado, "C7");
        // Only this service is moved to state 7. The second one stays as saved and must not be
        // listed.
        backend.advanceState(terminado, 7);
        AccountSupport.savedService(cliente.getIdCliente(), "Av. Brasil 50", "Av. Javier Prado 900", false);

        ActHistorialServicios screen = Robolectric.buildActivity(ActHistorialServicios.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.ahc_listHistorial);
        // The adapter is set only after loading, so the test polls before counting rows.
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        AccountSupport.tapRow(list, 0);
        String detalle = Screens.dialogText();
        assertTrue(detalle, detalle.contains("Av. Arequipa 100"));
        assertTrue(detalle, detalle.contains("Jorge Quispe"));
        assertTrue(detalle, detalle.contains("ABC-123"));
    }
}
