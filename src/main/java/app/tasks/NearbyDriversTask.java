/*
 * Posts the user's tracking position to the server and passes the reply back through the nested
 * NearbyDriversListener. doInBackground calls fetchNearbyDrivers, which builds a Retrofit client
 * on the configured base URL, executes the request synchronously and calls onDriversFound only for
 * an HTTP 200 reply. Unlike the other two position tasks here, failures and exceptions are only
 * logged, so the listener never hears about an error.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import app.state.AsyncTask;

import app.taxi.ServerConfig;

import java.io.IOException;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class NearbyDriversTask extends AsyncTask {

    private BeanTracking tracking;
    private NearbyDriversListener listener;
    private Context context;

    /**
     * Sets the parameters to fetch nearby drivers
     * @param context the context for obtaining the server parameters
     * @param tracking the user's location
     * @param listener the listener to receive the result
     */
    public NearbyDriversTask(Context context, BeanTracking tracking, NearbyDriversListener listener) {
        this.context = context;
        this.tracking = tracking;
        this.listener = listener;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // The task's varargs are ignored and the result is always null; the outcome is reported
        // only through the listener.
        return fetchNearbyDrivers();
    }

    /**
     * Uses Retrofit to fetch the nearby drivers from the server
     * @return null
     */
    protected Void fetchNearbyDrivers(Void... voids) {
        try {
            // A slash is appended because Retrofit rejects a base URL whose path does not end in
            // "/".
            String serverUrl = ServerConfig.getBaseUrl(context) + "/";
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> nearbyDrivers = service.getConductoresCercanos(tracking);
            Log.e("Marco_dev","doInBackground: aca pinto el carro");
            // The logged URL is a fixed suffix joined to the base URL, not read from the call,
            // unlike the other tasks that log call.request().url().
            Log.i(getClass().getSimpleName(), "URL:["+serverUrl+"api/service/wmConsultaConductores]");
            Log.i(getClass().getSimpleName(), "BeanTracking enviado:[" + BeanMapper.toJson(tracking)+"]");
            Response<BeanGeneric> response = nearbyDrivers.execute();     // sync call using current thread
            BeanGeneric beanResponse = response.body();
            Log.i(getClass().getSimpleName(), "response.code():[" + response.code()+"]");
            // isSuccessful alone would accept any 2xx; the extra check limits delivery to exactly
            // 200, so a 204 is dropped silently.
            if (response.isSuccessful() && response.code() == 200) {
                // The callback runs directly on the thread executing fetchNearbyDrivers.
                listener.onDriversFound(beanResponse);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // No listener call happens on failure, so a caller waiting for onDriversFound gets
            // nothing.
            Log.e(getClass().getSimpleName(), "IOException.Error: " + e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception.Error: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Has a single callback, invoked only for an HTTP 200 reply; there is no error callback.
     */
    public interface NearbyDriversListener {
        void onDriversFound(BeanGeneric response);
    }

}
