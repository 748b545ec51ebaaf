package com.belrofen.taxi.trip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.PreferencesUtils;
import backend.Backend;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.BlockingDialogs;
import testsupport.Home322;
import testsupport.TestBackend;

/**
 * A trip as the passenger's app has it when the trip screens open: the backend stand-in running,
 * a passenger logged in (stored as the login screen stores it), a ride requested from the home
 * screen (and kept as it keeps it), a driver that the dispatch side assigns.
 */
public final class TripSupport {
    public static final double LAT = -12.0464, LNG = -77.0428, DEST_LAT = -12.1219, DEST_LNG = -77.0297;
    public static final String DRIVER = "C77";

    private TripSupport() {
    }

    public static STLogicRetrofit api() {
        return Home322.api();
    }

    /**
     * Backend reset (with the given server parameters, name then value), a passenger registered,
     * logged in and stored in the local database.
     */
    public static BeanClienteUsuario passenger(String... parametros) throws Exception {
        Backend backend = TestBackend.start();
        for (int i = 0; i + 1 < parametros.length; i += 2) backend.setParameter(parametros[i], parametros[i + 1]);
        backend.addDriver(DRIVER, "Luis Quispe", "955444333", "ABX-123", "Toyota", "Yaris", "Rojo", LAT + 0.004, LNG);
        Application app = RuntimeEnvironment.getApplication();
        // The device's notification sounds (the default one and the app's own) can be played.
        for (Uri sound : new Uri[]{Settings.System.DEFAULT_NOTIFICATION_URI,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.new_request)}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        BeanClienteUsuario alta = new BeanClienteUsuario();
        alta.setEmail("viaje@correo.pe");
        alta.setClave("clave123");
        alta.setNombreCompleto("Ana Ruiz");
        alta.setCelular("987654321");
        alta.setDni("44556677");
        return Home322.loggedIn(alta);
    }

    /** The ride requested from the home screen; keeps what it keeps before the driver search. */
    public static int requestRide(BeanClienteUsuario cliente, int idTipoPago) throws Exception {
        BeanServicioDet det = new BeanServicioDet();
        det.setIdCliente(cliente.getIdCliente());
        det.setTipoServicio(10);
        det.setIdTipoPago(idTipoPago);
        det.setOrigenLatitud(LAT);
        det.setOrigenLongitud(LNG);
        det.setDirOrigen("Av. Abancay 300");
        det.setDestinoLatitud(DEST_LAT);
        det.setDestinoLongitud(DEST_LNG);
        det.setDirDestino("Av. Larco 800");
        BeanGeneric reply = api().wmGuardarServicio_EX2(det).execute().body();
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtils.setSharedValue(app, "prefkey_IdServicio", reply.getValues().get("idservicio"));
        PreferencesUtils.setSharedValue(app, "key_beanGeneric", BeanMapper.toJson(reply));
        PreferencesUtils.setSharedValue(app, "key_beanServicioEnCurso", BeanMapper.toJson(det));
        return Integer.parseInt(reply.getValues().get("idservicio"));
    }

    /** Lets time pass (the screens poll on timers) and the tasks finish, until done holds. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            BlockingDialogs.idle();
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            } catch (IllegalStateException answeringADialog) {
                continue;
            }
            BlockingDialogs.idleUntil(done, 250);
        }
        assertTrue("did not get there in time", done.getAsBoolean());
    }

    /** The row of a list that shows exactly the text (the list laid out at a phone's size first). */
    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The dispatch side assigns the driver; the trip is kept under ServicioCurso as the app keeps it. */
    public static BeanServicioEnCurso driverAssigned(int idServicio) throws Exception {
        Backend.get().assignDriver(idServicio, DRIVER);
        BeanServicioEnCurso servicio = api().ofertaVerifica(String.valueOf(idServicio)).execute().body().getServicio();
        PreferencesUtils.setSharedValue(RuntimeEnvironment.getApplication(), "ServicioCurso", BeanMapper.toJson(servicio));
        return servicio;
    }
}
