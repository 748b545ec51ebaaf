/*
 * Loads the airport list from the server, using a BeanGeneric request for both the query and the
 * reply. runInBackground posts the request bean and stores the 200 body as the task's response
 * object, or records an error message for other codes and exceptions. onResult marks a present
 * result with code 2 and an empty message, and checkConnection reports an offline device.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;
import app.taxi.ServerConfig;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import res.AppStrings;
import task.AbstractHttpTask;

import retrofit2.Call;
import retrofit2.Retrofit;

public class GetAirportsTask extends  AbstractHttpTask {
    private BeanGeneric request;
    private Context context;

    public GetAirportsTask(Context ioContext, BeanGeneric ioAirportBean,
                           AppConstants.ActivityType iotipoActividad,
                           int inCodRespuesta) {

        // Uses the four-argument parent constructor, without the show-dialog flag that the other
        // tasks pass.
        super(ioContext, ioContext.getString(AppStrings.msgLoadingAirports), iotipoActividad, inCodRespuesta);
        this.context = ioContext;
        this.request = ioAirportBean;
    }

    /**
     * No custom OkHttpClient is set, so this call runs with OkHttp's default timeouts rather than
     * 60 seconds.
     */
    protected void getAirports2() {
        try {
            final String lsURLServer = ServerConfig.getBaseUrl(context);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lsURLServer + "api/airport/getAirPorts");
            Log.i(getClass().getSimpleName(), "REQUEST: " +  BeanMapper.toJson(request));

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                .baseUrl(lsURLServer)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

            STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> loCall = loAppEndPointsService.getAirports(request);

            /* LLAMADA SINCRONA AL WS */
            final retrofit2.Response<BeanGeneric> loResponse = loCall.execute();
            // Only status 200 stores the body; other codes log only the number, because the error
            // body is not read.
            if (loResponse.code() == 200) {
                setHttpResponseObject(loResponse.body());
            } else {
                Log.e("Retrofit", "error code " + loResponse.code());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + loResponse.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception message becomes the user-facing text after the "Error :" prefix.
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }

    @Override
    public void runInBackground()
    {
        getAirports2();
    }

    @Override
    public void onResult() {


        // An unset response object leaves the error already recorded in getAirports2.
        if (this.getResult() != null) {

            this.setResultMessage(AppConstants.ResultCode.fromCode(2), "");
        }
    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(this.context)) {
            this.setResultMessage(AppConstants.ResultCode.ERROR_MSG,
                this.context.getString(AppStrings.no_connection));
            return false;
        }
        return true;
    }
}
