/*
 * Background HTTP task that asks the server for a place's coordinates through Retrofit and stores
 * the parsed body as its response object. checkConnection stops the task early when offline.
 * runInBackground makes a blocking call, and onResult turns a stored result into a result message.
 * A reply other than 200, or any exception, sets an error message instead of a response object.
 */
package app.places2;

import android.content.Context;
import android.util.Log;

import task.AbstractHttpTask;
import app.util.AppConstants;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import app.taxi.ServerConfig;
import res.AppStrings;

import java.util.HashMap;

import pe.com.renlerel.retrofit.IServicePlace;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CoordinatesTask extends AbstractHttpTask {

	private Context context;
	/**
	 * Forwarded unchanged to getPlaceLatLng as the request parameters.
	 */
	private HashMap params;

	public CoordinatesTask(Context context, HashMap params, AppConstants.ActivityType activityResponse, int statusTask, boolean showLoadingDialog) {
		super(context, "Obteniendo coordenadas", activityResponse, statusTask, showLoadingDialog);
		this.context = context;

		this.params = params;
	}

	protected void requestCoordinates() {
		try {
			// Retrofit rejects a base URL that does not end in '/'. Such a rejection is thrown
			// from build() and lands in the catch block below.
			String urlWS = ServerConfig.getBaseUrl(context);

			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(urlWS)
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			IServicePlace service = retrofit.create(IServicePlace.class);
			Call call = service.getPlaceLatLng(params);
			Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());
			// execute() blocks until the reply arrives, which is why it runs from runInBackground.
			Response response = call.execute();
			// Only 200 counts as success, so any other 2xx reply is also reported as an error
			// code.
			if (response.code() == 200) {
				setHttpResponseObject(response.body());
			} else {
				Log.e("Retrofit", "error code " + response.code());
				setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
			}
		} catch (Exception e) {
			e.printStackTrace();
			setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Lo sentimos, no se pudo obtener direccion");
		}
	}

	@Override
	public void runInBackground() {
		requestCoordinates();
	}

	@Override
	public void onResult() {
		// Any non-null result is reported with code 2 and an empty message.
		if (getResult() != null) {
			setResultMessage(AppConstants.ResultCode.fromCode(2), "");
		}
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
