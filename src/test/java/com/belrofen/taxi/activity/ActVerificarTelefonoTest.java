/*
 * Runs the phone verification screen against the test backend, which keeps the code it sent for
 * each full number so a test can read it. The screen validates the number, shows a countdown once
 * a code is sent, and accepts the code either typed into four one-digit fields or read from an
 * incoming SMS. The SMS arrives through the SMS Retriever broadcast or a plain SMS_RECEIVED
 * broadcast whose raw PDU smsPdu builds. Opened on its own the screen ends on the choose screen;
 * opened for a result it finishes and returns the number.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.shows;
import static testsupport.Screens.tap;
import static testsupport.Screens.tapInDialog;
import static testsupport.Screens.type;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrofen.taxi3222222.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferencesUtils;
import backend.Backend;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActVerificarTelefonoTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Build 322 (choose screen), opened by the splash: the code comes in the SMS. */
    @Test
    public void codeReadFromTheSmsVerifiesThePhoneAndOpensTheChooseScreen() {
        Activity screen = Robolectric.buildActivity(ActVerificarTelefono.class).setup().get();

        // The policies box is ticked first so the errors that follow come from the number alone.
        tap(screen, R.id.cbxPoliticas);
        tap(screen, R.id.btn_comp_tele);
        assertTrue(dialogText().contains(screen.getString(R.string.mp_verificar_telefono_empty)));

        // Eight digits are rejected; the nine digits with spaces below are accepted.
        type(screen, R.id.edt_reg_num_tel, "98765432");
        tap(screen, R.id.btn_comp_tele);
        assertTrue(dialogText().contains(screen.getString(R.string.mp_verificar_telefono_incorrecto)));

        type(screen, R.id.edt_reg_num_tel, "987 654 321");
        tap(screen, R.id.btn_comp_tele);
        TextView countdown = screen.findViewById(R.id.avc_txvStandbyTime);
        // Text in the countdown view means a code was sent.
        waitFor(() -> countdown.getText().length() > 0);
        // The backend keys codes by country code plus the digits without spaces: +51 and 987 654
        // 321 give 51987654321.
        String code = Backend.get().smsCode("51987654321");

        // Builds a code sure to differ from the real one: if the real code is 1111 the test types
        // 2222, otherwise it types 1111.
        String wrong = code.equals("1111") ? "2222" : "1111";
        type(screen, R.id.edt_reg_num_veri_one, wrong.substring(0, 1));
        type(screen, R.id.edt_reg_num_veri_two, wrong.substring(1, 2));
        type(screen, R.id.edt_reg_num_veri_three, wrong.substring(2, 3));
        type(screen, R.id.edt_reg_num_veri_four, wrong.substring(3));
        tap(screen, R.id.btn_validar);
        assertTrue(dialogText().contains(screen.getString(R.string.mp_verificar_codigo_incorrecto)));

        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // A successful retriever broadcast carrying the real code completes the check without
        // anything typed.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Su código de verificación es " + code + " FA+9qCX9VSu");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);

        Intent next = nextScreen(screen);
        assertEquals(ActChoose.class.getName(), next.getComponent().getClassName());
        // The stored number is the one typed, spaces included.
        assertEquals("987 654 321", PreferencesUtils.getSharedValue(screen, "VerificarTelefono"));
    }

    /** Opened for a result by the profile screen: the user asks for the SMS again and types it. */
    @Test
    public void resentCodeTypedReturnsTheNumberToTheProfile() {
        // A bare activity starts the screen for a result with request code 2000, and the intent it
        // started is then used to build the screen.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        profile.startActivityForResult(new Intent(profile, ActVerificarTelefono.class), 2000);
        Intent opened = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(ActVerificarTelefono.class, opened).setup().get();
        // started for a result, as ActEditarPerfil starts it
        Shadows.shadowOf(screen).setCallingActivity(profile.getComponentName());

        tap(screen, R.id.detalles_envio_ccp_country);
        type(ShadowDialog.getLatestDialog().findViewById(R.id.country_search), "colombia");
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.country_list);
        // A RecyclerView has no children until it is measured and laid out, so getChildAt(0) needs
        // these two calls.
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 2000);
        // The first row left after filtering by colombia is picked, so the number below is checked
        // as a Colombian one.
        tap(countries.getChildAt(0));
        tap(screen, R.id.cbxPoliticas);
        type(screen, R.id.edt_reg_num_tel, "3001234567");
        tap(screen, R.id.btn_comp_tele);
        TextView countdown = screen.findViewById(R.id.avc_txvStandbyTime);
        waitFor(() -> countdown.getText().length() > 0);

        // the resend button waits for the countdown (5 minutes unless the server says otherwise)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        // After five minutes of looper time the countdown gives way to the resend text.
        assertTrue(countdown.getText().toString().contains(screen.getString(R.string.mp_verificar_reenviar_sms_text)));
        tap(screen, R.id.btn_reenviar);
        tapInDialog(R.id.dlg_view_SMS);
        // A countdown of plain digits again means the resent code went out.
        waitFor(() -> countdown.getText().toString().matches("\\d+"));
        // Country code 57 plus the ten digits typed.
        String code = Backend.get().smsCode("573001234567");

        type(screen, R.id.edt_reg_num_veri_one, code.substring(0, 1));
        type(screen, R.id.edt_reg_num_veri_two, code.substring(1, 2));
        type(screen, R.id.edt_reg_num_veri_three, code.substring(2, 3));
        type(screen, R.id.edt_reg_num_veri_four, code.substring(3));
        tap(screen, R.id.btn_validar);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        // The returned number is the national part, without the country code.
        assertEquals("3001234567", Shadows.shadowOf(screen).getResultIntent().getStringExtra("EXTRA_KEY_NUMERO_TELEFONO"));
    }

    /** The divider row between the preferred countries and the full list selects nothing. */
    @Test
    public void tappingTheCountryDividerKeepsTheDialogAndTheCode() {
        Activity screen = Robolectric.buildActivity(ActVerificarTelefono.class).setup().get();
        tap(screen, R.id.detalles_envio_ccp_country);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView countries = dialog.findViewById(R.id.country_list);
        // Lays the list out so rows exist to tap.
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 2000);
        // Peru (the preferred country) comes first, then the divider
        tap(countries.getChildAt(1));
        assertTrue(dialog.isShowing());
        // The picker still shows +51, so nothing was selected.
        assertTrue(shows(screen.findViewById(R.id.detalles_envio_ccp_country), "+51"));
    }

    /** The code in an ordinary SMS that names the app, read by the SMS receiver (no user logged in yet). */
    @Test
    public void codeInAnAppSmsIsReadToo() {
        Activity screen = Robolectric.buildActivity(ActVerificarTelefono.class).setup().get();
        tap(screen, R.id.cbxPoliticas);
        type(screen, R.id.edt_reg_num_tel, "987654321");
        tap(screen, R.id.btn_comp_tele);
        TextView countdown = screen.findViewById(R.id.avc_txvStandbyTime);
        waitFor(() -> countdown.getText().length() > 0);

        // The code sits in quotes after a text naming the app; the sender given below is not the
        // number being verified.
        String text = "Taxi: su código es \"" + Backend.get().smsCode("51987654321") + "\"";
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu("51999000111", text)});
        // Sent ordered, as SMS_RECEIVED broadcasts are, with the PDUs in the pdus extra.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);

        assertEquals(ActChoose.class.getName(), nextScreen(screen).getComponent().getClassName());
    }

    // An SMS-DELIVER PDU (3GPP TS 23.040) with the text in UCS-2
    private static byte[] smsPdu(String from, String text) {
        // The PDU is built as a hex string and converted to bytes at the end, starting from a
        // fixed prefix.
        StringBuilder hex = new StringBuilder("0004");
        // The address length counts digits, not bytes, and is followed by the type byte.
        hex.append(String.format("%02X91", from.length()));
        // Digits are packed two per byte in swapped order, with an F pad when the count is odd:
        // 51999000111 has 11 digits, becomes 51999000111F, and is written 1599090011F1 after 0B91.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        // UCS-2 text is written as big-endian UTF-16, two bytes per character.
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        // Fixed header fields and a fixed timestamp follow, then the body length in bytes.
        hex.append("0008").append("42101231500000").append(String.format("%02X", body.length));
        for (byte b : body) hex.append(String.format("%02X", b));
        byte[] pdu = new byte[hex.length() / 2];
        // Each pair of hex characters becomes one byte, so the array is half the string's length.
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return pdu;
    }
}
