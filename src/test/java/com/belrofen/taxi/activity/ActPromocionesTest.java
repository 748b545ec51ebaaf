/*
 * Runs the promotions screen under Robolectric against a freshly started test backend, with one
 * seeded promotion and a logged-in passenger. The screen first settles on its empty state. The add
 * dialog is then confirmed twice: with a blank code, which leaves an error on the code field, and
 * with the code in lowercase, which adds a single row. Tapping that row closes the screen with a
 * success result that carries the promotion.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Opened from the service detail: an empty code is refused on the field, a known one is added to
 * the list, and the tapped promotion goes back to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ActPromocionesTest {

    @Test
    public void promotionCodeIsAddedAndPicked() throws Exception {
        Backend backend = TestBackend.start();
        AccountSupport.loggedIn("eva@correo.pe");
        backend.addPromotion("BIENVENIDA", "Bienvenida", 25, 2, "31/12/2030");

        // The flag opens the screen from the service-detail entry point; the finishing and result
        // checks at the end depend on this entry.
        Intent intent = new Intent().putExtra("ExtraKeyIsServicioDetail", true);
        ActPromociones screen = Robolectric.buildActivity(ActPromociones.class, intent).setup().get();
        // Waiting for the empty layout makes sure the screen has settled on an empty list before
        // the add button is tapped.
        Screens.waitFor(() -> screen.findViewById(R.id.ap_layout_empty).getVisibility() == View.VISIBLE);

        Screens.tap(screen, R.id.ap_addProcmocion);
        // The field is fetched before confirming because its error is read from this same view
        // after the tap.
        TextInputLayout codigo = ShadowDialog.getLatestDialog().findViewById(R.id.dp_code_msg);
        Screens.tapInDialog(R.id.dialog_positive);
        assertEquals("Ingrese el código de promoción", String.valueOf(codigo.getError()));

        // The code is typed in lowercase on purpose: the backend holds it in capitals, and the
        // one-row wait below passes only if the code is matched regardless of case.
        Screens.type(codigo.getEditText(), "bienvenida");
        Screens.tapInDialog(R.id.dialog_positive);
        RecyclerView list = screen.findViewById(R.id.ap_listPromociones);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        AccountSupport.tapRow(list, 0);
        View fila = list.findViewHolderForAdapterPosition(0).itemView;
        // The seeded value 25 comes back with a percent sign, and the date text ends with a space
        // and then the expiry passed to addPromotion.
        assertEquals("25%", ((TextView) fila.findViewById(R.id.item_promociones_valor)).getText().toString());
        assertTrue(((TextView) fila.findViewById(R.id.item_promociones_fecha)).getText().toString().endsWith(" 31/12/2030"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The extra is the promotion as a serialized string, so finding the code inside it shows
        // that the tapped row is the one returned.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("ExtraKeyPromocionBean").contains("BIENVENIDA"));
    }
}
