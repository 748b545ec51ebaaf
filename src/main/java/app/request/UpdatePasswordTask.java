/*
 * Sends a password change to the server in the background and turns the HTTP outcome into a task
 * result. performRequest posts the BeanUpdatePass through actualizarClave on a Retrofit client
 * built from the configured base URL. It then branches on the status: 200, 400 carrying a server
 * error object, or anything else. checkConnection stops the task with a no-connection message when
 * offline, and onCancel does nothing.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import res.AppStrings;

import app.util.AppConstants;

import retrofit2.converter.gson.GsonConverterFactory;

import network.NetworkUtils;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import task.AbstractHttpTask;

public class UpdatePasswordTask extends AbstractHttpTask {

    private Context context;
    /**
     * Request body for actualizarClave, also written to the log through its toString.
     */
    private BeanUpdatePass password;

    /**
     * Constructor.
     *
     * @param context      The context.
     * @param password     Object containing the new password.
     * @param title        The title.
     * @param activityType The activity type.
     * @param timeout      The timeout.
     */
    public UpdatePasswordTask(Context context, BeanUpdatePass password, String title, AppConstants.ActivityType
            activityType, int timeout) {
        super(context, title, activityType, timeout);

        this.context = context;
        this.password = password;
    }

    @Override
    public void runInBackground() {
        performRequest();
    }

    /**
     * Connects to the server and execute the request.
     */
    protected void performRequest() {
        try {
            String url = ServerConfig.getBaseUrl(context);

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // The logged URL is put together by hand rather than read from the call, so it matches
            // the real endpoint only while this path and the Retrofit interface agree.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/service/wmVerUpdContrasena");
            Log.i(getClass().getSimpleName(), "ioEditarPerfil: " + password);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            // With raw Call and Response types the body is an Object here, and it is stored as it
            // is, without a cast.
            Call call = retrofit.create(STLogicRetrofit.class).actualizarClave(password);
            Response response = call.execute();

            int httpCode = response.code();

            // There are three outcomes. 200 gives OK_NOMSG with the body as the response object.
            // 400 gives ERROR_NOMSG and a BeanServerError parsed from the error body. Any other
            // code gives ERROR_MSG, e.g. "Error code:500".
            switch (httpCode) {
                case HttpURLConnection.HTTP_OK:
                    Log.i(getClass().getSimpleName(), "Json Response 200 = " + BeanMapper.toJson(response.body()));
                    setResultMessage(AppConstants.ResultCode.OK_NOMSG, "OK");
                    setHttpResponseObject(response.body());
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:

                    // errorBody().string() consumes the stream, so the JSON is read once into
                    // jsonError and then reused for both the log and the parse.
                    String jsonError = response.errorBody().string();
                    Log.i(getClass().getSimpleName(), "Json Response 400 = " + jsonError);

                    setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "OK");
                    // On a 400 the parsed server error becomes the response object, so the caller
                    // finds the server's error details there.
                    BeanServerError error = (BeanServerError) BeanMapper.fromJson(jsonError, BeanServerError.class);

                    setHttpResponseObject(error);
                    break;
                default:
                    Log.e(getClass().getSimpleName(), "error code " + response.code() + " - " + response.errorBody()
                            .string());
                    setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
                    break;
            }
        } catch (Exception e) {
            // Any exception, including one from parsing the 400 error body, maps to ERROR_MSG with
            // the exception message.
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean checkConnection() {
        boolean hasNetwork = NetworkUtils.isConnected(context);
        if (!hasNetwork) {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.no_connection));
            return false;
        } else {
            return true;
        }
    }
}
