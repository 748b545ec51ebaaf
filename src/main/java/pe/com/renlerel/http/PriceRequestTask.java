/*
 * Asks the fare server for a price for a BeanServicioDet and records the BeanTarifa reply in the
 * AbstractHttpTask base. runInBackground calls callService, which builds a Retrofit client with
 * 60-second timeouts against the URL_SERVER_TARIFA property rather than the main server config. It
 * posts the service detail and, on 200, stores the result id, message and body. Any other status
 * stores the numeric code as an error message, and exceptions store the generic error text.
 * checkConnection stores a no-connection message when the device is offline.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import task.AbstractHttpTask;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import res.AppStrings;
import app.util.AppConstants.ActivityType;
import app.util.AppConstants.ResultCode;
import app.util.TextUtils2;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PriceRequestTask extends AbstractHttpTask {

    private Context context;
    /**
     * This field holds the request payload. Inside callService a local variable named service
     * shadows it, so that method must write this.service to reach the payload.
     */
    private BeanServicioDet service;

    public PriceRequestTask(Context context, BeanServicioDet service, ActivityType activityType, int requestCode) {
        super(context, context.getString(AppStrings.PRICE_LOADING), activityType, requestCode);
        this.context = context;
        this.service = service;
    }

    protected void callService() {

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(TextUtils2.loadDefaultProperties(context).getProperty("URL_SERVER_TARIFA"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // this.service is the payload field, not the Retrofit interface declared on the line
            // above.
            Call call = service.wmSolicitarPrecioformula(this.service);

            Log.v("XXX", "PEDROSOTO");
            Log.i(getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "SolicitarPrecio_V2 request: " + BeanMapper.toJson(this.service));



            Response<BeanTarifa> response = call.execute();


            if (response.code() == 200) {

                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                // The id and message are set before the body. A null body throws here, so only the
                // generic error from the catch is stored.
                setHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());

            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                // For example, a 500 reply stores "Error code:500" with ERROR_MSG.
                setResultMessage(ResultCode.ERROR_MSG, "Error code:"+response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            setResultMessage(ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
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
