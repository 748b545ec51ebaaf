package com.belrofen.taxi.activity.a355;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.SearchType;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.Home322;
import testsupport.Screens;

/** Home screen of build 355: the steps to a fare and the detail screen, and the phone dialog. */
@RunWith(RobolectricTestRunner.class)
public class ActServiceCreate355Test {

    @Before
    public void escena() throws Exception {
        Escenario.iniciar("355");
        Home322.loggedIn("ana@correo.pe");
    }

    @Test
    public void stepsOriginDestinationAndStopThenOpensTheDetailWithItsFare() throws Exception {
        assertEquals(ActServiceCreate355.class, ApplicationClass.getInstance().getServiceCreateClass());
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();
        Screens.tap(inicio.btnContinuar);
        Escenario.lugar(inicio, SearchType.UBICAR_ORIGEN, "Av. Larco 101", Escenario.ORIGEN);
        assertEquals(View.GONE, inicio.btnParada.getVisibility());
        Screens.tap(inicio.btnContinuar);
        Escenario.lugar(inicio, SearchType.UBICAR_DESTINO, "Jr. de la Union 500", Escenario.DESTINO);
        Screens.tap(inicio.btnParada);
        Escenario.lugar(inicio, SearchType.UBICAR_MULTIDESTINO, "Av. Brasil 900", new double[]{-12.07, -77.05});
        Screens.tap(inicio.btnContinuar);
        Intent detalle = Escenario.siguiente(inicio);
        assertEquals(ActServiceDetail.class.getName(), detalle.getComponent().getClassName());
        BeanServicioDet servicio = BeanMapper.fromJson(detalle.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE"), BeanServicioDet.class);
        assertEquals("Av. Larco 101", servicio.getDirOrigen());
        assertEquals(3, servicio.getLstPuntos().size());
        assertEquals("Av. Brasil 900", servicio.getDirDestino());
        BeanTarifa tarifa = BeanMapper.fromJson(detalle.getStringExtra("com.nexusvirtual.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA"), BeanTarifa.class);
        assertTrue(tarifa.getMonto() > 0);
    }

    @Test
    public void buttonSixOfThePhoneMessageOpensThePhoneDialog() {
        ActServiceCreate355 inicio = Robolectric.buildActivity(ActServiceCreate355.class).setup().get();
        Screens.tap(inicio.btnTelefono);
        Dialog mensaje = ShadowDialog.getLatestDialog();
        boton((ViewGroup) mensaje.getWindow().getDecorView(), inicio.getString(R.string.str_asc_telefono_btn)).performClick();
        Escenario.correr();

        Dialog telefono = ShadowDialog.getLatestDialog();
        assertTrue(telefono.isShowing());
        View continuar = telefono.findViewById(R.id.dlg_phnumber_btn_continuar);
        assertNotNull(continuar);
        continuar.performClick();
        assertFalse(telefono.isShowing());
    }

    private static Button boton(ViewGroup grupo, String texto) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View hijo = grupo.getChildAt(i);
            if (hijo instanceof Button && texto.contentEquals(((Button) hijo).getText())) return (Button) hijo;
            if (hijo instanceof ViewGroup) {
                Button b = boton((ViewGroup) hijo, texto);
                if (b != null) return b;
            }
        }
        return null;
    }
}
