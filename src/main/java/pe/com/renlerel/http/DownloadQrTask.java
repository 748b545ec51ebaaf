package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.util.AppConstants;
import config.ServerConfig;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import res.AppStrings;
import task.AbstractHttpTask;

import retrofit2.Call;
import retrofit2.Retrofit;

import yf.z_2;

/**
 * Downloads the QR content for one driver id as a String. The body of a 200 response becomes the
 * response object.
 */
public class DownloadQrTask extends AbstractHttpTask {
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
            final z_2 loHttpClient = new z_2.a_2().
                    G(60, TimeUnit.SECONDS).
                    b(60, TimeUnit.SECONDS).a();

            Log.i(getClass().getSimpleName(), "idConductor: " + BeanMapper.toJson(this.driverId));

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                .baseUrl(lsURLServer)
                .addConverterFactory(eh.a_2.a())
                .client(loHttpClient)
                .build();

            STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);
            // driverId goes into the request exactly as given.
            Call<String> loCall = loAppEndPointsService.downloadQRBanColombia(this.driverId);

            // The URL is read from the built request before it runs, so it is logged even if the
            // call then fails.
            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + loCall.request().j().toString());

            /* LLAMADA SINCRONA AL WS */
            final retrofit2.Response<String> loResponse = loCall.execute();
            // Only 200 counts as success. Other codes log the error body and set ERROR_MSG with
            // the code.
            if (loResponse.code() == 200) {

                setHttpResponseObject(loResponse.body());
            } else {
                Log.e("Retrofit", "error code " + loResponse.code() + " - " + loResponse.errorBody().string());
                setResultStatus(AppConstants.ResultCode.ERROR_MSG, "Error code:" + loResponse.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception text goes into the status. A null message is concatenated as "Error
            // :null".
            setResultStatus(AppConstants.ResultCode.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }

    @Override
    public void executeRequest() {
        downloadQr();
    }

    @Override
    public void onRequestFinished() {
        // Code 2 with an empty message is set only when a body was stored.
        if (this.getHttpResponseObject() != null) {
            this.setResultStatus(AppConstants.ResultCode.fromCode(2), "");
        }
    }

    @Override
    public boolean canExecute() {
        if (!NetworkUtils.isConnected(this.context)) {
            this.setResultStatus(AppConstants.ResultCode.ERROR_MSG,
                    this.context.getString(AppStrings.msgNoConnection));
            return false;
        }
        return true;
    }
}
