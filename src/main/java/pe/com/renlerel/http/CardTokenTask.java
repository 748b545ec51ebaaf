/*
 * Sends card data to a token endpoint on a background thread and passes the decoded reply to a
 * callback. The caller builds the task with a context, a callback and a card. doInBackground runs
 * requestCardToken, and its return value reaches onPostExecute, which casts it and forwards it
 * through notifyCallback. Every failure path yields null: an unsuccessful status, a success code
 * other than 200 or 201, and any exception. The callback therefore receives either the response
 * body or null and has to handle both.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.taxi.AppSettings;
import pe.com.renlerel.bean.culqui.BeanCulquiCard;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.state.AsyncTask;

public class CardTokenTask extends AsyncTask {

    private Context context;
    private CardTokenCallback callback;
    private BeanCulquiCard card;

    /**
     * Read once per instance from the default properties through the application context, not the
     * constructor's context. Retrofit's baseUrl rejects a null value, a malformed URL or a path
     * without a trailing slash by throwing. That exception lands in requestCardToken's catch and
     * produces a null result.
     */
    public String baseUrl = app.util.TextUtils2.loadDefaultProperties(app.AppContext.getContext()).getProperty("URL_CULQI");

    public CardTokenTask(Context context, CardTokenCallback callback, BeanCulquiCard card) {
        this.context = context;
        this.card = card;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.requestCardToken();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground only returns requestCardToken's value, which is a
        // BeanCulquiCard or null.
        notifyCallback((BeanCulquiCard) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected BeanCulquiCard requestCardToken(Void... req) {

        try {

            Log.v("XXX", "BeanCulquiCard");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            // The key from app settings becomes a bearer credential, so the header reads "Bearer "
            // followed by the key.
            String lsTokenAPI = AppSettings.getCulquiKey(context);

            // card data is not written to the log
            Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.Card");

            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Content-Type", "application/json; charset=utf-8");
            headerMap.put("Authorization", "Bearer" + " " + lsTokenAPI);

            Call<BeanCulquiCard> call = service.registrarToken(headerMap, this.card);

            // execute blocks the calling thread until the reply arrives, which is why it runs only
            // inside doInBackground.
            Response<BeanCulquiCard> response = call.execute();

            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "ifnexReqConsultarEstado.code:[ " + response.code() + "]");

                // isSuccessful already means a 2xx status, so this narrows it to 200 and 201. A
                // 204, for example, logs its code and falls through to the final null.
                if (response.code() == 200 || response.code() == 201) {
                    BeanCulquiCard suBeanGeneric = response.body();
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.response");

                    return suBeanGeneric;

                } else {
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.ErrorCode:[ " + response.code() + "]");
                }
            } else {

                Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.Error");
                Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
            }


        } catch (Exception ex) {
            // Network errors, JSON conversion errors and a bad base URL all end here and become a
            // null result.
            Log.e("Retrofit", "catchnexReqConsultarEstado.error exception" + ex.getMessage());
            ex.printStackTrace();
            return null;
        }

        return null;
    }

    protected void notifyCallback(BeanCulquiCard result) {
        // The callback is dereferenced without a check, so the constructor must receive a non-null
        // one.
        this.callback.onResult(result);
    }

    /**
     * Single-method listener. Its result is typed as Object, but this class only passes a
     * BeanCulquiCard or null.
     */
    public interface CardTokenCallback {
        public void onResult(Object result);
    }

}
