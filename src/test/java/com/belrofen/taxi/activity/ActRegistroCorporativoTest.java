/*
 * Covers both ways into corporate sign-up. The test backend is seeded in setUp with company 7 and
 * one employee of it. One test opens the screen with an e-mail on the company's domain: the
 * company must be found, the e-mail locked, and the last step must lead to the company's dynamic
 * fields. The other types the employee's activation code and reaches the ride-creation screen.
 * Both end by reading company 7 from the client stored on the device.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.tapInDialog;
import static testsupport.Screens.type;
import static testsupport.Screens.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
public class ActRegistroCorporativoTest {

    @Before
    public void setUp() {
        // Company 7 is the id both tests expect on the stored client; the employee belongs to it
        // and carries the code 5930 that the second test types.
        TestBackend.start().addCompany(7, "Empresa Demo", "empresa.test", "4821");
        Backend.get().addEmployee(7, "luis@empresa.test", "Luis Paz", "5930");
    }

    /** Opened by the activation-code step with the corporate e-mail; the company asks for its own fields. */
    @Test
    public void corporateEmailSignsUpAndOpensTheCompanyFields() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActRegistroCorporativo.class);
        // These two extras reproduce the activation-code step handing over the corporate e-mail;
        // the second test shows that without extras the screen starts at code entry.
        intent.putExtra("FLUJO2", 2);
        intent.putExtra("correocorpflujo2", "ana@empresa.test");
        ActRegistroCorporativo screen = Robolectric.buildActivity(ActRegistroCorporativo.class, intent).setup().get();

        View form = screen.findViewById(R.id.regc_lyt_registro_corporativo);
        // The form appears only after the e-mail has been matched to the company, so the field
        // checks below wait for it.
        waitFor(form::isShown);
        assertEquals("Empresa Demo", ((TextView) screen.findViewById(R.id.regc_edt_empresa)).getText().toString());
        assertFalse(screen.findViewById(R.id.regc_edt_email).isEnabled());
        // The register button starts disabled while the terms box is unticked.
        assertFalse(screen.findViewById(R.id.regc_btn_reg).isEnabled());

        type(screen, R.id.regc_edt_nombre, "Ana Torres");
        type(screen, R.id.regc_edt_contra, "abc");
        tap(screen, R.id.regc_chk_terminos);
        tap(screen, R.id.regc_btn_reg);
        // A three-letter password is refused with the minimum-length message, and the form stays
        // open for a retry.
        assertTrue(dialogText().contains(screen.getString(R.string.msg_contrasena_minimo)));

        // the company asks its passengers for their area; the sign-up's master data brings the field
        Backend.get().addDynamicField(7, "TXT01", "Área", true, "A");
        type(screen, R.id.regc_edt_contra, "clave123");
        tap(screen, R.id.regc_btn_reg);
        // The confirmation dialog names the new passenger; only its positive button leads on to
        // the next screen.
        waitFor(() -> dialogText().contains("Ana Torres"));
        tapInDialog(R.id.dialog_positive);
        Intent next = nextScreen(screen);

        assertEquals(ActCamposDinamicos.class.getName(), next.getComponent().getClassName());
        assertEquals("registrarUsuario", next.getStringExtra("CamposDinamicos"));
        // The account is checked on both sides: the backend record by e-mail, and the device copy
        // through AppDao, which must point at company 7.
        assertEquals("C", Backend.get().client("ana@empresa.test").get("tipoCliente").getAsString());
        assertEquals(7, new AppDao(screen).getClient().getIdEmpresa());
    }

    /** Opened from the private sign-up: the employee types the code the company gave, signs up and reaches the home screen. */
    @Test
    public void activationCodeSignsUpAndReachesTheHome() {
        // Opened without extras, the screen starts at activation-code entry.
        ActRegistroCorporativo screen = Robolectric.buildActivity(ActRegistroCorporativo.class).setup().get();

        tap(screen, R.id.regc_btn_codigo_activacion);
        // Pressing the code button with nothing typed shows the enter-code message, and the form
        // stays hidden.
        assertTrue(dialogText().contains(screen.getString(R.string.mp_codigo_activacion_ingrese_codigo)));
        type(screen, R.id.regc_edt_codigo_activacion, "5930");
        tap(screen, R.id.regc_btn_codigo_activacion);
        View form = screen.findViewById(R.id.regc_lyt_registro_corporativo);
        waitFor(form::isShown);

        // The code alone fills the company, e-mail and name from the seeded employee, so only the
        // password and the terms are entered.
        assertEquals("Empresa Demo", ((TextView) screen.findViewById(R.id.regc_edt_empresa)).getText().toString());
        assertEquals("luis@empresa.test", ((TextView) screen.findViewById(R.id.regc_edt_email)).getText().toString());
        assertEquals("Luis Paz", ((TextView) screen.findViewById(R.id.regc_edt_nombre)).getText().toString());
        type(screen, R.id.regc_edt_contra, "clave123");
        tap(screen, R.id.regc_chk_terminos);
        tap(screen, R.id.regc_btn_reg);
        waitFor(() -> dialogText().contains("Luis Paz"));
        tapInDialog(R.id.dialog_positive);

        // In this test no dynamic field exists for company 7, and the next screen is the
        // ride-creation class that the application names.
        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals(7, new AppDao(screen).getClient().getIdEmpresa());
    }
}
