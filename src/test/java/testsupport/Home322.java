package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.dao.AppDao;
import backend.Backend;
import okhttp3.OkHttpClient;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.http.STLogicRetrofit;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the home screen of build 322 finds when the app opens it: the backend stand-in running, a
 * passenger logged in (stored the way the login screen stores it), location allowed with a fix at
 * the map's point, and the device geocoder knowing the street there.
 */
public final class Home322 {
    public static final double LAT = -12.0464;
    public static final double LNG = -77.0428;

    private Home322() {
    }

    /** Registers and logs in a passenger against the stand-in and stores it as ActLogin does. */
    public static BeanClienteUsuario loggedIn(String email) throws Exception {
        return loggedIn(email, "P");
    }

    /** tipoCliente "C": a company's passenger (its company is the one of the e-mail's domain). */
    public static BeanClienteUsuario loggedIn(String email, String tipoCliente) throws Exception {
        BeanClienteUsuario alta = new BeanClienteUsuario();
        alta.setEmail(email);
        alta.setClave("clave123");
        alta.setNombres("Ana");
        alta.setApellidos("Ruiz");
        alta.setNombreCompleto("Ana Ruiz");
        alta.setCelular("987654321");
        alta.setTipoCliente(tipoCliente);
        return loggedIn(alta);
    }

    /** Registers the sign-up against the stand-in, logs it in and stores it as ActLogin does. */
    public static BeanClienteUsuario loggedIn(BeanClienteUsuario alta) throws Exception {
        Backend.start();
        api().registrarUsuario(alta).execute();
        BeanClienteUsuario cliente = api().validarUsuario(alta).execute().body();
        AppDao dao = new AppDao(RuntimeEnvironment.getApplication());
        dao.insertClientFull(cliente, e -> { throw new IllegalStateException(e); });
        dao.executeBatch(cliente.getLstQueryMaestro(), e -> { throw new IllegalStateException(e); });
        return cliente;
    }

    /** The app server's API on the stand-in. */
    public static STLogicRetrofit api() {
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:18080/")
                .client(new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(STLogicRetrofit.class);
    }

    /** Location allowed, providers on, the last fix at (lat, lng). */
    public static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(lat, lng));
    }

    /** A new fix reaches the app's location listener. */
    public static void moveDevice(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(lat, lng));
    }

    public static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.PASSIVE_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The device geocoder: it names the street and district set by the test for any point. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        static String street = "";
        static String district = "";

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(new Locale("es", "PE"));
            a.setThoroughfare(street);
            a.setSubLocality(district);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return new ArrayList<>(Collections.singletonList(a));
        }
    }

    public static void streetIs(String street, String district) {
        StreetGeocoder.street = street;
        StreetGeocoder.district = district;
    }
}
