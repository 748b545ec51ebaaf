/*
 * Revokes a stored card by sending its BeanCardPaymentInfo to IServicePayU.deleteMethodPayment in
 * a blocking Retrofit call built with a Gson converter. executeRequest treats only HTTP 200 as
 * success, saves the body and sets OK_NOMSG with an empty message. Any other code, or any
 * exception, becomes ERROR_MSG. onResult then replaces the outcome with the server's id and
 * message when a result exists, and sets a fixed "no data" error when it does not. Unlike the
 * other tasks, it uses the four-argument base constructor, which takes no thread flag.
 */
package app.payment;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;

import res.AppStrings;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayU;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.AppConstants;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import task.AbstractHttpTask;

public class RevokePaymentTask extends AbstractHttpTask {
    private BeanCardPaymentInfo cardInfo;
    private Context context;

    public RevokePaymentTask(Context context, AppConstants.ActivityType activityType, int requestCode, BeanCardPaymentInfo cardInfo) {
        super(context, context.getString(AppStrings.revokePaymentMessage), activityType, requestCode);
        this.context = context;
        this.cardInfo = cardInfo;
    }

    protected void executeRequest() {
        try {
            String url = ServerConfig.getBaseUrl(this.context);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/payment/wmRevokePaymentInfo");
            Response response = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(IServicePayU.class).deleteMethodPayment(this.cardInfo).execute();
            // Only exactly 200 counts as success: a 204 or 201 is reported as "Error code:204" or
            // "Error code:201".
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.e(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                // The success message is empty because onResult overwrites it with the server's
                // own id and text.
                setResultMessage(AppConstants.ResultCode.OK_NOMSG, "");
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
    public boolean checkConnection() {
        if (NetworkUtils.isConnected(this.context)) {
            return true;
        }
        setResultMessage(AppConstants.ResultCode.ERROR_MSG, this.context.getString(AppStrings.no_connection));
        return false;
    }

    @Override
    public void runInBackground() {
        executeRequest();
    }

    @Override
    public void onResult() {

        if (getResult() != null) {
            // A result of a type other than BeanGeneric throws ClassCastException here, which this
            // method does not catch.
            BeanGeneric beanGeneric = (BeanGeneric) getResult();
            if (beanGeneric != null) {
                setHttpResponseIdMessage(beanGeneric.getIdResultado(), beanGeneric.getResultado());
                return;
            } else {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
                return;
            }
        } else {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
        }

    }
}
