/*
 * Uploads a profile photo bean to the server as a background HTTP task. performRequest serializes
 * the bean for logging, then sends it through actualizarFoto on a Retrofit client built from the
 * configured base URL. On a 200 it sets the result from the body's result id with an empty
 * message. checkConnection stops the task with a no-connection message when offline, and onCancel
 * reports a result only while a listener is attached.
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
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import task.AbstractHttpTask;

public class UpdatePhotoTask extends AbstractHttpTask {

    private Context ctx;
    private BeanFotoPerfil perfil;

    public UpdatePhotoTask(Context context, BeanFotoPerfil perfil, AppConstants.ActivityType activity, int timeout) {
        // The title is read from a string resource, so the context must be able to resolve
        // resources by the time the task is constructed.
        super(context, context.getString(AppStrings.title_update_photo), activity, timeout);
        this.ctx = context;
        this.perfil = perfil;
    }

    @Override
    public void runInBackground() {
        performRequest();
    }

    @Override
    public void onCancel() {
        if (getListener() != null) {
            // Reports whatever result code fromCode maps 2 to, with an empty message. With no
            // listener attached, cancelling leaves no result.
            setResultMessage(AppConstants.ResultCode.fromCode(2), "");
        }
    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(ctx)) {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG,
                    ctx.getString(AppStrings.no_connection));
            return false;
        } else {
            return true;
        }
    }

    protected void performRequest() {
        try {
            String url = ServerConfig.getBaseUrl(ctx);

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // This JSON string, built with false as the second toJson argument, is only logged;
            // Retrofit serializes perfil itself through Gson.
            String p = BeanMapper.toJson(perfil, false);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/service/wmActualizarFotoPerfil");
            Log.i(getClass().getSimpleName(), "ioActualizarPerfil: " + p);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            Call call = retrofit.create(STLogicRetrofit.class).actualizarFoto(perfil);
            Response response = call.execute();
            int resCode = response.code();
            // Only 200 counts as success, and then the result id in the body gives the result
            // code; every other status, 400 included, becomes ERROR_MSG with the code.
            if (resCode == HttpURLConnection.HTTP_OK) {
                // The raw Response forces a cast of the body to BeanFotoPerfil to read its result
                // id. The message is passed empty, so the result code alone carries the outcome.
                setHttpResponseIdMessage(((BeanFotoPerfil) response.body()).getIdResultado(), "");
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            // Any exception, such as an unreachable host or a body that cannot be converted,
            // becomes ERROR_MSG with the exception message.
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + e.getMessage());
        }
    }
}
