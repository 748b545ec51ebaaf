package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.lastToast;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tapInDialog;
import static testsupport.Screens.tapWhenEnabled;
import static testsupport.Screens.type;
import static testsupport.Screens.typeThenButtonFollowsUntilClosed;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dao.AppDao;
import app.util.PreferencesUtils;
import backend.Backend;
import testsupport.TestBackend;

/** The sign-up of the e-mail-first logins, opened with the e-mail the user typed there. */
@RunWith(RobolectricTestRunner.class)
public class ActFlujoRegistroTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The phone saved here must reach the server as "celular" (checked on build 322).
        PreferencesUtils.setSharedValue(RuntimeEnvironment.getApplication(), "VerificarTelefono", "987654321");
    }

    private static Intent opened(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("emailuser", "rosa@correo.test");
    }

    @Test
    public void namesThenPasswordTwiceRegisterIn322() {
        ActFlujoRegistro322 screen = Robolectric.buildActivity(ActFlujoRegistro322.class, opened(ActFlujoRegistro322.class)).setup().get();

        type(screen, R.id.regp_edt_firstname, "Rosa");
        // A two-word last name: the server record must split it into "Díaz" as paterno and "Paz"
        // as materno.
        type(screen, R.id.regp_edt_lastname, "Díaz Paz");
        tapWhenEnabled(screen, R.id.btnRegister_user);
        type(screen, R.id.regp_edt_contra, "clave123");
        // Differs from "clave123" only in the last character, which must trigger the mismatch
        // toast.
        type(screen, R.id.regp_edt_repe_contra, "clave124");
        tapWhenEnabled(screen, R.id.btn_regi_user);
        assertEquals(screen.getString(R.string.msg_contrasena_no_coincide), lastToast());

        type(screen, R.id.regp_edt_repe_contra, "clave123");
        tapWhenEnabled(screen, R.id.btn_regi_user);
        // The confirmation dialog joins first and last names as "Rosa Díaz Paz".
        waitFor(() -> dialogText().contains("Rosa Díaz Paz"));
        tapInDialog(R.id.dialog_positive);
        Intent home = nextScreen(screen);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), home.getComponent().getClassName());
        JsonObject client = Backend.get().client("rosa@correo.test");
        assertEquals("Díaz", client.get("paterno").getAsString());
        assertEquals("Paz", client.get("materno").getAsString());
        // The phone comes from the preference saved in setUp, not from anything typed.
        assertEquals("987654321", client.get("celular").getAsString());
        assertEquals("rosa@correo.test", new AppDao(screen).getClient().getEmail());
    }

    @Test
    public void shortPasswordThenSignUpIn355() {
        ActFlujoRegistro355 screen = Robolectric.buildActivity(ActFlujoRegistro355.class, opened(ActFlujoRegistro355.class)).setup().get();

        type(screen, R.id.regp_edt_firstname, "Rosa");
        type(screen, R.id.regp_edt_lastname, "Díaz");
        tapWhenEnabled(screen, R.id.btnRegister_user);
        // The two entries match, yet "abc" must be refused as too short.
        type(screen, R.id.regp_edt_contra, "abc");
        type(screen, R.id.regp_edt_repe_contra, "abc");
        tapWhenEnabled(screen, R.id.btn_regi_user);
        assertEquals(screen.getString(R.string.msg_contrasena_minimo), lastToast());

        type(screen, R.id.regp_edt_contra, "clave123");
        type(screen, R.id.regp_edt_repe_contra, "clave123");
        tapWhenEnabled(screen, R.id.btn_regi_user);
        waitFor(() -> dialogText().contains("Rosa Díaz"));
        tapInDialog(R.id.dialog_positive);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals("rosa@correo.test", new AppDao(screen).getClient().getEmail());
    }

    @Test
    public void registerFollowsTheNameFieldsUntilEachScreenCloses() throws Exception {
        // Each build is checked on its own freshly built screen with the same "emailuser" intent.
        for (Class<? extends Activity> screen : Arrays.asList(ActFlujoRegistro322.class, ActFlujoRegistro355.class)) {
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, opened(screen)).setup();
            // The first name is typed before the shared check, which then types only into the
            // last-name field.
            type(opened.get(), R.id.regp_edt_firstname, "Rosa");
            typeThenButtonFollowsUntilClosed(opened, R.id.regp_edt_lastname, "Díaz", R.id.btnRegister_user);
        }
    }
}
