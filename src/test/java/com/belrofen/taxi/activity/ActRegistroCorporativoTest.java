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

import com.belrofen.taxi3222222.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.AppDao;
import backend.Backend;
import testsupport.DeviceData;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActRegistroCorporativoTest {

    @Before
    public void setUp() {
        TestBackend.start().addCompany(7, "Empresa Demo", "empresa.test", "4821");
    }

    /** Opened by the activation-code step with the corporate e-mail; the company asks for its own fields. */
    @Test
    public void corporateEmailSignsUpAndOpensTheCompanyFields() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActRegistroCorporativo.class);
        intent.putExtra("FLUJO2", 2);
        intent.putExtra("correocorpflujo2", "ana@empresa.test");
        ActRegistroCorporativo screen = Robolectric.buildActivity(ActRegistroCorporativo.class, intent).setup().get();

        View form = screen.findViewById(R.id.regc_lyt_registro_corporativo);
        waitFor(form::isShown);
        assertEquals("Empresa Demo", ((TextView) screen.findViewById(R.id.regc_edt_empresa)).getText().toString());
        assertFalse(screen.findViewById(R.id.regc_edt_email).isEnabled());
        assertFalse(screen.findViewById(R.id.regc_btn_reg).isEnabled());

        type(screen, R.id.regc_edt_nombre, "Ana Torres");
        type(screen, R.id.regc_edt_contra, "abc");
        tap(screen, R.id.regc_chk_terminos);
        tap(screen, R.id.regc_btn_reg);
        assertTrue(dialogText().contains(screen.getString(R.string.msg_contrasena_minimo)));

        type(screen, R.id.regc_edt_contra, "clave123");
        tap(screen, R.id.regc_btn_reg);
        waitFor(() -> dialogText().contains("Ana Torres"));
        // the company's own fields, as its master SQL brings them
        DeviceData.localSql("INSERT INTO TRCampoDinamico (Codigo, Descripcion, Obligatorio, Value, Tipo, codigoItem) VALUES ('TXT01', 'Área', 1, '', 'A', '')");
        tapInDialog(R.id.dialog_positive);
        Intent next = nextScreen(screen);

        assertEquals(ActCamposDinamicos.class.getName(), next.getComponent().getClassName());
        assertEquals("registrarUsuario", next.getStringExtra("CamposDinamicos"));
        assertEquals("C", Backend.get().client("ana@empresa.test").get("tipoCliente").getAsString());
        assertEquals(7, new AppDao(screen).getClient().getIdEmpresa());
    }

    /** Opened from the private sign-up: the user types the activation code. */
    @Test
    public void activationCodeShowsTheForm() {
        ActRegistroCorporativo screen = Robolectric.buildActivity(ActRegistroCorporativo.class).setup().get();

        tap(screen, R.id.regc_btn_codigo_activacion);
        assertTrue(dialogText().contains(screen.getString(R.string.mp_codigo_activacion_ingrese_codigo)));
        type(screen, R.id.regc_edt_codigo_activacion, "4821");
        tap(screen, R.id.regc_btn_codigo_activacion);
        View form = screen.findViewById(R.id.regc_lyt_registro_corporativo);
        waitFor(form::isShown);

        assertEquals("Empresa Demo", ((TextView) screen.findViewById(R.id.regc_edt_empresa)).getText().toString());
    }
}
