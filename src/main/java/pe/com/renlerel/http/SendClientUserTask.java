/*
 * Sends client user data to the server and keeps a Customer-Id header in shared preferences from
 * one call to the next. sendClientUser reads the saved id, sends it as a header with the user
 * bean, and on 200 stores the server's id and message plus the full body as the task's result. It
 * then saves the Customer-Id from the response headers, or the one sent if the response has none,
 * so the next call reuses it. onResult does nothing, because the result is fully recorded during
 * the background call.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.AppConstants;
import app.util.PreferencesUtils;
import app.taxi.ServerConfig;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanClienteUsuario;
import res.AppStrings;
import task.AbstractHttpTask;

import retrofit2.Call;
import retrofit2.Retrofit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

public class SendClientUserTask extends AbstractHttpTask {
    /**
     * May be null; logging only records whether it is present.
     */
    private BeanClienteUsuario clientUser;
    private Context context;

    public SendClientUserTask(Context ioContext,
                              BeanClienteUsuario ioClientBean,
                              AppConstants.ActivityType iotipoActividad,
                              int inCodRespuesta) {

        super(ioContext, ioContext.getString(AppStrings.msgClientData), iotipoActividad, inCodRespuesta, false);
        this.context = ioContext;
        this.clientUser = ioClientBean;
    }

    /**
     * An exception anywhere, including a null body on 200, replaces the result with the generic
     * connection-error text.
     */
    protected void sendClientUser()
    {
        try {
            final String lsURLServer = ServerConfig.getBaseUrl(context);
            final OkHttpClient loHttpClient = new OkHttpClient.Builder().
                    readTimeout(60, TimeUnit.SECONDS).
                    connectTimeout(60, TimeUnit.SECONDS).build();

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                .baseUrl(lsURLServer)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(loHttpClient)
                .build();

            final STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);
            Log.i(this.getClass().getSimpleName(), "ioBeanClienteUsuario: " + (this.clientUser != null ? "present" : "null"));

            /* CREANDO LAS HEADER PARAMETER  */
            String customerId= PreferencesUtils.getSharedValue(context,"PREF_KEY_HEADERS");

            Map<String, String> headersParams =new HashMap<>();

            // The map is kept so that, if the response carries no Customer-Id header, the value
            // sent here can be saved back.
            headersParams.put("Customer-Id",customerId);

            /* CREANDO LAS PETICION */
            Call loCall = loAppEndPointsService.desMaestrosClienteData(headersParams,this.clientUser);

            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + loCall.request().url().toString());
            if (this.clientUser != null)
                Log.i(this.getClass().getSimpleName(), "ioBeanClienteUsuario: " + (this.clientUser != null ? "present" : "null"));

            /* LLAMADA SINCRONA AL WS */
            final retrofit2.Response<BeanClienteUsuario> loResponse = loCall.execute();
            if (loResponse.code() == 200) {

                Log.e("Retrofit", loResponse.body().getIdResultado() + " - " + loResponse.body().getResultado());
                // The server's result id and message are recorded before the body itself, so both
                // are available to the caller.
                setHttpResponseIdMessage(loResponse.body().getIdResultado(), loResponse.body().getResultado());
                setHttpResponseObject(loResponse.body());
                String data = BeanMapper.toJson(loResponse.body());
                Headers headerResponse =loResponse.headers();
                // The value saved back is read from the response headers; if the response has none,
                // the value that was sent is kept.
                String value= headerResponse.get("Customer-Id") != null ? headerResponse.get("Customer-Id") : headersParams.get("Customer-Id");
                Log.e("Jorge", "suConnectHttp: "+headerResponse );


                // When neither the response nor the request had an id, an empty string is stored
                // rather than null.
                if (value==null){
                    PreferencesUtils.setSharedValue(context,"PREF_KEY_HEADERS","");

                }else {
                    PreferencesUtils.setSharedValue(context,"PREF_KEY_HEADERS",value);
                }




                Log.e("TAG", "suConnectHttp: "+ loResponse.headers() );

                Log.i(this.getClass().getSimpleName(), "RESPONSE bean cliente : " + data);
            } else {
                // Error replies log the error body text, and reading it can throw into the catch.
                Log.e("Retrofit", "error code " +  loResponse.code() + " - " + loResponse.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + loResponse.code() );
            }


        } catch (Exception e) {
            e.printStackTrace();
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.CONNECTION_ERROR));
        }

    }


    @Override
    public void runInBackground() {
        this.sendClientUser();
    }

    @Override
    public void onResult() {

    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(this.context)) {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG,
                    context.getString(AppStrings.no_connection));
            return false;
        }
        return true;
    }
}
