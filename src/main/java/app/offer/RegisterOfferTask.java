/*
 * Sends one driver offer for a service id to the URL_OFERTA_CONDUCTOR endpoint in the background,
 * with a JSON body built from a fixed template. doInBackground calls executeRegister, which calls
 * registerOffer and returns null, so no reply reaches the caller. registerOffer only logs the
 * body, the status and any reply. Connect and read time out after 60 seconds, and each exception
 * is printed and dropped.
 */
package app.offer;

import android.util.Log;

import com.google.gson.JsonParser;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import pe.com.selnelia.bean.BeanHTTP;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.http.STLogicRetrofit;

import app.AppContext;
import app.state.AsyncTask;
import app.util.TextUtils2;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public class RegisterOfferTask extends AsyncTask {
    /**
     * Put in the body's idServicio field.
     */
    String serviceId;

    public RegisterOfferTask(String idServicio) {
        serviceId = idServicio;
    }

    // Builds a fixed sample offer body for the given service with a random amount.
    private String buildRegisterBody(String serviceNumber) {
        Random randomGenerator = new Random();
        // nextInt(999) gives 0 to 998, so the amount runs from 1000 to 1998; a draw of 0 gives
        // 1000.
        int amount = randomGenerator.nextInt(999) + 1000;

        // XXXX sits unquoted where idServicio goes, so the service id is written as a bare JSON
        // value, e.g. "57" gives "idServicio":57.
        String registerBody = "{\"idServicio\":XXXX,\"conductor\":{\"idConductor\":\"1030\",\"Nombres\":\"PEDRO\",\"Apellido_Paterno\":\"GOMEZ\",\"Apellido_Materno\":\"R\",\"DocumentoIdentidad\":\"1030\",\"TelefonoMovil\":\"5550000\"},\"movil\":{\"idMovil\":\"1030\",\"Marca\":\"SIN MARCA\",\"Modelo\":\"LINEA\",\"Placa\":\"INF123\",\"Color\":\"AMARILLO\",\"FechaFabricacion\":\"2019\",\"idMovilInfoTaxi\":9999},\"monto\":" + amount + "}";

        // Only the idServicio slot holds XXXX in the template, so exactly one spot changes.
        registerBody = registerBody.replace("XXXX", serviceNumber);
        return registerBody;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRegister();
    }

    /**
     * The registration result is dropped; this always returns null.
     */
    protected Void executeRegister(Void... args) {
        registerOffer();
        return null;
    }

    /**
     * Returns null on every path; the reply is only logged.
     */
    protected BeanFotoPerfil registerOffer() {
        try {
            // Both timeouts are 60 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .build();

            // This base URL is the setting URL_OFERTA_CONDUCTOR, not ServerConfig like the other
            // offer tasks.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(TextUtils2.loadDefaultProperties(AppContext.getContext()).getProperty("URL_OFERTA_CONDUCTOR"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            String buildRegisterBody = buildRegisterBody(serviceId);

            Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.code:[ " + buildRegisterBody + "]");


            // The text is parsed back into a JsonObject before sending; a parse failure ends in
            // the catch block.
            Response<BeanHTTP> response = service.registrarOferta(JsonParser.parseString(buildRegisterBody).getAsJsonObject()).execute();


            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.code:[ " + response.code() + "]");
                // Any other successful code, e.g. 204, is only logged.
                if (response.code() == 200 || response.code() == 201) {

                    BeanHTTP bean = response.body();

                    if (bean != null) {
                        // setDefaults runs only on a non-null body; toJson below still gets the
                        // bean even when null.
                        bean.setDefaults();
                    }


                    Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.response:[" + BeanMapper.toJson(bean) + "]");
                } else {
                    Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.ErrorCode:[ " + response.code() + "]");
                }
            } else {
                Log.e(getClass().getSimpleName(), "HttpRegistrarOfertas.Error");
                Log.e(getClass().getSimpleName(), "HttpRegistrarOfertas.code:[ " + response.code() + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
