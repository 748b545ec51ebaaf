/*
 * Fetches one custom position record for a service id over HTTP and hands it to a
 * CustomPositionListener. doInBackground delegates to fetchCustomPosition, which builds a Retrofit
 * client with its own OkHttp timeouts, runs the call synchronously and forwards the parsed body
 * through notifyResult. The listener gets the body only on an HTTP 200 reply and gets null when an
 * exception is thrown; any other status code produces no callback.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import app.state.AsyncTask;

import listener.CustomPositionListener;

import app.taxi.AppSettings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanPosicionCustom;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public class CustomPositionTask extends AsyncTask {

    private Context context;
    private CustomPositionListener listener;
    private int serviceId;

    /**
     * Sets the primary values
     * @param context the context
     * @param serviceId the ID of the service
     */
    public CustomPositionTask(Context context, int serviceId, CustomPositionListener listener) {
        this.context = context;
        this.serviceId = serviceId;
        this.listener = listener;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // The task's varargs are ignored and the returned value is always null, so callers learn
        // the outcome only through the listener.
        return fetchCustomPosition();
    }


    /**
     * Uses Retrofit to fetch the driver's last position from the server
     * @return null
     */
    protected Void fetchCustomPosition(Void... voids) {
        try {
            // Both URL parts come from AppSettings, and the service id is appended as text, so an
            // instance path "/x/" with id 42 becomes "/x/42".
            String baseUrl = AppSettings.getTrackingSatelliteUrl(context);
            String path = AppSettings.getTrackingSatelliteInstanceUrl(context);
            path += serviceId;
            // Connect and read timeouts are each 60 seconds, so a stalled server can block this
            // call for up to a minute per phase before the resulting IOException reaches the catch
            // below.
            OkHttpClient hc = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(hc)
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Log.e("Marco_dev","doInBackground: aca pinta el carro no se por que ");
            // The full address, baseUrl followed by path, is handed to the service method; the
            // builder's base URL must still be valid for Retrofit to build the client above.
            Call<BeanPosicionCustom> call = service.getUltimaPosConductorCustom(baseUrl + path);
            Log.i(getClass().getSimpleName(), "Url: "+call.request().url().toString());
            Log.i(getClass().getSimpleName(), "idServicio enviado:[" + BeanMapper.toJson(serviceId)+"]");
            Response<BeanPosicionCustom> response = call.execute();     // sync call using current thread
            BeanPosicionCustom beanResponse = response.body();
            Log.i(getClass().getSimpleName(), "response.code():[" + response.code()+"]");
            Log.i(getClass().getSimpleName(), "BeanResponse:[" + BeanMapper.toJson(beanResponse)+"]\n");

            // isSuccessful accepts any code from 200 to 299, so the extra check narrows delivery
            // to exactly 200; a 204, for example, is logged but never reported.
            if (response.isSuccessful() && response.code() == 200) {
                notifyResult(beanResponse);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "IOException.Error: " + e.getMessage());
            // A network failure reaches the listener as null, so implementations must accept a
            // null bean.
            notifyResult(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception.Error: " + ex.getMessage());
            // Also reached if the listener throws a non-IO exception from the success path, in
            // which case it is called a second time, now with null.
            notifyResult(null);
        }
        return null;
    }

    /**
     * Notifies the listener about the result
     */
    public void notifyResult(BeanPosicionCustom response) {
        // Runs on whatever thread calls it; from fetchCustomPosition that is the thread executing
        // doInBackground.
        listener.onCustomPosition(response);
    }

}
