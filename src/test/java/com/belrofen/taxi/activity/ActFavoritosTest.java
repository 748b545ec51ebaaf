/*
 * Tests the favourites screen with two places posted straight to the backend's favourite endpoint
 * for an account DeviceData creates before login. The screen lists both. Declining the delete
 * dialog keeps two; confirming sends an update with "estado" false and leaves one. Clicking the
 * remaining row finishes with RESULT_OK and that place as JSON. Counts are read from AppDao's
 * local list as well as from the adapter.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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

import app.dao.AppDao;
import backend.Backend;
import pe.com.renlerel.bean.BeanFavorito;
import testsupport.BlockingDialogs;
import testsupport.DeviceData;
import testsupport.Home322;
import testsupport.TestBackend;

/**
 * The favourite places kept on the server for the passenger: one removed (after confirming), one
 * picked and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ActFavoritosTest {

    /**
     * Builds the JSON body by hand, putting the name inside quotes as it is, so names passed here
     * hold no quote or backslash; the response is closed without checking its status.
     */
    private static void favourite(int idCliente, String nombre, double lat, double lng) throws Exception {
        String json = "{\"idCliente\":" + idCliente + ",\"nombreOrigen\":\"" + nombre + "\",\"descripcionOrigen\":\"Lima\","
                + "\"latitudOrigen\":" + lat + ",\"longitudOrigen\":" + lng + ",\"tipoFavorito\":0,\"favorito\":true}";
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/api/favorito/saveFavorito")
                .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute().close();
    }

    /**
     * Measuring with a bounded height and laying out creates the view holders, so the row at the
     * given position exists before it is returned.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void favouriteIsRemovedOnlyWhenConfirmedAndAnotherIsPicked() throws Exception {
        TestBackend.start();
        int idCliente = DeviceData.account("favoritos@correo.pe", "clave123", "Ana");
        favourite(idCliente, "Casa", -12.10, -77.03);
        favourite(idCliente, "Oficina", -12.09, -77.02);
        Home322.loggedIn("favoritos@correo.pe");

        ActFavoritos screen = Robolectric.buildActivity(ActFavoritos.class).setup().get();
        RecyclerView mix = screen.findViewById(R.id.aspl_rcvFavoritosMix);
        assertEquals(2, mix.getAdapter().getItemCount());
        // The name at position 1 is read before position 0 is deleted, since it is the row
        // expected to remain and be picked.
        String queda = ((BeanFavorito) new AppDao(screen).getFavoritesMix().get(1)).getNombreOrigen();

        row(mix, 0).findViewById(R.id.ipf_lay_fav).performClick();
        // The negative button declines the deletion, so the count must stay at two.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        BlockingDialogs.idle();
        assertEquals(2, new AppDao(screen).getFavoritesMix().size());

        row(mix, 0).findViewById(R.id.ipf_lay_fav).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Deletion runs in the background, so the test idles until the local list drops to one,
        // with a limit of 10000.
        BlockingDialogs.idleUntil(() -> new AppDao(screen).getFavoritesMix().size() == 1, 10000);
        assertTrue(Backend.get().received("updatefavorito").contains("\"estado\":false"));
        assertEquals(1, mix.getAdapter().getItemCount());

        // Clicking the row itself, not its favourite layout, picks the place and finishes the
        // screen.
        row(mix, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String elegido = shadowOf(screen).getResultIntent().getStringExtra("result");
        assertTrue(elegido, elegido.contains("\"nombreOrigen\": \"" + queda + "\""));
    }
}
