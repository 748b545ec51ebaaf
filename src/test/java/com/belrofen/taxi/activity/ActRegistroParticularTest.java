/*
 * Drives private sign-up against a test backend. The first test opens the screen with Facebook
 * profile extras. Name and e-mail must be prefilled and the e-mail locked, and a mismatched
 * password confirmation must be refused with a toast. A matching confirmation must then create the
 * client on the backend and on the device and move to the ride-creation screen. The second test
 * checks that an apostrophe in the name survives into the stored client.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.lastToast;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.tapInDialog;
import static testsupport.Screens.type;
import static testsupport.Screens.waitFor;

import android.content.Intent;
import android.widget.TextView;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.AppDao;
import backend.Backend;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActRegistroParticularTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Opened by ActLogin for a Facebook account the server does not know. */
    @Test
    public void facebookDataPrefillsThePrivateSignUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActRegistroParticular.class);
        intent.putExtra("email", "nora@correo.test");
        intent.putExtra("first_name", "Nora");
        intent.putExtra("last_name", "Vega");
        // First and last names arrive as separate extras and are shown joined by one space.
        ActRegistroParticular screen = Robolectric.buildActivity(ActRegistroParticular.class, intent).setup().get();

        assertEquals("Nora Vega", ((TextView) screen.findViewById(R.id.regp_edt_nombre)).getText().toString());
        assertFalse(screen.findViewById(R.id.regp_edt_email).isEnabled());
        type(screen, R.id.regp_edt_contra, "secreta1");
        type(screen, R.id.regp_edt_rcontra, "secreta2");
        tap(screen, R.id.regp_btn_reg);
        // The mismatch is reported as a toast rather than a dialog; only the confirmation field is
        // retyped next.
        assertEquals(screen.getString(R.string.msg_contrasena_no_coincide), lastToast());

        type(screen, R.id.regp_edt_rcontra, "secreta1");
        tap(screen, R.id.regp_btn_reg);
        waitFor(() -> dialogText().contains("Nora Vega"));
        tapInDialog(R.id.dialog_positive);
        Intent next = nextScreen(screen);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), next.getComponent().getClassName());
        // The account is checked on both sides: the backend by e-mail, and the device through
        // AppDao.
        assertTrue(Backend.get().client("nora@correo.test") != null);
        assertEquals("Nora Vega", new AppDao(screen).getClient().getNombreCompleto());
    }

    /** A surname with an apostrophe is kept on the phone like any other. */
    @Test
    public void surnameWithApostropheIsStoredAtSignUp() {
        ActRegistroParticular screen = Robolectric.buildActivity(ActRegistroParticular.class).setup().get();
        // The apostrophe is what this test is about: the name must come back unchanged from the
        // device store.
        type(screen, R.id.regp_edt_nombre, "Lia D'Angelo");
        type(screen, R.id.regp_edt_email, "lia@correo.test");
        type(screen, R.id.regp_edt_contra, "secreta1");
        type(screen, R.id.regp_edt_rcontra, "secreta1");
        tap(screen, R.id.regp_btn_reg);
        // No confirmation is tapped here; the client is read as soon as the dialog naming it
        // appears, so it is already stored by then.
        waitFor(() -> dialogText().contains("Lia D'Angelo"));

        assertEquals("Lia D'Angelo", new AppDao(screen).getClient().getNombreCompleto());
    }
}
