/*
 * registrarPromocion runs from runInBackground: it logs the URL and the JSON body, sends the
 * request through serverApi and maps the HTTP code to a result code and response object. A 200
 * gives OK_NOMSG with the raw body string as the response object. Any other code except 400 gives
 * ERROR_MSG carrying the code and sets no response object. Any exception thrown along the way
 * gives ERROR_MSG with the exception's message instead.
 */
package ai;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;

import app.taxi.ServerConfig;
import app.util.AppConstants;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.selnelia.bean.BeanMapper;
import retrofit2.Call;
import retrofit2.Response;
import task.AbstractHttpTask;

/**
 * Registers a promotion code for the client (wmRegistrarPromocion). A 400 reply gives ERROR_NOMSG
 * with the server's BeanServerError as the response object.
 */
public class SendPromocionTask extends AbstractHttpTask {

    private BeanPromocionSend promocion;

    public SendPromocionTask(Context context, BeanPromocionSend promocion, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Registrando promocion ...", activityType, requestCode);
        this.promocion = promocion;
    }

    protected void registrarPromocion() {
        try {
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + ServerConfig.getBaseUrl(context) + "api/promocion/wmRegistrarPromocion");
            Log.i(getClass().getSimpleName(), "BeanPromocionSend: " + BeanMapper.toJson(promocion));

            Call<String> call = serverApi().subRegistrarPromocion(promocion);
            // Retrofit's execute is synchronous and blocks until the reply arrives, which is why
            // this runs in the background step.
            Response<String> response = call.execute();

            switch (response.code()) {
                case HttpURLConnection.HTTP_OK:
                    Log.i(getClass().getSimpleName(), "Json Response 200 = " + response.body());
                    setResultMessage(AppConstants.ResultCode.OK_NOMSG, "");
                    setHttpResponseObject(response.body());
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    // An error body can be read only once, so it is kept in jsonError for both the
                    // log line and the parse below.
                    String jsonError = response.errorBody().string();
                    Log.i(getClass().getSimpleName(), "Json Response 400 = " + jsonError);
                    setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "");
                    setHttpResponseObject(BeanMapper.fromJson(jsonError, BeanServerError.class));
                    break;
                default:
                    // The error body is read only for the log; the result message carries just the
                    // status code.
                    Log.e(getClass().getSimpleName(), "error code " + response.code() + " - " + response.errorBody().string());
                    setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void runInBackground() {
        registrarPromocion();
    }
}
