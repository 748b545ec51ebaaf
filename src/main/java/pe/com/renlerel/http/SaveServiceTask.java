/*
 * Saves a BeanServicioDet on the main server and turns the reply into a result code.
 * runInBackground calls callService, which posts the service with 60-second timeouts and, on 200,
 * stores only the body. onResult, when getResult is non-null, casts that result to BeanGeneric and
 * sets the result code and message from its id and text. A 401 stores a fixed session-error text
 * with ERROR_NOMSG. Other statuses store the HTTP reason phrase, and exceptions store the
 * no-connection text.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import res.AppStrings;
import app.util.AppConstants.ActivityType;
import app.util.AppConstants.ResultCode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SaveServiceTask extends AbstractHttpTask {

	private boolean cancelled = false;
	private Context context;
	private BeanServicioDet service;

	/**
	 * The parameter named user is the service detail to save, and it is kept in the service field.
	 */
	public SaveServiceTask(Context context, BeanServicioDet user, ActivityType activityType, int requestCode) {
		// Unlike the four-argument tasks, this passes true as the base class's extra flag.
		super(context, context.getString(AppStrings.loading_message), activityType, requestCode, true);
		this.context = context;
		this.service = user;
	}

	protected void callService() {
		try {
			String URL = ServerConfig.getBaseUrl(context);
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.readTimeout(60, TimeUnit.SECONDS);
			builder.connectTimeout(60, TimeUnit.SECONDS);

			OkHttpClient okHttpClient = builder.build();

			Retrofit retrofit = new Retrofit.Builder().baseUrl(URL).
					addConverterFactory(GsonConverterFactory.create()).
					client(okHttpClient).
					build();

			STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

			// getting response from request
			Call call = service.wmGuardarServicio_EX2(this.service);

			Log.i(getClass().getSimpleName(), "URL: " + call.request().url().toString());
			Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(this.service));

			// The Response is raw, so its body is untyped here. onResult later expects that body
			// to be a BeanGeneric.
			Response response = call.execute();

			if (response.code() == 200) {
				// No id or message is set at this point. onResult derives both from this same
				// body.
				setHttpResponseObject(response.body());
			} else if (response.code() == 401) {
				Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
				setResultMessage(ResultCode.ERROR_NOMSG, "Error INICIO DE SESION:");
			} else {
				Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
				setResultMessage(ResultCode.ERROR_MSG, "Error code:" + response.message());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Every exception, including a JSON parse failure, is reported to the user as a lack
			// of connection.
			setResultMessage(ResultCode.ERROR_MSG, context.getString(AppStrings.no_connection));
		}
	}

	@Override
	public void runInBackground() {
		callService();
	}

	@Override
	public void onResult() {
		if (getResult() != null) {
			Log.i(getClass().getSimpleName(), "XXXgetResult()");
			// The cast throws ClassCastException if the stored result is anything other than a
			// BeanGeneric.
			BeanGeneric beanServicio = (BeanGeneric) getResult();
			// ResultCode.fromCode maps the server's numeric id onto a result code, and the
			// server's text becomes the message.
			setResultMessage(ResultCode.fromCode(beanServicio.getIdResultado()), beanServicio.getResultado());
		}
	}

	@Override
	public boolean checkConnection() {

		if (!NetworkUtils.isConnected(context)) {
			Log.i(getClass().getSimpleName(), "XXX!fnVerSignal");
			setResultMessage(ResultCode.ERROR_MSG,
					context.getString(AppStrings.no_connection));
			return false;
		} else {
			return true;
		}
	}

}
