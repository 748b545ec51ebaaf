/*
 * Robolectric tests of the saved-cards screen. Before each test a fresh backend starts, a client
 * logs in, card approval is switched on and one card is saved for that client through the PayU
 * Retrofit interface at the local test address, so both tests find exactly one row. Tapping the
 * row opens its detail, whose negative button deletes the card. When the screen is opened with
 * ExtraKeyIsPayment, the tap instead finishes the screen and returns the card's token and holder
 * name as its result.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayU;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import testsupport.Screens;
import testsupport.TestBackend;

/** The passenger's saved cards: listed, deleted from the detail, or picked to pay a service. */
@RunWith(RobolectricTestRunner.class)
public class ActMetodoPagoTest {

    @Before
    public void savedCard() throws Exception {
        Backend backend = TestBackend.start();
        int idCliente = AccountSupport.loggedIn("jose@correo.pe").getIdCliente();
        // Card approval is switched on before the card is saved.
        backend.setCardApproval(true);
        BeanCardPaymentInfo tarjeta = new BeanCardPaymentInfo();
        tarjeta.setIdCliente(idCliente);
        tarjeta.setNroTarjeta("4111111111111111");
        tarjeta.setNombreTarjeta("JOSE DIAZ");
        tarjeta.setFechaTarjetaMes("12");
        tarjeta.setFechaTarjetaAnio("2030");
        // execute() runs the Retrofit call synchronously, so the card is saved before any screen
        // is built.
        new Retrofit.Builder().baseUrl("http://127.0.0.1:18080/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(IServicePayU.class).saveMethodPayment(tarjeta).execute();
    }

    /**
     * Waits until the adapter is set, then asserts the single saved card before handing the list
     * back.
     */
    private RecyclerView listed(ActMetodoPago screen) {
        RecyclerView list = screen.findViewById(R.id.metodo_pago_list);
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void savedCardIsListedAndDeleted() {
        ActMetodoPago screen = Robolectric.buildActivity(ActMetodoPago.class).setup().get();
        AccountSupport.tapRow(listed(screen), 0);
        assertTrue(Screens.dialogText().contains("JOSE DIAZ"));

        // Deleting must empty the list, shown by the empty layout becoming visible, and then
        // confirm with a dialog.
        Screens.tapInDialog(R.id.dialog_negative);
        Screens.waitFor(() -> screen.findViewById(R.id.ap_layout_empty).getVisibility() == View.VISIBLE);
        assertTrue(Screens.dialogText().contains(screen.getString(R.string.mp_metodo_pago_eliminar_tarjeta_ok)));
    }

    @Test
    public void cardIsPickedToPayAService() {
        // With ExtraKeyIsPayment true, tapping a row picks the card instead of opening its detail.
        Intent intent = new Intent().putExtra("ExtraKeyIsPayment", true);
        ActMetodoPago screen = Robolectric.buildActivity(ActMetodoPago.class, intent).setup().get();
        AccountSupport.tapRow(listed(screen), 0);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The token must start with "tok_", and ExtraKeyTokenDNI carries the holder name "JOSE
        // DIAZ".
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("ExtraKeyTokenId").startsWith("tok_"));
        assertEquals("JOSE DIAZ", shadowOf(screen).getResultIntent().getStringExtra("ExtraKeyTokenDNI"));
    }
}
