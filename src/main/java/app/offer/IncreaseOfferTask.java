/*
 * Sends a request to raise an offer through a blocking Retrofit call and stores the server's
 * BeanGeneric reply, or a fallback bean built from an exception, as the response object. onResult
 * maps the stored bean's result code and text to setResultMessage. checkConnection shows a toast
 * and returns false when there is no network.
 */
package app.offer;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;

import app.util.AppConstants;

import res.AppStrings;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.AppContext;

import retrofit2.converter.gson.GsonConverterFactory;

import network.NetworkUtils;

import ui.ToastUtils;

import task.AbstractHttpTask;

public class IncreaseOfferTask extends AbstractHttpTask {
    /**
     * Sent to the server unchanged as the request body.
     */
    private BeanOfertaAumentar increaseRequest;

    public IncreaseOfferTask(Context context, BeanOfertaAumentar request, AppConstants.ActivityType caller, int id) {
        super(context, "Emparejando", caller, id, false);

        increaseRequest = request;
    }

    @Override
    public void runInBackground() {
        try {
            String baseUrl = ServerConfig.getBaseUrl(AppContext.getContext());

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            // The base URL comes from ServerConfig, as in AcceptOfferTask.
            Response<BeanGeneric> response = service.ofertaAumentar(increaseRequest).execute();
            // Check response
            if (!response.isSuccessful()) {
                // A non-2xx status, e.g. 500, gives "Error HTTP: el servidor respondio 500" as
                // ERROR_MSG.
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: " + "el servidor respondio " + response.code());
                return;
            }

            Log.i(getClass().getSimpleName(), "HttpOfertaAumentar.code:[ " + response.code() + "]");
            // Only 200 goes on; 201 or 204 are reported as HTTP errors too.
            if (response.code() != 200) {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                return;
            }
            BeanGeneric bean = response.body();
            // check result
            if (bean.getResultado() == null) {
                // Filled in so onResult always has message text.
                bean.setResultado("Ocurrio un error");
            }

            setHttpResponseObject(bean);
        } catch (Exception e) {
            // Unlike AcceptOfferTask, the fallback bean is stored with setHttpResponseObject like
            // a server reply, so onResult reads it.
            BeanGeneric preBean = new BeanGeneric();

            // No exception message gives ERROR_NOMSG with the generic text; otherwise ERROR_MSG
            // with that message.
            if (e.getMessage() == null) {
                preBean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                preBean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
            } else {
                preBean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                preBean.setResultado(e.getMessage().toString());
            }

            // Every exception is reported through the fallback bean built above.
            setHttpResponseObject(preBean);
        }
    }

    @Override
    public void onResult() {
        if (getResult() != null) {
            BeanGeneric response = (BeanGeneric) getResult();
            // fromCode turns the numeric idResultado, from the server or the fallback, into the
            // result code.
            setResultMessage(AppConstants.ResultCode.fromCode(response.getIdResultado()), response.getResultado());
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
