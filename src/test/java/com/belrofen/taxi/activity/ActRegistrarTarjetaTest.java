/*
 * Fills the card form and presses save four times, fixing one problem after each press. The first
 * press hits a number the device refuses, the second an expiry year it refuses, and the third a
 * card the backend declines. The fourth sends the same card after the backend is told to approve
 * cards. Only that last press finishes the screen, with a success result and a toast.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A card is checked on the device (number, expiry), then sent to the server: declined by the
 * issuer until the test's own call approves cards, then saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ActRegistrarTarjetaTest {

    @Test
    public void cardIsDeclinedThenRegistered() throws Exception {
        Backend backend = TestBackend.start();
        AccountSupport.loggedIn("jose@correo.pe");
        ActRegistrarTarjeta screen = Robolectric.buildActivity(ActRegistrarTarjeta.class).setup().get();

        Screens.type(screen, R.id.registrar_tarjeta_card_number, "4111111111111112");
        Screens.type(screen, R.id.registrar_tarjeta_card_mm, "1220");
        Screens.type(screen, R.id.registrar_tarjeta_card_cvv, "123");
        Screens.type(screen, R.id.registrar_tarjeta_card_name, "JOSE DIAZ");
        Screens.tap(screen, R.id.registrar_tarjeta_btn_guardar);
        // The first number is refused with the card-invalid message and the form stays open.
        assertTrue(Screens.dialogText().contains(screen.getString(R.string.mp_metodo_pago_card_invalid)));

        Screens.type(screen, R.id.registrar_tarjeta_card_number, "41111111111111119");
        // groups of four; the digit beyond the mask is dropped
        assertEquals("4111 1111 1111 1111", ((TextView) screen.findViewById(R.id.registrar_tarjeta_card_number)).getText().toString());
        Screens.tap(screen, R.id.registrar_tarjeta_btn_guardar);
        // With the number corrected, expiry 1220 now fails with the year message.
        assertTrue(Screens.dialogText().contains(screen.getString(R.string.mp_metodo_pago_card_year_invalid)));

        Screens.type(screen, R.id.registrar_tarjeta_card_mm, "1230");
        // The field shows 1230 as 12/30, inserting the slash after the two month digits.
        assertEquals("12/30", ((TextView) screen.findViewById(R.id.registrar_tarjeta_card_mm)).getText().toString());
        Screens.tap(screen, R.id.registrar_tarjeta_btn_guardar);
        // This press reaches the backend, whose decline arrives asynchronously as the server-error
        // dialog; the screen stays open for another try.
        Screens.waitFor(() -> Screens.dialogText().contains(screen.getString(R.string.mp_metodo_pago_server_error)));
        assertFalse(screen.isFinishing());

        // Approval is switched on the same backend, so the unchanged form passes on the next
        // press.
        backend.setCardApproval(true);
        Screens.tap(screen, R.id.registrar_tarjeta_btn_guardar);
        // Success is observed as the screen finishing, awaited because the approval also comes
        // back asynchronously.
        Screens.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.mp_metodo_pago_server_ok), Screens.lastToast());
    }
}
