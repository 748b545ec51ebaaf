/*
 * handle starts a ServerConfigTask through AbstractHttpTask's start. The task checks the
 * connection, then builds a Retrofit client on the base URL from ServerConfig and synchronously
 * calls the configuration endpoint with the app name. It stores the returned BeanGeneric along
 * with its result id and text, tagged with PROCESS_SERVER_CONFIG. A missing connection, a bad HTTP
 * answer or any exception becomes an ERROR_MSG result with a message instead.
 */
package handler;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;
import app.util.AppConstants;

import network.NetworkUtils;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;

import res.AppStrings;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import task.AbstractHttpTask;

/**
 * Asks the server which addresses the app named by serviceName (its package) works with. The
 * answer reaches the calling screen as request 1: a BeanGeneric whose values carry SERVICE_NAME,
 * URL_SERVER, SERVER and MQTT_HOST.
 */
public class ServiceHandler {

    /**
     * Request code that the calling screen matches to pick out this answer.
     */
    public static final int PROCESS_SERVER_CONFIG = 1;

    private static ServiceHandler instance;

    public static synchronized ServiceHandler getInstance() {
        if (instance == null) {
            instance = new ServiceHandler();
        }
        return instance;
    }

    public void handle(Context context, String serviceName) {
        new ServerConfigTask(context, serviceName).start();
    }

    /**
     * Static, so the task keeps no reference to a handler; everything it needs comes in through
     * the constructor.
     */
    private static class ServerConfigTask extends AbstractHttpTask {

        private String serviceName;

        ServerConfigTask(Context context, String serviceName) {
            super(context, "", AppConstants.ActivityType.SD_COMPACT_ACTIVITY, PROCESS_SERVER_CONFIG, false);
            this.serviceName = serviceName;
        }

        @Override
        protected void runInBackground() {
            try {
                String url = ServerConfig.getBaseUrl(context);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                // The whole address, including the query, is built here and passed to
                // getDireccionServer; serviceName is appended as given.
                Call<BeanGeneric> call = retrofit.create(STLogicRetrofit.class)
                        .getDireccionServer(url + "api/configuracion/wmObtenerServidor?aplicacion=" + serviceName);
                Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url());
                // execute blocks, which is why this runs only in runInBackground.
                Response<BeanGeneric> response = call.execute();
                // A non-200 status and a 200 with an empty body are both reported with the status,
                // e.g. "Error code:404" or "Error code:200".
                if (response.code() == 200 && response.body() != null) {
                    BeanGeneric bean = response.body();
                    Log.i(getClass().getSimpleName(), "RESPONSE: " + BeanMapper.toJson(bean));
                    setHttpResponseObject(bean);
                    // A 200 still carries the server's own result id and text, which the caller
                    // reads as well as the bean.
                    setHttpResponseIdMessage(bean.getIdResultado(), bean.getResultado());
                } else {
                    setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + response.code());
                }
            } catch (Exception e) {
                e.printStackTrace();
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + e.getMessage());
            }
        }

        @Override
        protected boolean checkConnection() {
            // Without a network the result is the localized no_connection text, and false is
            // returned.
            if (!NetworkUtils.isConnected(context)) {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.no_connection));
                return false;
            }
            return true;
        }
    }
}
