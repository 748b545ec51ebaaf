package tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.taxi.ServerConfig;
import app.util.AppConstants;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;
import res.AppStrings;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import task.AbstractHttpTask;

/**
 * Lists the services of the client that are in progress (wmObtenerServicios).
 */
public class LoadServiciosTask extends AbstractHttpTask {

    private Context context;
    private String idCliente;

    public LoadServiciosTask(Context context, String idCliente, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Obteniendo servicios ...", activityType, requestCode);
        this.context = context;
        this.idCliente = idCliente;
    }

    protected void obtenerServicios() {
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

            Call<ArrayList<BeanServicioEnCurso>> call = retrofit.create(STLogicRetrofit.class).obtenerServicios(idCliente);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url());

            Response<ArrayList<BeanServicioEnCurso>> response = call.execute();
            if (response.code() == 200) {
                Log.i(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
                // A 200 without a body gives ERROR_NOMSG.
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
        obtenerServicios();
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
