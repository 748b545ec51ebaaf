/*
 * Tests the extra-fields screen for a passenger on a company domain that the backend is given with
 * two required fields, a text one and a combo. The company and its fields are registered before
 * the passenger logs in. Each test opens the screen with a different origin extra, tries to save
 * with one required field empty to see its message, then fills it. The tests then check where the
 * screen goes and what the backend stores. Fields are found by their view type inside the fields
 * container.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.lastToast;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.type;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;
import testsupport.Home322;
import testsupport.TestBackend;

/** A corporate user's extra fields (text and combo), which the company gives its passengers. */
@RunWith(RobolectricTestRunner.class)
public class ActCamposDinamicosTest {

    @Before
    public void setUp() throws Exception {
        Backend backend = TestBackend.start();
        backend.addCompany(7, "Empresa Demo", "empresa.test", "4821");
        backend.addDynamicField(7, "TXT01", "Área", true, "A");
        backend.addDynamicField(7, "CMB02", "Centro de costo", true, "C", "Ventas", "Finanzas");
        Home322.loggedIn("ana@empresa.test", "C");
    }

    /**
     * The "CamposDinamicos" extra names the caller; the tests show "registrarUsuario" ends at the
     * home screen and "guardarServicio" ends with a result.
     */
    private static Intent opened(String origin) {
        return new Intent(RuntimeEnvironment.getApplication(), ActCamposDinamicos.class).putExtra("CamposDinamicos", origin);
    }

    /**
     * Scans only the direct children of the fields container and returns the first of the
     * requested type; a missing one fails the test.
     */
    private static <T> T field(Activity screen, Class<T> type) {
        ViewGroup fields = screen.findViewById(R.id.campos_dinamicos_lyt_campos);
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (type.isInstance(fields.getChildAt(i))) return type.cast(fields.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opened by the sign-up screens ("registrarUsuario"): saved, then the home screen. */
    @Test
    public void fieldsAfterSignUpAreSavedAndOpenTheHomeScreen() {
        ActCamposDinamicos screen = Robolectric.buildActivity(ActCamposDinamicos.class, opened("registrarUsuario")).setup().get();

        // Index 2 is what ends up stored as "Finanzas" below, while index 1 gives "Ventas" in the
        // other test.
        field(screen, Spinner.class).setSelection(2);
        tap(screen, R.id.campos_dinamicos_btn_guardar);
        // The combo is set but the text is empty, so saving stops at the text field's required
        // message.
        assertEquals("El campo Área es obligatorio", lastToast());

        type(field(screen, EditText.class), "Logística");
        tap(screen, R.id.campos_dinamicos_btn_guardar);
        Intent home = nextScreen(screen);

        assertEquals(ApplicationClass.getInstance().getServiceCreateClass().getName(), home.getComponent().getClassName());
        // Each field is stored as a d element with e and t attributes; the combo's value comes
        // first here even though the text field was registered first.
        assertEquals("<r><d e=\"02\" t=\"Finanzas\" /><d e=\"01\" t=\"Logística\" /></r>",
                Backend.get().client("ana@empresa.test").get("campoXml").getAsString());
    }

    /** Opened for a result by the 355 service detail before a booking ("guardarServicio"). */
    @Test
    public void fieldsBeforeABookingCannotBeSkipped() {
        ActCamposDinamicos screen = Robolectric.buildActivity(ActCamposDinamicos.class, opened("guardarServicio")).setup().get();

        // Opened before a booking, the skip button is not shown, so saving is the only way out
        // tested here.
        assertFalse(screen.findViewById(R.id.campos_dinamicos_btn_omitir).isShown());
        type(field(screen, EditText.class), "Logística");
        tap(screen, R.id.campos_dinamicos_btn_guardar);
        assertEquals("El campo Centro de costo es obligatorio", lastToast());

        field(screen, Spinner.class).setSelection(1);
        tap(screen, R.id.campos_dinamicos_btn_guardar);
        // Here a successful save finishes the screen instead of starting another, so the test
        // waits for finishing before reading the result code.
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertTrue(Backend.get().client("ana@empresa.test").get("campoXml").getAsString().contains("t=\"Ventas\""));
    }
}
