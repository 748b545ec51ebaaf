/*
 * Sends a BeanGeneric request to the server for a driver's last position and passes the reply to a
 * DriverPositionListener. doInBackground delegates to fetchLastPosition, which builds a Retrofit
 * client on the configured base URL, executes the call synchronously and routes the parsed body
 * through notifyResult. Only an HTTP 200 reply delivers a body; exceptions deliver null and other
 * status codes deliver nothing.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import app.state.AsyncTask;

import listener.DriverPositionListener;

import app.taxi.ServerConfig;

import java.io.IOException;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class LastDriverPositionTask extends AsyncTask {

    private Context context;
    private DriverPositionListener listener;
    private BeanGeneric request;

    /**
     * Sets the primary values
     * @param request the object sent to the server
     */
    public LastDriverPositionTask(Context context, BeanGeneric request, DriverPositionListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchLastPosition();
    }


    /**
     * Uses Retrofit to fetch the driver's last position from the server
     * @return null
     */
    protected Void fetchLastPosition(Void... voids) {
        try {
            // A slash is appended because Retrofit rejects a base URL that has a path not ending
            // in "/"; a base that already ends in "/" gets a second one.
            String serverUrl = ServerConfig.getBaseUrl(context) + "/";
            // No custom OkHttp client is set, so the library's default timeouts apply here rather
            // than the 60 seconds used in CustomPositionTask.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = service.getUltimaPosConductor(request);
            Log.i(getClass().getSimpleName(), "Url: "+call.request().url().toString());
            Log.i(getClass().getSimpleName(), "BeanGeneric enviado:[" + BeanMapper.toJson(request)+"]");
            Response<BeanGeneric> response = call.execute();     // sync call using current thread
            BeanGeneric beanResponse = response.body();
            Log.i(getClass().getSimpleName(), "response.code():[" + response.code()+"]");
            Log.i(getClass().getSimpleName(), "BeanResponse:[" + BeanMapper.toJson(beanResponse)+"]\n");

            // A 2xx other than 200 is logged but not delivered.
            if (response.isSuccessful() && response.code() == 200) {
                notifyResult(beanResponse);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "IOException.Error: " + e.getMessage());
            // Network failures reach the listener as null, so onDriverPosition must accept null.
            notifyResult(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception.Error: " + ex.getMessage());
            // Also reached if the listener throws a non-IO exception from the success path, which
            // then calls it a second time with null.
            notifyResult(null);
        }
        return null;
    }

    /**
     * Notifies the listener about the result
     */
    public void notifyResult(BeanGeneric response) {
        // Called directly on the thread running fetchLastPosition.
        listener.onDriverPosition(response);
    }

}
