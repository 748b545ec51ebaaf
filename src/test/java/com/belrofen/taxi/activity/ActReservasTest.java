/*
 * Seeds one saved service for a logged-in passenger, opens the reservations list and cancels it
 * through the row's detail dialog and then a confirmation. The detail dialog's negative button
 * asks for the cancellation. The backend service must then reach state 10, and the list must end
 * empty with its empty layout shown.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** A booked trip is listed among the reservations and cancelled from its detail. */
@RunWith(RobolectricTestRunner.class)
public class ActReservasTest {

    @Test
    public void reservationIsCancelledFromItsDetail() throws Exception {
        Backend backend = TestBackend.start();
        BeanClienteUsuario cliente = AccountSupport.loggedIn("rosa@correo.pe");
        // The service id is kept so the backend can be polled for its state after the cancel.
        int reserva = AccountSupport.savedService(cliente.getIdCliente(), "Av. Arequipa 100", "Aeropuerto", true);

        ActReservas screen = Robolectric.buildActivity(ActReservas.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.ar_listReserva);
        // The adapter is set only once the list has loaded, so the count is read after it appears.
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        AccountSupport.tapRow(list, 0);
        assertTrue(Screens.dialogText().contains("Aeropuerto"));
        // In the detail dialog the negative button starts the cancellation, and a confirmation
        // dialog follows.
        Screens.tapInDialog(R.id.dialog_negative);
        assertTrue(Screens.dialogText().contains(screen.getString(R.string.mp_reservas_cancelar)));
        Screens.tapInDialog(R.id.dialog_positive);
        // Both the backend state and the success dialog are awaited because the cancel request
        // completes asynchronously.
        Screens.waitFor(() -> backend.service(reserva).get("estado").getAsInt() == 10);
        Screens.waitFor(() -> Screens.dialogText().contains(screen.getString(R.string.mp_reservas_reserva_cancelada)));
        Screens.tapInDialog(R.id.dialog_positive);

        // Once the last dialog is accepted, the row is gone from the same adapter and the empty
        // layout shows, without reopening the screen.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ar_layout_empty).getVisibility());
    }
}
