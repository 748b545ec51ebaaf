/*
 * Opens the help screen, taps its privacy link, builds the policy screen from the intent that tap
 * started, and checks the toolbar's title.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.TestBackend;

/** The privacy policy page, opened from the help screen's link as that screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActWebViewPoliticasTest {

    @Test
    public void privacyPolicyShowsItsTitle() {
        TestBackend.start();
        ActTerminosPoliticas ayuda = Robolectric.buildActivity(ActTerminosPoliticas.class).setup().get();
        Screens.tap(ayuda, R.id.pre_serv_dmenu_btn_politicas_privacidad);
        Intent politicas = Screens.nextScreen(ayuda);
        assertEquals(ActWebViewPoliticas.class.getName(), politicas.getComponent().getClassName());

        // Building from the started intent gives the screen the same extras the help screen sent.
        ActWebViewPoliticas screen = Robolectric.buildActivity(ActWebViewPoliticas.class, politicas).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.web_view_lyt_toolbar);
        assertEquals("Políticas de privacidad", String.valueOf(toolbar.getTitle()));
        // Checks that the title is both set and shown on the toolbar.
        assertTrue(Screens.shows(toolbar, "Políticas de privacidad"));
    }
}
