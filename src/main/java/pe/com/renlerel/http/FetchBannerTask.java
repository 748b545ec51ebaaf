/*
 * Fetches banner content for a BeanBannerRequest from the main server and records the outcome in
 * the AbstractHttpTask base. checkConnection reports whether the device is online and stores a
 * no-connection message when it is not. runInBackground delegates to callService, which builds a
 * Retrofit client with 60-second timeouts and posts the request. callService then stores either
 * the parsed body with its result id, or an error code with a message. onResult does nothing, so
 * the stored response object and messages are the task's only output.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import task.AbstractHttpTask;
import app.taxi.ServerConfig;
import retrofit2.converter.gson.GsonConverterFactory;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import res.AppStrings;
import app.util.AppConstants.ActivityType;
import app.util.AppConstants.ResultCode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FetchBannerTask extends AbstractHttpTask {	

    private Context context;
    private BeanBannerRequest bannerRequest;
    /**
     * Computed from the runtime class, so a subclass logs under its own name.
     */
    private String logTag = this.getClass().getSimpleName();

    public FetchBannerTask(Context context, BeanBannerRequest bannerRequest, ActivityType activityType, int taskId) {
        super(context, context.getString(AppStrings.loading_message), activityType, taskId, false);
        this.context = context;
        this.bannerRequest = bannerRequest;
    }

    protected void callService() {

        try {
            // The base URL comes from the server config for this context. If it lacks a trailing
            // slash, Retrofit's builder throws and the catch stores the generic error.
            String serverURL = ServerConfig.getBaseUrl(context);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Read and connect timeouts are each 60 seconds, so a stalled server can hold the
            // background thread for about a minute per phase.
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            // The Call is raw. The typed Response below is an unchecked assignment whose body type
            // comes from the service method's declaration.
            Call call = service.obtenerBannerDemanda(this.bannerRequest);

            Log.i(logTag, "URL: " + call.request().url().toString());
            Log.i(logTag, "ioBannerRequest: " + BeanMapper.toJson(this.bannerRequest));

            Response<BeanBannerResponse> response = call.execute();

            // Only exactly 200 counts as success, so 201 or 204 falls to the last branch. An empty
            // 200 body is stored as null; getIdResultado then throws, and the catch overwrites the
            // outcome with the generic error.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.i(logTag,"response: " + BeanMapper.toJson(response.body()));
                setHttpResponseIdMessage(response.body().getIdResultado(), "");
            } else if(response.code() == 401) {
                // errorBody().string() consumes the error stream, so the body can be read only
                // once.
                Log.e(logTag, "error code " + response.code() + " - " + response.errorBody().string());
                setResultMessage(ResultCode.ERROR_NOMSG, context.getString(AppStrings.GENERIC_ERROR));
            } else {
                Log.e(logTag, "error code " + response.code() + " - " + response.errorBody().string());
                // response.message() is the HTTP reason phrase. For example, a 404 stores "Error
                // code:Not Found", and the phrase can be empty under HTTP/2.
                setResultMessage(ResultCode.ERROR_NOMSG, "Error code:"+response.message());
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResultMessage(ResultCode.ERROR_NOMSG, context.getString(AppStrings.GENERIC_ERROR));
        }

    }

    @Override
    public void runInBackground() {
        callService();
    }

    @Override
    public boolean checkConnection() {

        if(!NetworkUtils.isConnected(context)){
            setResultMessage(ResultCode.ERROR_MSG, context.getString(AppStrings.no_connection));
            return false;
        }else
            return true;
    }

    @Override
    public void onResult() {

    }

}
