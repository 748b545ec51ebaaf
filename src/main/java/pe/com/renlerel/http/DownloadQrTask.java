/*
 * Fetches the QR payment bean for one driver id from the server. runInBackground sends the id with
 * 60-second timeouts, logs the resolved request URL, then stores the 200 body as the task's
 * response object or records an error message. onResult marks a present result with code 2 and an
 * empty message, and checkConnection reports when the device is offline.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.util.AppConstants;
import app.taxi.ServerConfig;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanQRBanColombia;
import res.AppStrings;
import task.AbstractHttpTask;

import retrofit2.Call;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public class DownloadQrTask extends AbstractHttpTask {
    /**
     * Driver identifier passed straight to the endpoint method.
     */
    private String driverId;
    private Context context;

    public DownloadQrTask(Context ioContext, String ioDriverId,
                          AppConstants.ActivityType iotipoActividad,
                          int inCodRespuesta) {
        super(ioContext, "Descargando QRBanColombia ...", iotipoActividad, inCodRespuesta, false);
        this.context = ioContext;
        this.driverId = ioDriverId;
    }

    protected void downloadQr() {
        try {
            final String lsURLServer = ServerConfig.getBaseUrl(context);
            final OkHttpClient loHttpClient = new OkHttpClient.Builder().
                    readTimeout(60, TimeUnit.SECONDS).
                    connectTimeout(60, TimeUnit.SECONDS).build();

            // The id is serialized through BeanMapper, so a string is logged in its JSON form.
            Log.i(getClass().getSimpleName(), "idConductor: " + BeanMapper.toJson(this.driverId));

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                .baseUrl(lsURLServer)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(loHttpClient)
                .build();

            STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);
            Call<BeanQRBanColombia> loCall = loAppEndPointsService.downloadQRBanColombia(this.driverId);

            // request() builds the HTTP request so its URL can be logged; the call is only sent by
            // execute below.
            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + loCall.request().url().toString());

            /* LLAMADA SINCRONA AL WS */
            final retrofit2.Response<BeanQRBanColombia> loResponse = loCall.execute();
            // Any code other than 200 records "Error code:" plus the number; a body that is null
            // on 200 is still stored, and onResult then skips it.
            if (loResponse.code() == 200) {

                setHttpResponseObject(loResponse.body());
            } else {
                Log.e("Retrofit", "error code " + loResponse.code() + " - " + loResponse.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + loResponse.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions, including failures while reading errorBody, become an error message
            // carrying the exception text.
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }

    @Override
    public void runInBackground() {
        downloadQr();
    }

    @Override
    public void onResult() {
        // A missing result leaves the error message from downloadQr unchanged.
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
