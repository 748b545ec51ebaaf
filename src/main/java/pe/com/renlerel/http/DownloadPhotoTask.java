/*
 * Downloads a profile photo bean from the server for the BeanFotoPerfil given at construction.
 * runInBackground posts the bean with 60-second timeouts and stores the 200 body as the task's
 * response object, or an error message on any other code or exception. onResult only marks the
 * result with code 2 and an empty message when a response object exists. checkConnection sets a
 * no-connection message when the device is offline.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.util.AppConstants;
import app.taxi.ServerConfig;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanFotoPerfil;
import res.AppStrings;
import task.AbstractHttpTask;

import retrofit2.Call;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public class DownloadPhotoTask extends AbstractHttpTask
{
    private BeanFotoPerfil photo;
    private Context context;

    public DownloadPhotoTask(Context ioContext, BeanFotoPerfil ioPhotoBean, AppConstants.ActivityType iotipoActividad, int inCodRespuesta) {
        // The progress text is fixed and the final false is passed as the show-dialog flag.
        super(ioContext, "Descargando Foto ...", iotipoActividad, inCodRespuesta, false);
        this.context = ioContext;
        this.photo = ioPhotoBean;
    }

    /**
     * Any exception, including one thrown while reading the error body, becomes an "Error :"
     * message with the exception text.
     */
    protected void downloadPhoto() {
        try {
            final String lsURLServer = ServerConfig.getBaseUrl(context);
            final OkHttpClient loHttpClient = new OkHttpClient.Builder().
                    readTimeout(60, TimeUnit.SECONDS).
                    connectTimeout(60, TimeUnit.SECONDS).build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lsURLServer + "api/service/wmDescargarFotoPerfil");
            Log.i(getClass().getSimpleName(), "BeanFoto: " + BeanMapper.toJson(this.photo));

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                    .baseUrl(lsURLServer)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(loHttpClient)
                    .build();

            STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);

            /* CREANDO LAS PETICION */
            Call<BeanFotoPerfil> loCall = loAppEndPointsService.descargarFoto(this.photo);
            /* LLAMADA SINCRONA AL WS */
            final retrofit2.Response<BeanFotoPerfil> loResponse = loCall.execute();
            // Only 200 counts as success; other 2xx codes are treated as errors.
            if (loResponse.code() == 200) {
                // The body is stored as the task's result, and onResult checks it through
                // getResult.
                setHttpResponseObject(loResponse.body());
            } else {
                Log.e("Retrofit", "error code " + loResponse.code() + " - " + loResponse.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + loResponse.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }

    @Override
    public void runInBackground()
    {
        downloadPhoto();
    }

    @Override
    public void onResult() {


        // When the download failed no response object was stored, and the error message set in
        // downloadPhoto is left as it is.
        if (this.getResult() != null) {
            this.setResultMessage(AppConstants.ResultCode.fromCode(2), "");
        }
    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(this.context)) {
            this.setResultMessage(AppConstants.ResultCode.ERROR_MSG,
                    this.context.getString(AppStrings.no_connection));
            return false;
        }
        return true;
    }
}
