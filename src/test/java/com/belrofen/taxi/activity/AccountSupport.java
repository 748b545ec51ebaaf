package com.belrofen.taxi.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.http.STLogicRetrofit;
import testsupport.BlockingDialogs;
import testsupport.Home322;

/**
 * What the account screens find when the app opens them: a passenger registered and logged in
 * against the backend stand-in and stored the way the login screen stores it.
 */
final class AccountSupport {
    private AccountSupport() {
    }

    static STLogicRetrofit api() {
        return Home322.api();
    }

    /** Registers and logs in a passenger (password "clave123") and stores it as ActLogin does. */
    static BeanClienteUsuario loggedIn(String email) throws Exception {
        return Home322.loggedIn(email);
    }

    /** A service of the client saved as the home screen saves it; its id. */
    static int savedService(int idCliente, String origen, String destino, boolean reserva) throws Exception {
        BeanServicioDet det = new BeanServicioDet();
        det.setIdCliente(idCliente);
        det.setTipoServicio(10);
        det.setIdTipoPago(1);
        det.setAnticipada(reserva);
        det.setDtfechaServicio("15/06/2030 08:30:00");
        det.setOrigenLatitud(-12.0464);
        det.setOrigenLongitud(-77.0428);
        det.setDirOrigen(origen);
        det.setDestinoLatitud(-12.1210);
        det.setDestinoLongitud(-77.0300);
        det.setDirDestino(destino);
        BeanGeneric r = api().wmGuardarServicio_EX2(det).execute().body();
        return Integer.parseInt(r.getValues().get("idservicio"));
    }

    /** Lays out a list the screen just filled and taps its row. */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        BlockingDialogs.idle();
    }
}
