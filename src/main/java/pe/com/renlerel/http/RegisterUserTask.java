/*
 * Registers a BeanClienteUsuario with the main server and keeps the returned customer id for later
 * use. runInBackground calls callService, which posts the user with 60-second timeouts. On 200 it
 * stores the result id, message and BeanResSuscriptor body in the AbstractHttpTask base. It then
 * copies the Customer-Id response header into shared preferences under PREF_KEY_HEADERS.
 * ValidateUserTask writes the same key, so whichever of the two succeeds last decides the stored
 * value. Other statuses and exceptions store an ERROR_MSG result instead.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import task.AbstractHttpTask;
import app.taxi.ServerConfig;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanResSuscriptor;
import res.AppStrings;
import app.util.AppConstants.ActivityType;
import app.util.AppConstants.ResultCode;
import app.util.PreferencesUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegisterUserTask extends AbstractHttpTask {

    private Context context;
    private BeanClienteUsuario user;

    public RegisterUserTask(Context context, BeanClienteUsuario user, ActivityType activityType, int requestCode) {
        // The loading text is a literal here, while other tasks take theirs from string resources.
        super(context, "Registrando Usuario...", activityType, requestCode);
        this.context = context;
        this.user = user;
    }

    protected void callService() {

        try {
            String URL = ServerConfig.getBaseUrl(context);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();

            // This path is joined only for the log; the request itself uses the path declared on
            // the service interface method.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + URL + "api/usuario/wmRegistrarUsuario");
            // Logs only whether a user is present, not any of its fields.
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + (this.user != null ? "present" : "null"));

            Retrofit retrofit = new Retrofit.Builder().baseUrl(URL).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(okHttpClient).
                    build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            // getting response from request
            Call call = service.registrarUsuario(this.user);
            Response<BeanResSuscriptor> response = call.execute();


            if (response.code() == 200) {

                // A null body on a 200 throws here, and the catch then stores the exception text
                // instead of a result.
                setHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());

                // async response
                setHttpResponseObject(response.body());

                // Header lookup ignores case. A missing header gives null, which is stored as an
                // empty string so an id from an earlier account is cleared rather than kept.
                String headers = response.headers().get("Customer-Id");
                Log.e("Pablo", "suConnectHttp: " + headers);
                if (headers == null)
                    PreferencesUtils.setSharedValue(context, "PREF_KEY_HEADERS", "");
                else
                    PreferencesUtils.setSharedValue(context, "PREF_KEY_HEADERS", headers);
            } else {

                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                // For example, a 409 reply stores "Error code:409".
                setResultMessage(ResultCode.ERROR_MSG, "Error code:"+response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The stored text includes the exception message. A timeout gives "Error :" followed
            // by its text, and an exception without a message gives "Error :null".
            setResultMessage(ResultCode.ERROR_MSG,"Error :"+e.getMessage());

        }
    }

    @Override
    public void runInBackground() {
        callService();
    }

    @Override
    public boolean checkConnection() {

        if (!NetworkUtils.isConnected(context)) {
            setResultMessage(ResultCode.ERROR_MSG,
                    context.getString(AppStrings.no_connection));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResult() {
    }
}
