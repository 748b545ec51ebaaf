package ai;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import app.taxi.ServerConfig;
import app.util.AppConstants;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;
import res.AppStrings;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import task.AbstractHttpTask;

/**
 * Registers a promotion code for the client (wmRegistrarPromocion). A 400 reply gives ERROR_NOMSG
 * with the server's BeanServerError as the response object.
 */
public class SendPromocionTask extends AbstractHttpTask {

    private Context context;
    private BeanPromocionSend promocion;

    public SendPromocionTask(Context context, BeanPromocionSend promocion, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Registrando promocion ...", activityType, requestCode);
        this.context = context;
        this.promocion = promocion;
    }

    protected void registrarPromocion() {
        try {
            String url = ServerConfig.getBaseUrl(context);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/promocion/wmRegistrarPromocion");
            Log.i(getClass().getSimpleName(), "BeanPromocionSend: " + BeanMapper.toJson(promocion));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            Call<String> call = retrofit.create(STLogicRetrofit.class).subRegistrarPromocion(promocion);
            Response<String> response = call.execute();

            switch (response.code()) {
                case HttpURLConnection.HTTP_OK:
                    Log.i(getClass().getSimpleName(), "Json Response 200 = " + response.body());
                    setResultMessage(AppConstants.ResultCode.OK_NOMSG, "");
                    setHttpResponseObject(response.body());
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    String jsonError = response.errorBody().string();
                    Log.i(getClass().getSimpleName(), "Json Response 400 = " + jsonError);
                    setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "");
                    setHttpResponseObject(BeanMapper.fromJson(jsonError, BeanServerError.class));
                    break;
                default:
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

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(context)) {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.no_connection));
            return false;
        }
        return true;
    }
}
