/*
 * Robolectric tests of build 322's e-mail-first login. Before each test a test backend starts with
 * one company domain and one stored account. An e-mail is typed and confirmed through next. The
 * screen then shows a password field for a known account, opens the sign-up for an unknown one, or
 * opens the activation-code step for the company domain. The Facebook path and the next button's
 * tracking of the e-mail field are checked as well, and next and enter are package-visible static
 * helpers.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.tapWhenEnabled;
import static testsupport.Screens.type;
import static testsupport.Screens.typeThenButtonFollowsUntilClosed;
import static testsupport.Screens.waitFor;

import android.content.Intent;
import android.view.View;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dao.AppDao;
import backend.Backend;
import testsupport.BlockingDialogs;
import testsupport.DeviceData;
import testsupport.TestBackend;

/** The e-mail-first login of build 322 (opened with no extras, as its own back buttons open it). */
@RunWith(RobolectricTestRunner.class)
public class ActFlujoLogin322Test {

    @Before
    public void setUp() throws Exception {
        // Registers company 7 for the domain "empresa.test" with activation code "4821". The
        // company-e-mail test expects that code to be forwarded.
        TestBackend.start().addCompany(7, "Empresa Demo", "empresa.test", "4821");
        // Clears any Facebook token left by an earlier test, so each test starts signed out.
        AccessToken.setCurrentAccessToken(null);
        // The known account. The password test logs into it with "clave123" and the Facebook test
        // matches it by e-mail.
        DeviceData.account("lucia@correo.test", "clave123", "Lucia");
    }

    @Test
    public void knownEmailAsksThePasswordAndLogsIn() {
        ActFlujoLogin322 screen = Robolectric.buildActivity(ActFlujoLogin322.class).setup().get();

        // A known e-mail opens no new screen. The password field appears on this screen once the
        // answer arrives, so the test polls until it is shown.
        next(screen, "lucia@correo.test");
        View password = screen.findViewById(R.id.regp_edt_contrasena);
        waitFor(password::isShown);
        type(screen, R.id.regp_edt_contrasena, "otra-clave");
        enter(screen);
        // The wrong password must still reach the server. The test waits until the request
        // contains it and lets blocking dialogs settle, then checks that no client was stored.
        waitFor(() -> String.valueOf(Backend.get().received("wmvalidarusuario")).contains("otra-clave"));
        BlockingDialogs.idle();
        assertNull(new AppDao(screen).getClient());

        // Retyping into the same field after the failure must log in and open the home screen that
        // the application class names.
        type(screen, R.id.regp_edt_contrasena, "clave123");
        enter(screen);
        Intent home = nextScreen(screen);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), home.getComponent().getClassName());
        assertEquals("lucia@correo.test", new AppDao(screen).getClient().getEmail());
    }

    @Test
    public void newEmailRegistersAndCompanyEmailAsksTheActivationCode() {
        ActFlujoLogin322 screen = Robolectric.buildActivity(ActFlujoLogin322.class).setup().get();

        next(screen, "pedro@correo.test");
        Intent signUp = nextScreen(screen);
        assertEquals(ActFlujoRegistro322.class.getName(), signUp.getComponent().getClassName());
        assertEquals("pedro@correo.test", signUp.getStringExtra("emailuser"));

        // The same instance is reused. After the unknown e-mail opened the sign-up, a company
        // e-mail typed here must open the code step with the server's code "4821".
        next(screen, "ana@empresa.test");
        Intent corporate = nextScreen(screen);
        assertEquals(ActFlujoCorporativo322.class.getName(), corporate.getComponent().getClassName());
        assertEquals("4821", corporate.getStringExtra("codigovalor"));
        assertEquals("ana@empresa.test", corporate.getStringExtra("emailvalor"));
    }

    @Test
    public void facebookAccountLogsIn() throws Exception {
        // Saves PAR_MOSTRAR_FACEBOOK as "1", as an earlier login would, before the screen is
        // built.
        DeviceData.parameterOfAnEarlierLogin("PAR_MOSTRAR_FACEBOOK", "1");
        ActFlujoLogin322 screen = Robolectric.buildActivity(ActFlujoLogin322.class).setup().get();
        // An account whose profile Facebook does not give: the screen stays as it is.
        LoginManager.getInstance().setNextResult(new AccessToken("token-fb", "fb-12", null));
        tap(screen, R.id.btn_facebook);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Clears the refused token so the second attempt starts signed out again.
        AccessToken.setCurrentAccessToken(null);

        // This token carries a profile whose e-mail matches the stored account, so the login goes
        // straight to the home screen.
        LoginManager.getInstance().setNextResult(new AccessToken("token-fb", "fb-12", new JSONObject()
                .put("id", "fb-12").put("email", "lucia@correo.test").put("first_name", "Lucia").put("last_name", "Rios")));

        tap(screen, R.id.btn_facebook);
        Intent home = nextScreen(screen);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), home.getComponent().getClassName());
        // The Facebook e-mail must have been sent to the server's Facebook access check.
        assertTrue(Backend.get().received("wmvalidaraccesoemailapifb").contains("lucia@correo.test"));
        assertEquals("lucia@correo.test", new AppDao(screen).getClient().getEmail());
    }

    @Test
    public void nextFollowsTheEmailFieldUntilTheScreenCloses() throws Exception {
        // Shared check that the next button follows the e-mail field's content until the activity
        // is closed.
        typeThenButtonFollowsUntilClosed(Robolectric.buildActivity(ActFlujoLogin322.class).setup(),
                R.id.reg_edt_email, "lucia@correo.test", R.id.btnSiguiente322);
    }

    /**
     * Types the e-mail and taps next through tapWhenEnabled.
     */
    static void next(android.app.Activity screen, String email) {
        type(screen, R.id.reg_edt_email, email);
        tapWhenEnabled(screen, R.id.btnSiguiente322);
    }

    static void enter(android.app.Activity screen) {
        tapWhenEnabled(screen, R.id.btn_validarusuario);
    }
}
