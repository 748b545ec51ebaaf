/*
 * Opens the two e-mail screens against the test backend. The demo one walks its welcome and back
 * dialogs and hands a demo address to the 355 login; the other one requests the logged-in client's
 * trip history and keeps its e-mail list hidden.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.tapInDialog;
import static testsupport.Screens.waitFor;

import android.content.Intent;

import com.belrofen.taxi3222222.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferencesUtils;
import backend.Backend;
import testsupport.BlockingDialogs;
import testsupport.DeviceData;
import testsupport.Home322;
import testsupport.TestBackend;

/** The two demo screens that list e-mails to log in with. */
@RunWith(RobolectricTestRunner.class)
public class ActValidarEmailTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void demoEmailOpensThe355LoginWithIt() throws Exception {
        // Makes the welcome dialog show by storing the flag as an earlier login would have.
        DeviceData.parameterOfAnEarlierLogin("MOSTRAR_DIALOG_LOGIN", "1");
        ActValidarEmailPruebaDemo screen = Robolectric.buildActivity(ActValidarEmailPruebaDemo.class).setup().get();

        tapInDialog(R.id.dlg_bienvenido_aceptar);
        // Accepting the welcome dialog records it in preferences.
        assertEquals("OK", PreferencesUtils.getSharedValue(screen, "PREF_KEY_L_BIENVENIDO"));
        screen.onBackPressed();
        assertTrue(dialogText().contains("Taxi"));
        // Back raises a dialog; its negative button keeps the screen open so the list can still be
        // tapped.
        tapInDialog(R.id.dialog_negative);

        tap(screen, R.id.item_list_email2);
        Intent next = nextScreen(screen);

        assertEquals(ActFlujoLogin355.class.getName(), next.getComponent().getClassName());
        // The address picked travels to the login screen as the dato1 extra.
        assertEquals(screen.getString(R.string.lbl_demo_email2), next.getStringExtra("dato1"));
    }

    @Test
    public void tripListOfTheLoggedInClientIsRequested() throws Exception {
        int idCliente = Home322.loggedIn("ana@correo.pe").getIdCliente();
        ActValidarEmail screen = Robolectric.buildActivity(ActValidarEmail.class).setup().get();

        waitFor(() -> Backend.get().received("wmlistarhistcarrera") != null);
        // Lets dialogs settle after the request so the layout's visibility is final before it is
        // checked.
        BlockingDialogs.idle();

        // The backend recorded the request with the client id as its value.
        assertEquals(String.valueOf(idCliente), Backend.get().received("wmlistarhistcarrera"));
        assertFalse(screen.findViewById(R.id.ahc_layout_emails).isShown());
    }
}
