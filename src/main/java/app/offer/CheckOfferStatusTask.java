/*
 * Asks the server for an offer's status by request id in the background and passes a non-null
 * reply to an OfferStatusCallback. fetchOfferStatus returns the body only for a 200 or 201 reply,
 * and null with no network, other codes or any exception. onPostExecute casts its argument and
 * notifyResult calls the listener only for a non-null bean, so failures leave just log lines.
 */
package app.offer;

import android.util.Log;

import app.taxi.ServerConfig;

import callback.OfferStatusCallback;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.http.STLogicRetrofit;

import app.state.AsyncTask;

import retrofit2.converter.gson.GsonConverterFactory;

import network.NetworkUtils;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.AppContext;

public class CheckOfferStatusTask extends AsyncTask {
    private String requestId;
    private OfferStatusCallback listener;

    public CheckOfferStatusTask(OfferStatusCallback listener, String requestId) {
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Whatever fetchOfferStatus gives, including null, is returned as is.
        return fetchOfferStatus();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((BeanOfertaConsultarResponse) result);
    }


    protected BeanOfertaConsultarResponse fetchOfferStatus(Void... args) {
        try {
            // With no network the call is skipped and null is returned without a log line.
            if (NetworkUtils.isConnected(AppContext.getContext())) {
                String baseUrl = ServerConfig.getBaseUrl(AppContext.getContext());

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

                // Blocking call; the request id is the only input.
                Response<BeanOfertaConsultarResponse> response = service.ofertaVerifica(requestId).execute();
                if (response.isSuccessful()) {
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
                    // A successful reply with another code, e.g. 204, is logged and ends as null.
                    if (response.code() == 200 || response.code() == 201) {
                        BeanOfertaConsultarResponse bean = response.body();
                        // The body can still be null here, in which case notifyResult does
                        // nothing.
                        Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.response:[" + BeanMapper.toJson(bean) + "]");
                        // return received
                        return bean;
                    } else {
                        Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.ErrorCode:[ " + response.code() + "]");
                    }
                } else {
                    Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.Error");
                    Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
                }
            }
        } catch (Exception e) {
            Log.e("Retrofit", "error exception" + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    protected void notifyResult(BeanOfertaConsultarResponse bean) {
        if (bean != null) {
            // The listener is called only on success, so it never sees a null bean.
            listener.onResult(bean);
        }
    }
}
