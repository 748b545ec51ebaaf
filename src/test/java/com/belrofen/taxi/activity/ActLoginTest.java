/*
 * Robolectric tests of the classic login screen, with a test backend, a signed app and one stored
 * account set up before each test. They cover the password login with an empty and then a wrong
 * password, the recovery mail, a Facebook account the server does not know being sent to sign-up
 * with its profile, the links to sign-up and back to the chooser, and the exit prompt.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.tapInDialog;
import static testsupport.Screens.type;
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
import app.util.PreferencesUtils;
import backend.Backend;
import testsupport.BlockingDialogs;
import testsupport.DeviceData;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActLoginTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        AccessToken.setCurrentAccessToken(null);
        // Prepares the device as a signed app before the known account is added.
        DeviceData.signedApp();
        DeviceData.account("lucia@correo.test", "clave123", "Lucia");
    }

    @Test
    public void emailAndPasswordLogInAndOpenTheHomeScreen() {
        ActLogin screen = Robolectric.buildActivity(ActLogin.class).setup().get();
        // Saved after the screen is built. The validate request must still carry it, as the last
        // assertion checks.
        PreferencesUtils.setSharedValue(screen, "VerificarTelefono", "987654321");

        type(screen, R.id.edt_login_email, "lucia@correo.test");
        // With no password typed, the login must stop at a dialog asking for the data.
        tap(screen, R.id.btn_login_ingresar);
        assertTrue(dialogText().contains(screen.getString(R.string.mp_login_ingrese_datos)));

        type(screen, R.id.edt_login_contra, "clave999");
        tap(screen, R.id.btn_login_ingresar);
        // The wrong password must reach the server. The test waits for it and lets blocking
        // dialogs settle, then checks that no client was stored.
        waitFor(() -> String.valueOf(Backend.get().received("wmvalidarusuario")).contains("clave999"));
        BlockingDialogs.idle();
        assertNull(new AppDao(screen).getClient());

        // Both fields are typed again before the right attempt.
        type(screen, R.id.edt_login_email, "lucia@correo.test");
        type(screen, R.id.edt_login_contra, "clave123");
        tap(screen, R.id.btn_login_ingresar);
        Intent next = nextScreen(screen);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), next.getComponent().getClassName());
        assertEquals("lucia@correo.test", new AppDao(screen).getClient().getEmail());
        assertTrue(Backend.get().received("wmvalidarusuario").contains("987654321"));
    }

    @Test
    public void forgottenPasswordIsMailed() {
        ActLogin screen = Robolectric.buildActivity(ActLogin.class).setup().get();

        // After the recovery link, the login button sends the recovery mail. An empty e-mail must
        // first be answered with a dialog asking for it.
        tap(screen, R.id.btn_recuperar_contra);
        tap(screen, R.id.btn_login_ingresar);
        assertTrue(dialogText().contains(screen.getString(R.string.mp_login_ingrese_email)));

        type(screen, R.id.edt_login_email, "lucia@correo.test");
        tap(screen, R.id.btn_login_ingresar);
        View mailSent = screen.findViewById(R.id.lyt_correo_enviado);
        waitFor(mailSent::isShown);

        assertTrue(Backend.get().sentMail("lucia@correo.test") != null);
        // Going back must show the login layout again.
        tap(screen, R.id.btn_regresar_login);
        assertTrue(screen.findViewById(R.id.lyt_login).isShown());
    }

    @Test
    public void unknownFacebookAccountGoesToSignUpWithItsData() throws Exception {
        ActLogin screen = Robolectric.buildActivity(ActLogin.class).setup().get();
        // An account whose profile Facebook does not give: the screen stays as it is.
        LoginManager.getInstance().setNextResult(new AccessToken("token-fb", "fb-77", null));
        // A token without a profile must leave the screen where it is. The token is then cleared
        // for the next try.
        tap(screen, R.id.btn_login_with_facebook);
        assertNull(shadowOf(screen).getNextStartedActivity());
        AccessToken.setCurrentAccessToken(null);

        LoginManager.getInstance().setNextResult(new AccessToken("token-fb", "fb-77", new JSONObject()
                .put("id", "fb-77").put("email", "nora@correo.test").put("first_name", "Nora").put("last_name", "Vega")));

        tap(screen, R.id.btn_login_with_facebook);
        // A Facebook e-mail the server does not know brings up this dialog, and its positive
        // button opens the private sign-up with the profile's e-mail and names.
        waitFor(() -> dialogText().contains(screen.getString(R.string.mp_login_facebook)));
        tapInDialog(R.id.dialog_positive);
        Intent next = nextScreen(screen);

        assertEquals(ActRegistroParticular.class.getName(), next.getComponent().getClassName());
        assertEquals("nora@correo.test", next.getStringExtra("email"));
        assertEquals("Nora", next.getStringExtra("first_name"));
        assertEquals("Vega", next.getStringExtra("last_name"));
    }

    @Test
    public void linksToSignUpAndBackAndTheExitPrompt() {
        ActLogin screen = Robolectric.buildActivity(ActLogin.class).setup().get();

        tap(screen, R.id.btn_registrar);
        assertEquals(ActRegistroParticular.class.getName(), nextScreen(screen).getComponent().getClassName());
        tap(screen, R.id.btn_register_atras);
        // On the same screen, the sign-up back button must lead to the chooser screen.
        assertEquals(ActChoose.class.getName(), nextScreen(screen).getComponent().getClassName());

        // The exit prompt is checked on a fresh instance. Its text names "Taxi", and accepting it
        // must finish the activity.
        ActLogin again = Robolectric.buildActivity(ActLogin.class).setup().get();
        again.onBackPressed();
        assertTrue(dialogText().contains(again.getString(R.string.msg_salir_aplicacion, "Taxi")));
        tapInDialog(R.id.dialog_positive);
        assertTrue(again.isFinishing());
    }
}
