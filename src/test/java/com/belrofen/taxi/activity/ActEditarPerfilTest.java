/*
 * Tests the profile screen of a passenger logged in with the password "clave123". Every test
 * starts from the screen built in open, after the balance request has ended and its spinner is
 * gone, so later waits see only their own requests. The tests cover saving a name and birthday,
 * showing a negative balance under the debt title, and checking the current password before
 * changing it. They also cover taking a photo, which is saved to a file and uploaded.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;
import com.belrofen.taxi3222222.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.dao.AppDao;
import app.util.ImageUtils;
import backend.Backend;
import testsupport.BlockingDialogs;
import testsupport.Screens;
import testsupport.TestBackend;

/** The profile screen as the drawer opens it, for a logged-in passenger. */
@RunWith(RobolectricTestRunner.class)
public class ActEditarPerfilTest {
    /**
     * Kept so the tests can set and read the passenger's record on the backend.
     */
    private Backend backend;
    private ActEditarPerfil screen;

    @Before
    public void open() throws Exception {
        backend = TestBackend.start();
        AccountSupport.loggedIn("ana@correo.pe");
        screen = Robolectric.buildActivity(ActEditarPerfil.class).setup().get();
        // The balance is asked for on the server while its spinner shows.
        Screens.waitFor(() -> screen.findViewById(R.id.edtrp_edt_saldo_loading).getVisibility() == View.GONE);
    }

    @Test
    public void profileIsSavedOnceTheBirthdayIsPicked() {
        Screens.type(screen, R.id.edtrp_edt_nombre, "Ana María Ruiz");
        Screens.tap(screen, R.id.edtrp_btn_actualizar);
        // With the birthday still empty, saving shows the required-data message in a dialog
        // instead of sending.
        assertTrue(Screens.dialogText().contains(screen.getString(R.string.mg_datos_requeridos)));

        Screens.tap(screen, R.id.edtrp_edt_cumple);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so year 1990, month 2, day 7 appears as "07/03/1990"
        // in day/month/year form.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write the chosen date into the field.
        BlockingDialogs.idle();
        assertEquals("07/03/1990", ((TextView) screen.findViewById(R.id.edtrp_edt_cumple)).getText().toString());
        Screens.tap(screen, R.id.edtrp_btn_actualizar);
        // Saving runs in the background; waiting until AppDao's stored client has the new name
        // means the server's answer has arrived before the backend record is read.
        Screens.waitFor(() -> "Ana María Ruiz".equals(new AppDao(screen).getClient().getNombreCompleto()));

        assertEquals("Ana María Ruiz", backend.client("ana@correo.pe").get("nombreCompleto").getAsString());
        assertEquals("07/03/1990", backend.client("ana@correo.pe").get("dtfechaNacimiento").getAsString());
    }

    /** The prepaid balance the server keeps: a debt is shown under its own title. */
    @Test
    public void balanceIsTheServersFigure() {
        // The balance is set before a second screen is built, because the screen from open has
        // already fetched it; -12.5 is expected shown with two decimals as "-12.50".
        backend.setBalance("ana@correo.pe", -12.5);
        ActEditarPerfil perfil = Robolectric.buildActivity(ActEditarPerfil.class).setup().get();
        TextView saldo = perfil.findViewById(R.id.edtrp_edt_saldo);
        Screens.waitFor(() -> saldo.getText().toString().equals("-12.50"));
        assertEquals(perfil.getString(R.string.mp_editar_perfil_deuda), ((TextView) perfil.findViewById(R.id.edtrp_edt_saldo_title)).getText().toString());
    }

    @Test
    public void passwordIsChangedAfterAWrongCurrentOne() {
        TextInputLayout til = screen.findViewById(R.id.aep_code_msg);
        // The same field takes the current password for the verify button and then the new one
        // once the update button shows.
        Screens.type(screen, R.id.edtrp_edt_clave_nuevo, "equivocada");
        Screens.tap(screen, R.id.edtrp_btn_verificar_clave);
        // The error is set only when the server's check answers, so the test waits for it.
        Screens.waitFor(() -> til.getError() != null);
        assertEquals("La contraseña actual no es correcta", String.valueOf(til.getError()));

        Screens.type(screen, R.id.edtrp_edt_clave_nuevo, "clave123");
        Screens.tap(screen, R.id.edtrp_btn_verificar_clave);
        Screens.waitFor(() -> screen.findViewById(R.id.edtrp_btn_actualizar_clave).isShown());
        Screens.type(screen, R.id.edtrp_edt_clave_nuevo, "nueva456");
        Screens.tap(screen, R.id.edtrp_btn_actualizar_clave);
        // The verify button showing again marks the change as done; by then the field's error is
        // also expected to be turned off.
        Screens.waitFor(() -> screen.findViewById(R.id.edtrp_btn_verificar_clave).isShown());

        assertEquals("nueva456", backend.client("ana@correo.pe").get("clave").getAsString());
        assertFalse(til.isErrorEnabled());
    }

    @Test
    public void pickedPhotoIsSavedAndUploaded() {
        // The camera permission is granted first so the tap goes straight to the picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.tap(screen, R.id.edtrp_imb_camera);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        Bitmap foto = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // The result goes back against the intent the screen started, with an 800 by 600 bitmap in
        // the "data" extra.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", foto));
        // The server's 200 ends the upload as a success: the screen says so and shows the photo.
        Screens.waitFor(() -> Screens.shows(screen.getWindow().getDecorView(), screen.getString(R.string.mg_foto_actualizada)));
        assertFalse(Screens.shows(screen.getWindow().getDecorView(), screen.getString(R.string.mg_foto_actualizada_error)));
        assertTrue(((ImageView) screen.findViewById(R.id.edtrp_imv_foto)).getDrawable() instanceof BitmapDrawable);

        int idCliente = new AppDao(screen).getClient().getIdCliente();
        // The photo is written to the path ImageUtils derives from the client id.
        assertTrue(new File(ImageUtils.getImagePathById(screen, idCliente)).exists());
        // The upload's JSON body must carry the same client id.
        assertEquals(idCliente, JsonParser.parseString(backend.received("wmActualizarFotoPerfil")).getAsJsonObject().get("idCliente").getAsInt());
    }
}
