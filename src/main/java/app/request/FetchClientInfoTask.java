/*
 * Fetches one client's account information from the server as a background HTTP task.
 * checkConnection records a localized no-connection message and returns false when the device is
 * offline. runInBackground hands off to performRequest, which builds a Retrofit client on the
 * configured base URL and calls getInformacionCliente synchronously. Success or failure is
 * reported only through the base class's result setters, not by return value.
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
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import task.AbstractHttpTask;

public class FetchClientInfoTask extends AbstractHttpTask {

    private Context ctx;
    /**
     * Client id sent as the only argument of the getInformacionCliente call.
     */
    private int iClienteId;

    public FetchClientInfoTask(Context context, int iClienteId, AppConstants.ActivityType activity, int timeout) {
        super(context, "...", activity, timeout, false);
        this.ctx = context;
        this.iClienteId = iClienteId;
    }

    @Override
    public void runInBackground() {
        performRequest();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean checkConnection() {
        // An offline device is reported as ERROR_MSG with the localized no-connection text, so the
        // caller can show it as is.
        boolean hasNetwork = NetworkUtils.isConnected(ctx);
        if (!hasNetwork) {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, ctx.getString(AppStrings.no_connection));
            return false;
        } else {
            return true;
        }
    }

    protected void performRequest() {
        try {
            String url = ServerConfig.getBaseUrl(ctx);

            // A new OkHttp client is built for each request, allowing up to 60 seconds for
            // connecting and 60 for reading.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            Call<BeanClienteUsuario> call = retrofit.create(STLogicRetrofit.class).getInformacionCliente(iClienteId);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());

            // execute runs the call synchronously, blocking the calling thread until the response
            // arrives or a timeout throws.
            Response<BeanClienteUsuario> response = call.execute();

            // Only 200 counts as success, and then the server's own result id and message from the
            // body set the result. Any other status becomes ERROR_NOMSG carrying the code, e.g. a
            // 500 gives "Error code:500".
            if (response.code() == HttpURLConnection.HTTP_OK) {

                Log.i(getClass().getSimpleName(), "RESPONSE: " + BeanMapper.toJson(response.body()));
                setHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            // Network failures, conversion errors and any exception thrown in the branches above
            // all end as ERROR_NOMSG with the exception message.
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "Error :" + e.getMessage());
        }
    }
}
