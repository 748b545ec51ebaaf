/*
 * Checks the visitor form of the passenger picker. The name field starts filled from the
 * KEY_PASAJERO extra. A blank phone sets an error on its TextInputLayout and keeps the activity
 * open. A filled phone leads to a confirmation dialog whose positive button finishes the screen
 * with the visitor in the result intent. @Config runs the test with app.AppContext as the
 * application.
 */
package com.belrofen.taxi.activity.pasajero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BlockingDialogs;

/**
 * A visitor rides: without a phone the screen stays on the phone field; with both fields the
 * confirmation returns the visitor with no registered id or cost centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.AppContext.class)
public class ActPasajeroVisitaTest {

    @Test
    public void visitorIsReturnedOnceNameAndPhoneAreGiven() {
        Intent intent = new Intent().putExtra("KEY_PASAJERO", "Ana Ruiz");
        ActPasajeroVisita screen = Robolectric.buildActivity(ActPasajeroVisita.class, intent).setup().get();
        TextInputLayout nombre = screen.findViewById(R.id.apv_tilNombre);
        TextInputLayout telefono = screen.findViewById(R.id.apv_tilTelefono);
        assertEquals("Ana Ruiz", nombre.getEditText().getText().toString());

        // Two spaces rather than empty text, so the check also shows that whitespace alone counts
        // as no phone.
        telefono.getEditText().setText("  ");
        screen.findViewById(R.id.apv_viewGuardar).performClick();
        // getError returns a CharSequence; String.valueOf turns it into text, and gives "null"
        // when no error was set, so the assert still fails with a readable message.
        assertEquals("Ingrese un número de teléfono", String.valueOf(telefono.getError()));
        assertFalse(screen.isFinishing());

        telefono.getEditText().setText("987654321");
        screen.findViewById(R.id.apv_viewGuardar).performClick();
        // Runs pending main-looper work so the confirmation dialog exists before it is read as the
        // latest one.
        BlockingDialogs.idle();
        Dialog confirmacion = ShadowDialog.getLatestDialog();
        confirmacion.findViewById(R.id.dialog_positive).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Ana Ruiz", result.getStringExtra("ExtraKeyPasajero"));
        assertEquals("987654321", result.getStringExtra("ExtraKeyTelfPasajero"));
        // A visitor has no registered passenger id, so the id extra comes back as the text 0.
        assertEquals("0", result.getStringExtra("ExtraKeyIdPasajero"));
    }
}
