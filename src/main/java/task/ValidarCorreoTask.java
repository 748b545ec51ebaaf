package task;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.taxi.ServerConfig;
import app.util.AppConstants;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;
import res.AppStrings;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import task.AbstractHttpTask;

/**
 * Checks the email the client typed (wmValidarEmail); values.flujo of the reply tells the screen how to go on.
 */
public class ValidarCorreoTask extends AbstractHttpTask {

    private Context context;
    private BeanClienteUsuario clienteUsuario;

    public ValidarCorreoTask(Context context, BeanClienteUsuario clienteUsuario, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Validando correo ...", activityType, requestCode);
        this.context = context;
        this.clienteUsuario = clienteUsuario;
    }

    protected void validarCorreo() {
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

            Call<BeanClienteUsuario> call = retrofit.create(STLogicRetrofit.class).validarEmail(clienteUsuario);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url());
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(clienteUsuario));

            Response<BeanClienteUsuario> response = call.execute();
            if (response.code() == 200) {
                Log.i(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
                // The server's own result id and text become the status.
                if (response.body() != null) {
                    setHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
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
        validarCorreo();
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
