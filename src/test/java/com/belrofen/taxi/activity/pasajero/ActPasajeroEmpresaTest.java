/*
 * Drives the company-passenger picker against the local test backend. A colleague is registered
 * over HTTP, and the logged-in passenger searches twice: first for text with no match, then for
 * that colleague. The passenger picks the colleague's row, confirms, and is asked for a phone in a
 * second dialog. The screen is checked only through its views, the dialogs and toasts Robolectric
 * records, and the result intent it sets. Each wait goes through BlockingDialogs so background
 * calls and posted work finish before the next step.
 */
package com.belrofen.taxi.activity.pasajero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.BlockingDialogs;
import testsupport.Home322;
import testsupport.TestBackend;

/**
 * A company passenger picks a colleague to ride: a search with no match shows the empty view; the
 * colleague found has no phone, so one is asked before going back.
 */
@RunWith(RobolectricTestRunner.class)
public class ActPasajeroEmpresaTest {

    @Test
    public void colleagueWithoutPhoneIsReturnedWithTheOneTyped() throws Exception {
        // The backend has to be running before the registration call below, which posts straight
        // to port 18080.
        TestBackend.start();
        // The company comes first, and both the colleague and the logged-in passenger use
        // addresses on its acme.pe domain with client type C.
        Backend.get().addCompany(50, "Acme", "acme.pe", "ACME1");
        // The JSON body registers the colleague with no phone, which is why a phone dialog appears
        // after the pick; the response is closed without being read.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/api/usuario/wmRegistrarUsuario")
                .post(RequestBody.create("{\"email\":\"beto@acme.pe\",\"clave\":\"x1\",\"nombreCompleto\":\"Beto Rojas\",\"tipoCliente\":\"C\"}",
                        MediaType.get("application/json"))).build()).execute().close();
        // Login state must be in place before the activity is built, because setup() runs its
        // creation straight away.
        Home322.loggedIn("ana@acme.pe", "C");

        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views can be looked up at once.
        ActPasajeroEmpresa screen = Robolectric.buildActivity(ActPasajeroEmpresa.class, new Intent().putExtra("KEY_PASAJERO", "")).setup().get();
        EditText busqueda = screen.findViewById(R.id.acp_edtBusquedaPasajeroEmpresa);
        RecyclerView lista = screen.findViewById(R.id.acp_rcvPasajero);
        busqueda.setText("zzz");
        // Here the search runs from the keyboard's search action; the second round uses the search
        // button, so both triggers are covered.
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list turning GONE marks that the zzz search has come back; the wait allows up to
        // 10000 ms.
        BlockingDialogs.idleUntil(() -> lista.getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ahc_layout_empty).getVisibility());

        busqueda.setText("beto");
        screen.findViewById(R.id.acp_btnBuscarPasajero).performClick();
        BlockingDialogs.idleUntil(() -> lista.getVisibility() == View.VISIBLE, 10000);
        // No window layout happens in this test, so the RecyclerView has no view holders until it
        // is measured and laid out by hand: 1080 px wide and at most 4000 px tall. Without this,
        // findViewHolderForAdapterPosition(0) would return null.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 1080, lista.getMeasuredHeight());
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        BlockingDialogs.idle();
        // The first dialog after the pick is a confirmation; its positive button leads on to the
        // phone request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        BlockingDialogs.idle();

        // The latest dialog is now the phone request, not the confirmation read above.
        Dialog telefono = ShadowDialog.getLatestDialog();
        // Confirming with the phone field still empty must keep the dialog open and only show the
        // toast.
        telefono.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Porfavor ingresar un numero de celular", ShadowToast.getTextOfLatestToast());
        ((EditText) telefono.findViewById(R.id.res_cal_edt_celular)).setText("955666777");
        telefono.findViewById(R.id.dialog_positive).performClick();

        // The result carries the colleague's full name as registered, the phone typed in the
        // dialog, and the flag value 2.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent pasajero = shadowOf(screen).getResultIntent();
        assertEquals("Beto Rojas", pasajero.getStringExtra("ExtraKeyPasajero"));
        assertEquals("955666777", pasajero.getStringExtra("ExtraKeyTelfPasajero"));
        assertEquals("2", pasajero.getStringExtra("ExtraKeyFlagPasajero"));
    }
}
