/*
 * Accepts one offer detail on the server through a blocking Retrofit call and turns the reply or
 * any failure into a result message for AbstractHttpTask. runInBackground builds the client from
 * the ServerConfig base URL, sends a BeanOferta carrying the detail id, and stores a usable body
 * with setHttpResponseObject. onResult maps that stored body's result code and text to
 * setResultMessage. checkConnection shows a toast and returns false when there is no network.
 */
package app.offer;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;

import app.util.AppConstants;

import res.AppStrings;

import pe.com.renlerel.bean.oferta.BeanOferta;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.AppContext;

import retrofit2.converter.gson.GsonConverterFactory;

import network.NetworkUtils;

import ui.ToastUtils;

import task.AbstractHttpTask;

public class AcceptOfferTask extends AbstractHttpTask {
    /**
     * Sent as idOfertaDetalle, the only field set on the request.
     */
    private int offerDetailId;

    public AcceptOfferTask(Context context, int offerId, AppConstants.ActivityType caller, int notificationId) {
        super(context, "Emparejando", caller, notificationId);
        offerDetailId = offerId;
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

            BeanOferta req = new BeanOferta();
            req.setIdOfertaDetalle(offerDetailId);

            // execute() blocks until the server answers, which is why this runs in
            // runInBackground.
            Response<BeanOfertaAceptaResponse> response = service.ofertaAcepta(req).execute();
            // Check response
            if (!response.isSuccessful()) {
                // Any non-2xx status stops here, e.g. 404 gives "Error HTTP: el servidor respondio
                // 404".
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: " + "el servidor respondio " + response.code());
                return;
            }

            Log.i(getClass().getSimpleName(), "HttpOfertaAceptar.code:[ " + response.code() + "]");
            // Other 2xx codes such as 201 or 204 also count as errors; only 200 goes on.
            if (!(response.code() == 200)) {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                return;
            }
            BeanOfertaAceptaResponse preBean = response.body();
            if (preBean != null) {
                preBean.setDefaults();
            } else {
                // An empty body is reported as ERROR_NOMSG with the generic error text.
                setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, context.getString(AppStrings.GENERIC_ERROR));
                return;
            }
            // check result

            if (preBean.getResultado() == null) {
                // A missing result text is filled in so onResult always has a message to show.
                preBean.setResultado("Ocurrio un error");
            }
            // get bean
            BeanOfertaAceptaResponse bean = (BeanOfertaAceptaResponse) preBean;
            // set application defaults
            bean.setDefaults();
            // return OK
            setHttpResponseObject(bean);
        } catch (Exception e) {
            // This bean only carries the code and text; it is not stored as the response object.
            BeanOfertaAceptaResponse preBean = new BeanOfertaAceptaResponse();

            // No exception message gives ERROR_NOMSG plus the generic text; otherwise ERROR_MSG
            // plus the exception's own message.
            if (e.getMessage() == null) {
                preBean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                preBean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
            } else {
                preBean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                preBean.setResultado(e.getMessage().toString());
            }

            // The exception is reported with the code and message built above.
            setResultMessage(AppConstants.ResultCode.fromCode(preBean.getIdResultado()), preBean.getResultado());
        }
    }

    @Override
    public void onResult() {
        if (getResult() != null) {
            BeanOfertaAceptaResponse response = (BeanOfertaAceptaResponse) getResult();
            // The server's idResultado chooses the result code, and the result text becomes the
            // message.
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
