/*
 * Fetches a client's stored payment information by posting a BeanGeneric that carries the client
 * id to IServicePayment through a blocking Retrofit call. runInBackground hands off to
 * executeRequest, which records either the response body with its id and message, or an error
 * result. onResult then reads getResult() and maps a present BeanGeneric to its id and message;
 * otherwise it sets a fixed error. checkConnection records a no-connection error whenever it
 * returns false.
 */
package app.payment;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;

import res.AppStrings;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.retrofit.IServicePayment;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.AppConstants;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import task.AbstractHttpTask;

public class GetPaymentTask extends AbstractHttpTask {
    private Context context;
    private String clientId;

    /**
     * The progress text passed to the base class comes from a string resource, and isNewThread is
     * forwarded unchanged.
     */
    public GetPaymentTask(Context context, String clientId, AppConstants.ActivityType activityType, int requestCode, boolean isNewThread) {
        super(context, context.getString(AppStrings.getPaymentMessage), activityType, requestCode, isNewThread);
        this.context = context;
        this.clientId = clientId;
    }

    /**
     * A new Retrofit instance with a Gson converter is built on every call, and execute() blocks,
     * so this must not run on Android's main thread.
     */
    protected void executeRequest() {
        try {
            String url = ServerConfig.getBaseUrl(this.context);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/payment/wmGetPaymentInfo");
            Log.i(getClass().getSimpleName(), "idCliente: " + this.clientId);
            IServicePayment service = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(IServicePayment.class);
            BeanGeneric request = new BeanGeneric();
            request.setValue(this.clientId);
            Response response = service.getMethodPayment(request).execute();
            // isSuccessful() covers codes 200 to 299; a 404, for example, falls through and sets
            // "Error code:404".
            if (response.isSuccessful()) {
                Log.i("Response", BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
                // The body is cast to BeanGeneric; a null body throws a NullPointerException here,
                // which the catch below turns into an "Error :" result.
                setHttpResponseIdMessage(((BeanGeneric) response.body()).getIdResultado(), ((BeanGeneric) response.body()).getResultado());
                return;
            }
            Log.e("Retrofit", "error code " + response.code());
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
            return;
        } catch (Exception e) {
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + e.getMessage());
            return;
        }
    }

    @Override
    public void runInBackground() {
        executeRequest();
    }

    @Override
    public void onResult() {
        // A non-null result is cast to BeanGeneric, so a result of any other type throws
        // ClassCastException out of this method.
        if (getResult() != null) {
            Log.e("HttpMethodPayUGet", "Resultado : " + ((BeanGeneric) getResult()).getResultado());
            setHttpResponseIdMessage(((BeanGeneric) getResult()).getIdResultado(), ((BeanGeneric) getResult()).getResultado());
        } else {
            setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "Lo sentimos, :'(");
        }
    }

    @Override
    public boolean checkConnection() {
        if (NetworkUtils.isConnected(this.context)) {
            return true;
        }
        setResultMessage(AppConstants.ResultCode.ERROR_MSG, this.context.getString(AppStrings.no_connection));
        return false;
    }
}
