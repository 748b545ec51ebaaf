package testsupport;

import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import app.dao.AppDao;

/** What is already there before a test: accounts and parameters on the server, the app as installed. */
public final class DeviceData {
    private DeviceData() {
    }

    /**
     * An account registered earlier (from another phone), as the app's sign-up sends it; returns
     * the server's client id.
     */
    public static int account(String email, String clave, String nombres) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/usuario/wmRegistrarUsuario").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"clave\":\"" + clave + "\",\"nombres\":\"" + nombres
                    + "\",\"tipoCliente\":\"P\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() == 200);
        try (java.io.InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("idCliente").getAsInt();
        }
    }

    /** The app as a device installs it: signed (Robolectric's package carries no signature). */
    public static void signedApp() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("308201a2308201")};
    }

    /**
     * A parameter of the server, on a phone where a passenger logged in before: the master data
     * of that login stays after its logout.
     */
    public static void parameterOfAnEarlierLogin(String nombre, String valor) throws Exception {
        backend.Backend.get().setParameter(nombre, valor);
        Home322.loggedIn("antes@correo.test");
        new AppDao(RuntimeEnvironment.getApplication()).deleteAllClients();
    }
}
