/*
 * Sends a driver rating to wmCalificarConductor through Retrofit and turns the outcome into a
 * BeanServicio, whose result code and text onResult passes to setResultMessage. On an exception,
 * runInBackground stores a locally built BeanServicio instead of the server's, so onResult reads
 * both cases the same way. A failing HTTP status is reported directly as ERROR_MSG instead.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;
import app.util.AppConstants;
import retrofit2.converter.gson.GsonConverterFactory;
import task.AbstractHttpTask;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanServicioCalif;
import res.AppStrings;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import ui.ToastUtils;

public class CalificarConductorTask extends AbstractHttpTask {


    private Context context;
    private BeanServicioCalif calificacion;

    public CalificarConductorTask(Context context, BeanServicioCalif calificacion, AppConstants.ActivityType type, int slowDownToShowDialog) {
        super(context, context.getString(AppStrings.RATING_PROGRESS), type, slowDownToShowDialog);
        this.context = context;
        this.calificacion = calificacion;
    }


    @Override
    public void runInBackground() {
        Retrofit retrofit;
        BeanServicio beanServicio = new BeanServicio();

        try {
            // Retrofit requires a base URL that ends in a slash, so one is appended to the
            // configured server address before the relative path is resolved.
            String servidor = ServerConfig.getBaseUrl(this.context) + "/";

            retrofit = new Retrofit.Builder().
                    baseUrl(servidor).
                    addConverterFactory(GsonConverterFactory.create()).
                    build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanServicio> callCalificacion = service.getCalificarConductor(calificacion);

            Log.i(getClass().getSimpleName(), "URL:[" + servidor + "api/service/wmCalificarConductor]");
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(calificacion));

            Response<BeanServicio> response = callCalificacion.execute();

            if (response.isSuccessful()) {

                // isSuccessful accepts any 2xx code, but only 200 stores the body. A 204, for
                // example, yields the message "Error HTTP: el servidor respondio 204".
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                }

            } else {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {

            // A null exception message selects ERROR_NOMSG with the generic error string.
            // Otherwise ERROR_MSG carries the exception's text.
            if (e.getMessage() == null) {
                beanServicio.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                beanServicio.setResultado(context.getString(AppStrings.GENERIC_ERROR));

            } else {
                beanServicio.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                beanServicio.setResultado(e.getMessage().toString());
            }

            setHttpResponseObject(beanServicio);
            return;
        }
    }

    @Override
    public void onResult() {
        // A null result leaves the result message unset. A non-null result is cast to
        // BeanServicio, which is the type both paths in runInBackground store.
        if (getResult() != null) {
            BeanServicio beanServicio = (BeanServicio) getResult();
            setResultMessage(AppConstants.ResultCode.fromCode(beanServicio.getIdResultado()), beanServicio.getResultado());
        }
    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(context, context.getString(AppStrings.no_connection));
            return false;
        }

        return true;
    }
}
