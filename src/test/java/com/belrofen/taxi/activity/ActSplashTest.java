/*
 * Starts the splash screen against a fresh test backend and checks where it leads once its delay
 * has run: the login entry chosen by server parameters, the trip screen for a stored trip, a wipe
 * when the session belongs to another device, and a forced update dialog. Client data is put in
 * place by registering through a Retrofit client of the server API and writing the same client to
 * the local database, so the splash's checks find it on both sides. Each openSplash call builds a
 * new activity, while backend parameters set earlier in a test stay in effect for later calls.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tapInDialog;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import com.belrofen.taxi3222222.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dao.AppDao;
import app.notification.ImeiHelper;
import app.util.PreferencesUtils;
import backend.Backend;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import testsupport.BlockingDialogs;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Keeps the started backend so tests can change its parameters and add drivers.
        backend = TestBackend.start();
    }

    /** The splash, past its three seconds. */
    private ActSplash openSplash() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // Runs the main looper's delayed tasks up to three seconds, so the splash's timed
        // hand-over has happened before the caller asks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** No client yet: the login entry of the build the settings choose, or the phone check first. */
    @Test
    public void freshInstallGoesToTheLoginOfItsBuild() {
        // With no stored client and default parameters the next screen is ActChoose.
        assertEquals(ActChoose.class.getName(), nextScreen(openSplash()).getComponent().getClassName());

        backend.setParameter("VERIFICAR_TELEFONO_SMS", "1");
        assertEquals(ActVerificarTelefono.class.getName(), nextScreen(openSplash()).getComponent().getClassName());

        // The phone-check flag is set back to 0 here because parameters persist between openSplash
        // calls, and left at 1 the splash would take the phone-check path seen just above.
        backend.setParameter("VERIFICAR_TELEFONO_SMS", "0");
        backend.setParameter("COD_NEXUS_PRODUCT", "355");
        assertEquals(ActFlujoLogin355.class.getName(), nextScreen(openSplash()).getComponent().getClassName());
    }

    /**
     * Calls the server API over HTTP with Gson; the tests rely on the backend started in setUp
     * answering at this address, so data created here is what the splash later queries.
     */
    private final STLogicRetrofit server = new Retrofit.Builder().baseUrl("http://127.0.0.1:18080/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(STLogicRetrofit.class);

    /** A client registered on the server from the device with that id, and logged in on this one. */
    private BeanClienteUsuario storeClient(String deviceId) throws Exception {
        BeanClienteUsuario client = new BeanClienteUsuario();
        client.setEmail("ana@correo.pe");
        client.setClave("clave1");
        client.setNombreCompleto("Ana Torres");
        client.setTipoCliente("P");
        client.setCodigoIMEI(deviceId);
        // The id comes from the server's registration answer, so the local record and the server
        // share it.
        client.setIdCliente(server.registrarUsuario(client).execute().body().getIdCliente());
        AppDao dao = new AppDao(RuntimeEnvironment.getApplication());
        // Recreating the table leaves this client as the only local one before it is made active.
        dao.dropAndCreateClientTable(null);
        dao.insertClient(client);
        dao.setActiveClient(client.getIdCliente());
        return client;
    }

    /** A stored client whose trip the server still has in course goes back to the trip screen. */
    @Test
    public void clientWithATripInCourseGoesToTheTripScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering with this device's own id makes the session match; the wipe test registers
        // with a different id to get the other-device case.
        BeanClienteUsuario client = storeClient(ImeiHelper.fetchImei());

        BeanServicioDet request = new BeanServicioDet();
        request.setIdCliente(client.getIdCliente());
        request.setOrigenLatitud(-12.0464);
        request.setOrigenLongitud(-77.0428);
        request.setDestinoLatitud(-12.1211);
        request.setDestinoLongitud(-77.0297);
        // The new service id comes back as a string in the values map under idservicio.
        int idServicio = Integer.parseInt(server.wmGuardarServicio_EX2(request).execute().body().getValues().get("idservicio"));
        backend.addDriver("7", "Luis Rojas", "987000111", "ABC-123", "Toyota", "Yaris", "Blanco", -12.05, -77.04);
        backend.assignDriver(idServicio, "7");
        BeanServicioEnCurso trip = new BeanServicioEnCurso();
        trip.setIdServicio(idServicio);
        trip.setIdConductor("7");
        trip.setFlagEstado(2);
        // Saved as JSON under the preference key the trip screens read for the current trip,
        // pointing at the service the server holds with driver 7.
        PreferencesUtils.setSharedValue(app, "ServicioCurso", BeanMapper.toJson(trip));

        assertEquals(ActServiceProgress.class.getName(), nextScreen(openSplash()).getComponent().getClassName());
    }

    /** The server has the session open on another device: local data wiped, back to the choose screen. */
    @Test
    public void sessionOnAnotherDeviceWipesTheClientAndGoesToChoose() throws Exception {
        storeClient("otro-equipo");
        ActSplash splash = openSplash();

        // The session check answers asynchronously, so the test idles dialogs until the
        // other-device message appears or the 15000 limit passes.
        BlockingDialogs.idleUntil(() -> dialogText().contains("otro dispositivo"), 15000);
        // Cancelar is written on the sheet's white, not in it.
        assertNotEquals(Color.WHITE, ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative)).getCurrentTextColor());
        tapInDialog(R.id.dialog_positive);
        assertEquals(ActChoose.class.getName(), nextScreen(splash).getComponent().getClassName());
        // No client left in the local database shows the wipe happened.
        assertNull(new AppDao(splash).getClient());
    }

    /** A newer version published with the forced flag: the update dialog has no way around it. */
    @Test
    public void forcedUpdateOffersOnlyTheStore() {
        // A published version of 99.0 is above the installed one, and the force flag makes the
        // update mandatory.
        backend.setParameter("VERSION_CLIENT_APP", "99.0");
        backend.setParameter("FORCE_UPDATE_CLIENT_APP", "1");
        ActSplash splash = openSplash();

        BlockingDialogs.idleUntil(() -> dialogText().contains(splash.getString(R.string.msg_continuar)), 15000);
        assertTrue(dialogText().contains(String.format(splash.getString(R.string.mg_nueva_version_force), splash.getString(R.string.app_name))));
        // Forced means no way out: the negative button is hidden.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).isShown());
        assertNotEquals(Color.WHITE, ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive)).getCurrentTextColor());

        tapInDialog(R.id.dialog_positive);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page for this package through a market URI.
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
    }
}
