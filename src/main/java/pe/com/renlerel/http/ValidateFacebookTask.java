/*
 * Validates a social-login user by email with the main server and stores the returned
 * BeanClienteUsuario. runInBackground calls callService, which posts the user through
 * valodarAccesoEmailApiFB with 60-second timeouts. On 200 it logs the result fields, then stores
 * the result id, message and body in the AbstractHttpTask base. Other statuses store "Error code:"
 * plus the status, and exceptions store "Error :" plus the exception message. checkConnection
 * stores a no-connection message when the device is offline, and onResult adds nothing.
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

public class ValidateFacebookTask extends AbstractHttpTask {

	private Context context;
	private BeanClienteUsuario user;

	public ValidateFacebookTask(Context context, BeanClienteUsuario user, ActivityType activityType, int requestCode) {
		super(context, "Verificando ...", activityType, requestCode);
		this.context = context;
		this.user = user;
	}

	protected void callService() {

		try {
			String URL = ServerConfig.getBaseUrl(context);
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.readTimeout(60, TimeUnit.SECONDS);
			builder.connectTimeout(60, TimeUnit.SECONDS);
			OkHttpClient okHttpClient = builder.build();

			// This path is joined only for the log; the request uses the one declared on the
			// service method.
			Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + URL  + "api/usuario/wmValidarAccesoEmailApiFB");
			// Logs only whether the user exists, not its contents.
			Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + (this.user != null ? "present" : "null"));

			Retrofit retrofit = new Retrofit.Builder().baseUrl(URL).
					addConverterFactory(GsonConverterFactory.create()).
					client(okHttpClient).
					build();

			STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

			//getting response from request
			Call call = service.valodarAccesoEmailApiFB(this.user);
			Response<BeanClienteUsuario> response = call.execute();

			if (response.code() == 200) {
				// These log lines read the body before anything is stored. A null body throws at
				// the first one, and the catch records the exception text.
				Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " + ((BeanClienteUsuario) response.body()).getIdResultado());
                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " + ((BeanClienteUsuario) response.body()).getResultado());
				Log.i(getClass().getSimpleName(), "HttpValidarAccesoEmailApiFB:Response : " + BeanMapper.toJson(response.body()));

				// The id and message go in first, then the body that callers read as the response
				// object.
				setHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
				setHttpResponseObject(response.body());

			} else {

				Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
				// For example, a 401 reply stores "Error code:401" with ERROR_MSG.
				setResultMessage(ResultCode.ERROR_MSG, "Error code:"+response.code());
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
