/*
 * Checks a corporate activation code with the main server and stores the returned
 * BeanClienteUsuario. runInBackground calls callService, which sends the code through
 * validarCorporativo with 60-second timeouts. A 200 stores the result id, message and body in the
 * AbstractHttpTask base. Any other status stores "Error code:" plus the status, and exceptions
 * store "Error :" plus the exception message. checkConnection stores a no-connection message when
 * the device is offline; onResult does nothing.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import task.AbstractHttpTask;
import app.taxi.ServerConfig;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanClienteUsuario;
import res.AppStrings;
import app.util.AppConstants.ActivityType;
import app.util.AppConstants.ResultCode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ValidateCorporateTask extends AbstractHttpTask {

	private Context context;	
	/**
	 * Passed to the service as given; null or empty values are not checked here.
	 */
	private String activationCode;

	public ValidateCorporateTask(Context context, String activationCode, ActivityType activityType, int requestCode) {
		super(context, "Verificando ...", activityType, requestCode);

		this.context = context;
		this.activationCode = activationCode;
	}

	protected void callService(){

		try {
			String URL = ServerConfig.getBaseUrl(context);
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.readTimeout(60, TimeUnit.SECONDS);
			builder.connectTimeout(60, TimeUnit.SECONDS);
			OkHttpClient okHttpClient = builder.build();

			// This URL is joined only for the log; the request uses the path declared on
			// validarCorporativo.
			Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + URL  +"api/usuario/wmValidarCorporativo");
			Log.i(getClass().getSimpleName(), "isCodigoActivacion: " + activationCode);

			Retrofit retrofit = new Retrofit.Builder().baseUrl(URL).
					addConverterFactory(GsonConverterFactory.create()).
					client(okHttpClient).
					build();

			STLogicRetrofit  service = retrofit.create(STLogicRetrofit.class);

			// getting response from request
			Call call = service.validarCorporativo(this.activationCode);
			Response<BeanClienteUsuario> response = call.execute();

			if (response.code() == 200) {
				Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
				// The id and message are stored before the body. A null body throws here and the
				// catch replaces the outcome with the exception text.
				setHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
				setHttpResponseObject(response.body());
			} else {
				Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
				// For example, a 404 reply stores "Error code:404".
				setResultMessage(ResultCode.ERROR_MSG,"Error code:"+response.code());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception without a message yields "Error :null".
			setResultMessage(ResultCode.ERROR_MSG,"Error :"+e.getMessage());

		}
	}

	@Override
	public void runInBackground() {
		callService();
	}

	@Override
	public boolean checkConnection() {

		if (!NetworkUtils.isConnected(context)) {
			setResultMessage(ResultCode.ERROR_MSG, context.getString(AppStrings.no_connection));
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onResult() {
	}

}
