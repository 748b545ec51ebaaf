/*
 * Sends edited client profile data to the server in the background and records the outcome as the
 * task's result. performRequest posts the BeanClienteUsuario through actualizarPerfil. On a 200 it
 * takes the result id and message from the returned bean; other statuses and exceptions become
 * ERROR_MSG. checkConnection reports the localized no-connection message when offline, and
 * onCancel does nothing.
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

public class UpdateProfileTask extends AbstractHttpTask {

    private Context ctx;
    /**
     * Profile data sent as the request body, and logged as JSON just before sending.
     */
    private BeanClienteUsuario bean;

    /**
     * Constructor.
     *
     * @param context  Context
     * @param c        datos del perfil
     * @param activity tipo actividad
     * @param timeout  tiempo maximo de espera
     */
    public UpdateProfileTask(Context context, BeanClienteUsuario c, AppConstants.ActivityType activity, int timeout) {
        // The title comes from a string resource, so the context must be able to resolve resources
        // at construction time.
        super(context, context.getString(AppStrings.title_update_profile), activity, timeout);
        this.ctx = context;
        this.bean = c;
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
        boolean hasNetwork = NetworkUtils.isConnected(ctx);
        if (!hasNetwork) {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, ctx.getString(AppStrings.no_connection));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Peticion al server.
     */
    protected void performRequest() {
        try {
            String url = ServerConfig.getBaseUrl(ctx);

            // Each call gets its own OkHttp client, allowing up to 60 seconds for connecting and
            // 60 for reading.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/usuario/wmEditarPerfil");
            Log.i(getClass().getSimpleName(), "ioEditarPerfil: " + BeanMapper.toJson(bean));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            // The call is typed, so the body is read as a BeanClienteUsuario without a cast.
            Call<BeanClienteUsuario> call = retrofit.create(STLogicRetrofit.class).actualizarPerfil(bean);
            Response<BeanClienteUsuario> response = call.execute();

            int resCode = response.code();
            // On 200 the server's own result id and text go to setHttpResponseIdMessage, letting
            // the body decide the final result code. Any other status, e.g. 404, becomes ERROR_MSG
            // with "Error code:404".
            if (resCode == HttpURLConnection.HTTP_OK) {
                setHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            // Exceptions from the network, from Gson conversion or from reading the error body all
            // end as ERROR_MSG with the exception message.
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + e.getMessage());
        }
    }
}
