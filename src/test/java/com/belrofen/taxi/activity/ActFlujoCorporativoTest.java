/*
 * Robolectric tests of the activation-code screens of builds 322 and 355, each opened with the
 * code and e-mail that the e-mail login would pass on. The code helper types a four-digit code one
 * digit per box and confirms it. A wrong code must leave a toast and keep the screen open, and the
 * right one must open the corporate sign-up with the e-mail.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.lastToast;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.type;

import android.app.Activity;
import android.content.Intent;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activation-code step, opened by the e-mail logins with the code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class ActFlujoCorporativoTest {

    /**
     * Builds the launch intent both screens read: the expected code under "codigovalor" and the
     * user's e-mail under "emailvalor". The tests type their codes against this "4821".
     */
    private static Intent opened(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("codigovalor", "4821");
        intent.putExtra("emailvalor", "ana@empresa.test");
        return intent;
    }

    /**
     * Splits the code across the four single-digit boxes by substring, so it needs at least four
     * characters. "4821" puts 4, 8 and 2 in the first three boxes and the rest, "1", in the last,
     * then taps confirm.
     */
    private static void code(Activity screen, String code) {
        type(screen, R.id.edt_num_veri_one, code.substring(0, 1));
        type(screen, R.id.edt_num_veri_two, code.substring(1, 2));
        type(screen, R.id.edt_num_veri_three, code.substring(2, 3));
        type(screen, R.id.edt_num_veri_four, code.substring(3));
        tap(screen, R.id.btnCodEmail);
    }

    @Test
    public void codeSentToTheCompanyOpensTheCorporateSignUp() {
        ActFlujoCorporativo322 screen = Robolectric.buildActivity(ActFlujoCorporativo322.class, opened(ActFlujoCorporativo322.class)).setup().get();

        // Transposed digits "4812" against the expected "4821" must be refused with this toast,
        // and the second attempt runs on the same screen.
        code(screen, "4812");
        assertEquals("El código es incorrecto", lastToast());
        code(screen, "4821");
        Intent next = nextScreen(screen);

        assertEquals(ActRegistroCorporativo.class.getName(), next.getComponent().getClassName());
        // The corporate sign-up must be told it comes from flow 2. The default 0 would mean the
        // extra is missing.
        assertEquals(2, next.getIntExtra("FLUJO2", 0));
        assertEquals("ana@empresa.test", next.getStringExtra("correocorpflujo2"));
    }

    @Test
    public void backReturnsToThe355Login() {
        ActFlujoCorporativo355 screen = Robolectric.buildActivity(ActFlujoCorporativo355.class, opened(ActFlujoCorporativo355.class)).setup().get();

        // Build 355's back button must lead to its own login, ActFlujoLogin355.
        tap(screen, R.id.btnPrimeraPantalla);

        assertEquals(ActFlujoLogin355.class.getName(), nextScreen(screen).getComponent().getClassName());
    }
}
