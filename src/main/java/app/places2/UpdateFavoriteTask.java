/*
 * Sends an edited favorite to the server through updateFavorito and reports the server's
 * BeanGeneric reply. A 200 reply stores the body. Other statuses set an error message. Exceptions
 * become a local BeanGeneric holding a result code and text, which onResult then reads exactly
 * like a server reply.
 */
package app.places2;

import android.content.Context;
import android.util.Log;

import task.AbstractHttpTask;
import app.util.AppConstants;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import app.taxi.ServerConfig;
import ui.ToastUtils;
import res.AppStrings;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.retrofit.IServicePlace;

import retrofit2.Response;
import retrofit2.Retrofit;

public class UpdateFavoriteTask extends AbstractHttpTask {

	private Context context;
	private BeanFavorito favorite;

	public UpdateFavoriteTask(Context context, BeanFavorito favorite, AppConstants.ActivityType activityResponse, int statusTask) {
		// The final true makes the task show its loading dialog.
		super(context, context.getString(AppStrings.PROCESSING), activityResponse, statusTask, true);
		this.context = context;
		this.favorite = favorite;
	}

	@Override
	public void runInBackground() {
		BeanGeneric result = new BeanGeneric();
		try {
			// Appending '/' satisfies Retrofit's rule that a base URL ends with a slash.
			String urlWS = ServerConfig.getBaseUrl(this.context) + "/";
			Log.i(getClass().getSimpleName(), "URL:[" + urlWS + "api/favorito/updateFavorito]");
			Log.i(getClass().getSimpleName(), BeanMapper.toJson(this.favorite, true));

			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(urlWS)
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			IServicePlace service = retrofit.create(IServicePlace.class);
			Response response = service.updateFavorito(this.favorite).execute();

			// A 2xx status other than 200 falls into the inner else branch and is reported with
			// its code.
			if (response.isSuccessful()) {
				if (response.code() == 200) {
					Log.i(getClass().getSimpleName(), BeanMapper.toJson(response.body()));
					setHttpResponseObject(response.body());
				} else {
					setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
				}

			} else {
				setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
			}
		} catch (Exception e) {
			// A null exception message falls back to the generic string resource with ERROR_NOMSG.
			if (e.getMessage() == null) {
				result.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
				result.setResultado(context.getString(AppStrings.GENERIC_ERROR));
			} else {
				result.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
				result.setResultado(e.getMessage());
			}
			setHttpResponseObject(result);
		}
	}

	@Override
	public void onResult() {
		if (getResult() != null) {
			// The server's or fallback result code picks the ResultCode, and its text becomes the
			// message.
			BeanGeneric result = (BeanGeneric) getResult();
			setResultMessage(AppConstants.ResultCode.fromCode(result.getIdResultado()), result.getResultado());
		}
	}

	@Override
	public boolean checkConnection() {
		if (!NetworkUtils.isConnected(this.context)) {
			// When offline only a toast appears, and no result message is set.
			ToastUtils.show(this.context, this.context.getString(AppStrings.no_connection));
			return false;
		}
		return true;
	}
}
