package ai;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.taxi.ServerConfig;
import app.util.AppConstants;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;
import res.AppStrings;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import task.AbstractHttpTask;

/**
 * Fetches the promotions of the client (wmObtenerPromocionCliente). The list of a 200 reply becomes
 * the response object.
 */
public class GetPromocionesTask extends AbstractHttpTask {

    private Context context;
    private int idCliente;

    public GetPromocionesTask(Context context, int idCliente, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Obteniendo promociones ...", activityType, requestCode);
        this.context = context;
        this.idCliente = idCliente;
    }

    protected void obtenerPromociones() {
        try {
            String url = ServerConfig.getBaseUrl(context);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            Call<ArrayList<BeanPromocion>> call = retrofit.create(STLogicRetrofit.class).getPromocionCliente(idCliente);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url());

            Response<ArrayList<BeanPromocion>> response = call.execute();
            // A 200 without a list gives ERROR_NOMSG; other codes give ERROR_MSG with the code.
            if (response.code() == 200) {
                Log.i(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
                if (response.body() != null) {
                    setResultMessage(AppConstants.ResultCode.OK_NOMSG, "");
                } else {
                    setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "");
                }
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void runInBackground() {
        obtenerPromociones();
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
