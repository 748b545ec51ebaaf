/*
 * One Robolectric test of the fare-offer screen, run under a plain Application in place of the
 * app's own class. Opened with an empty fare, it opens the offer panel, gets a field error for the
 * empty fare while the screen stays open, then returns a fare typed with spaces around it,
 * trimmed.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The passenger offers a fare: an empty fare is refused on the field, a typed one goes back to the
 * caller under the same extra it came in with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActOfertarTarifaTest {

    @Test
    public void offeredFareGoesBackAndAnEmptyOneIsRefused() {
        // The fare extra is present but empty, so the first offer has no fare.
        Intent intent = new Intent().putExtra("KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA", "");
        ActOfertarTarifa screen = Robolectric.buildActivity(ActOfertarTarifa.class, intent).setup().get();
        TextInputLayout til = screen.findViewById(R.id.aso_tilTarifa);

        // Tapping the use-offer view must make the offer panel visible.
        screen.findViewById(R.id.aso_viewUsarOferta).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.aso_viewExperienciaOferta).getVisibility());
        screen.findViewById(R.id.aso_btnOferta).performClick();
        assertEquals("Ingrese una tarifa.", String.valueOf(til.getError()));
        assertFalse(screen.isFinishing());

        // The spaces around "12.5" must be trimmed in the result, which goes back under the same
        // extra key.
        til.getEditText().setText(" 12.5 ");
        screen.findViewById(R.id.aso_btnOferta).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("12.5", shadowOf(screen).getResultIntent().getStringExtra("KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA"));
    }
}
