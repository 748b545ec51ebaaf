/*
 * Sends a destination change for an ongoing request to the server. runInBackground posts the
 * request bean, logs the built URL, and stores the 200 body as the task's result, or records an
 * error message for other codes and exceptions. onResult marks a present result with code 2 and an
 * empty message, and checkConnection reports an offline device.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;
import app.taxi.ServerConfig;
import network.NetworkUtils;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import res.AppStrings;
import task.AbstractHttpTask;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UpdateDestinationTask extends AbstractHttpTask {
    private Context context;
    private BeanActualizarDestinoResquest request;

    public UpdateDestinationTask(Context ioContext, BeanActualizarDestinoResquest request,
                                 AppConstants.ActivityType ioTipoActividad,
                                 int ioCodRespuesta, boolean showDialog) {
        // The progress text is fixed, and showDialog is passed through to the parent.
        super(ioContext, "Actualizando destino",
                ioTipoActividad, ioCodRespuesta, showDialog);
        this.context = ioContext;
        this.request = request;
    }

    /**
     * No custom OkHttpClient is set, so OkHttp's default timeouts apply to this call.
     */
    protected void updateDestination() {
        try {
            final String lsURLServer = ServerConfig.getBaseUrl(context);

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                    .baseUrl(lsURLServer)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);
            Call<BeanActualizarDestinoResponse> loCall = loAppEndPointsService.actualizarDestino(request);

            // request() only builds the HTTP request for logging; nothing is sent until execute.
            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + loCall.request().url().toString());

            /* LLAMADA SINCRONA AL WS */
            final retrofit2.Response<BeanActualizarDestinoResponse> loResponse = loCall.execute();
            if (loResponse.code() == 200) {

                setHttpResponseObject(loResponse.body());
            } else {
                Log.e("Retrofit", "error code " + loResponse.code());
                // Non-200 replies store no body, so onResult leaves this error message.
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + loResponse.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Every exception shows the same fixed message, and the exception text is only
            // printed.
            setResultMessage(AppConstants.ResultCode.ERROR_MSG,
                    "Lo sentimos, no se pudo actualizar su destino");
        }
    }

    @Override
    public void runInBackground() {
        updateDestination();
    }

    @Override
    public void onResult() {
        // When no body was stored, the message set in updateDestination is kept.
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
