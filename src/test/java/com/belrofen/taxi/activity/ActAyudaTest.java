/*
 * Checks that each help-screen link starts a view intent whose URL, fetched over real HTTP,
 * answers 200 with the expected page heading. The helper taps a button, takes the next started
 * activity from the Robolectric shadow and downloads its data string. The test starts the backend
 * and logs in a passenger before building the screen, then checks the complaints-book and terms
 * links in turn.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.Screens;
import testsupport.TestBackend;

/** The help screen's links open the company's pages in the browser. */
@RunWith(RobolectricTestRunner.class)
public class ActAyudaTest {

    /** The page the browser loads from the link the screen opens. */
    private static String browser(ActAyuda screen, int link) throws Exception {
        Screens.tap(screen, link);
        // getNextStartedActivity removes the intent it returns, so each call of this helper sees
        // only the one started by its own tap.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Try-with-resources closes the response even when an assertion inside fails.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(view.getDataString()).build()).execute()) {
            assertEquals(200, page.code());
            return page.body().string();
        }
    }

    @Test
    public void complaintsBookAndTermsOpenTheirPages() throws Exception {
        TestBackend.start();
        AccountSupport.loggedIn("ana@correo.pe");
        ActAyuda screen = Robolectric.buildActivity(ActAyuda.class).setup().get();

        assertTrue(browser(screen, R.id.menu_btn_libro_reclamos).contains("Libro de reclamaciones"));
        assertTrue(browser(screen, R.id.menu_btn_terminos_condiciones).contains("Términos y condiciones"));
    }
}
