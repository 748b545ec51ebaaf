/*
 * Robolectric tests of build 355's e-mail-first login. Before each test a test backend starts with
 * one stored account. They cover the next button tracking the e-mail field, an e-mail passed in
 * "dato1" being checked as soon as the screen opens, and a company e-mail being routed to the
 * activation-code step. The last test shows the welcome and forced-logout notices at start, then
 * runs a password reset for the known e-mail.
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
import static testsupport.Screens.tapWhenEnabled;
import static testsupport.Screens.type;
import static testsupport.Screens.typeThenButtonFollowsUntilClosed;
import static testsupport.Screens.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belrofen.taxi3222222.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PreferencesUtils;
import backend.Backend;
import testsupport.DeviceData;
import testsupport.TestBackend;

/** The e-mail-first login of build 355. */
@RunWith(RobolectricTestRunner.class)
public class ActFlujoLogin355Test {

    @Before
    public void setUp() throws Exception {
        // No company is registered here, so only companyEmailAsksTheActivationCode sees a company
        // domain.
        TestBackend.start();
        DeviceData.account("lucia@correo.test", "clave123", "Lucia");
    }

    @Test
    public void nextFollowsTheEmailFieldUntilTheScreenCloses() throws Exception {
        // Same shared check as for build 322, on this build's next button.
        typeThenButtonFollowsUntilClosed(Robolectric.buildActivity(ActFlujoLogin355.class).setup(),
                R.id.reg_edt_email, "lucia@correo.test", R.id.btnSiguiente);
    }

    /** Opened by the demo e-mail list with the e-mail in "dato1": it is checked at once. */
    @Test
    public void prefilledNewEmailGoesToSignUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActFlujoLogin355.class);
        intent.putExtra("dato1", "pedro@correo.test");
        ActFlujoLogin355 screen = Robolectric.buildActivity(ActFlujoLogin355.class, intent).setup().get();

        // With "dato1" set, the e-mail field is disabled and the check runs without a tap, so the
        // sign-up is already the next screen.
        assertFalse(screen.findViewById(R.id.reg_edt_email).isEnabled());
        Intent signUp = nextScreen(screen);

        assertEquals(ActFlujoRegistro355.class.getName(), signUp.getComponent().getClassName());
        assertEquals("pedro@correo.test", signUp.getStringExtra("emailuser"));
    }

    /** A company's e-mail: the server's text, then the activation-code step with the code it sent. */
    @Test
    public void companyEmailAsksTheActivationCode() {
        Backend.get().addCompany(7, "Empresa Demo", "empresa.test", "4821");
        ActFlujoLogin355 screen = Robolectric.buildActivity(ActFlujoLogin355.class).setup().get();

        type(screen, R.id.reg_edt_email, "ana@empresa.test");
        tapWhenEnabled(screen, R.id.btnSiguiente);
        Intent corporate = nextScreen(screen);

        assertEquals(ActFlujoCorporativo355.class.getName(), corporate.getComponent().getClassName());
        assertEquals("4821", corporate.getStringExtra("codigovalor"));
        // The toast is the server's text, which names the company "Empresa Demo" registered above.
        assertEquals("Ingrese el código de activación que le dio Empresa Demo", lastToast());
    }

    @Test
    public void noticesThenKnownEmailThenPasswordReset() throws Exception {
        // Both notices are switched on before the screen is built: the welcome dialog through a
        // parameter of an earlier login, the logout notice through VerificarForzarLogout = "1".
        DeviceData.parameterOfAnEarlierLogin("MOSTRAR_DIALOG_LOGIN", "1");
        PreferencesUtils.setSharedValue(RuntimeEnvironment.getApplication(), "VerificarForzarLogout", "1");
        ActFlujoLogin355 screen = Robolectric.buildActivity(ActFlujoLogin355.class).setup().get();

        tapInDialog(R.id.dlg_bienvenido_aceptar);
        // Accepting the welcome dialog must save "OK" under PREF_KEY_L_BIENVENIDO.
        assertEquals("OK", PreferencesUtils.getSharedValue(screen, "PREF_KEY_L_BIENVENIDO"));
        Dialog logoutNotice = ShadowDialog.getShownDialogs().get(0);
        assertTrue(logoutNotice.isShowing());
        // With the logout notice showing, the flag must now read "0".
        assertEquals("0", PreferencesUtils.getSharedValue(screen, "VerificarForzarLogout"));
        // Dismisses the notice before the screen is driven further.
        logoutNotice.dismiss();

        type(screen, R.id.reg_edt_email, "lucia@correo.test");
        tapWhenEnabled(screen, R.id.btnSiguiente);
        // The recovery link is polled for because it appears only after the known e-mail is
        // recognised.
        View forgot = screen.findViewById(R.id.btn_recuperar_contra_user);
        waitFor(forgot::isShown);
        tap(forgot);
        // The first tap has no e-mail in the recovery field and must be answered with a dialog
        // asking for one.
        tap(screen, R.id.btnRecu_Contra);
        assertTrue(dialogText().contains(screen.getString(R.string.mp_login_ingrese_email)));
        type(screen, R.id.reg_rec_pass, "lucia@correo.test");
        tap(screen, R.id.btnRecu_Contra);
        View mailSent = screen.findViewById(R.id.lyt_correo_enviado_user);
        waitFor(mailSent::isShown);

        // The backend must have recorded a mail to the typed address.
        assertTrue(Backend.get().sentMail("lucia@correo.test") != null);
    }
}
