/*
 * Registers a payment card by sending its BeanCardPaymentInfo to IServicePayU.saveMethodPayment,
 * using an OkHttp client with 60-second connect and read timeouts. executeRequest accepts only
 * HTTP 200, stores the body and sets OK_NOMSG; any other code, or any exception, becomes
 * ERROR_MSG. onResult passes a server id through setHttpResponseIdMessage only when the id is 1,
 * 2, -1 or -2. Any other id becomes ERROR_MSG with the server's text, and a missing result gives a
 * fixed "no data" message. An exception inside onResult shows a toast and sets no result message.
 */
package app.payment;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;

import java.util.concurrent.TimeUnit;

import res.AppStrings;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayU;

import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import app.util.AppConstants;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import ui.ToastUtils;
import task.AbstractHttpTask;

public class SaveCardTask extends AbstractHttpTask {

    private BeanCardPaymentInfo cardInfo;
    private Context context;

    public SaveCardTask(Context context, AppConstants.ActivityType activityType, int requestCode, BeanCardPaymentInfo cardInfo) {
        // The thread flag is always true for this task, whatever the caller needs.
        super(context, context.getString(AppStrings.saveCardMessage), activityType, requestCode, true);
        this.context = context;
        this.cardInfo = cardInfo;
    }

    protected void executeRequest() {
        try {
            String url = ServerConfig.getBaseUrl(this.context);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/payu/wmRegistrarTarjeta");
            // HTTP client with 60 second timeouts for the card registration call
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            // Only the connect and read timeouts are raised; the write timeout keeps OkHttp's
            // default of 10 seconds.
            OkHttpClient client = builder.readTimeout(60L, unit).connectTimeout(60L, unit).build();

            // The custom client must be passed to Retrofit, or the default client's 10-second
            // timeouts would apply to this slower call.
            Response response = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(IServicePayU.class).saveMethodPayment(this.cardInfo).execute();
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.e(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));

                setResultMessage(AppConstants.ResultCode.OK_NOMSG, "");
                return;
            }
            // Unlike the other payment tasks, a non-200 code here is not logged; it is only turned
            // into "Error code:" followed by the number.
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
        try {
            if (getResult() != null) {
                BeanGeneric beanGeneric = (BeanGeneric) getResult();
                if (beanGeneric != null) {
                    // For example, id 2 goes through setHttpResponseIdMessage, while id 0 or 3
                    // becomes ERROR_MSG showing the server's resultado text.
                    if (beanGeneric.getIdResultado() == 1 || beanGeneric.getIdResultado() == 2 || beanGeneric.getIdResultado() == -1 || beanGeneric.getIdResultado() == -2) {
                        setHttpResponseIdMessage(beanGeneric.getIdResultado(), beanGeneric.getResultado());
                        return;
                    } else {
                        setResultMessage(AppConstants.ResultCode.ERROR_MSG, beanGeneric.getResultado());
                        return;
                    }
                } else {

                    setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
                    return;
                }
            } else {

                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
            }

        } catch (Exception e) {
            ToastUtils.show(this.context, "Ocurrio un error");
        }
    }
}
