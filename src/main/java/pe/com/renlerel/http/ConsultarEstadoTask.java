/*
 * Queries wmConsultarEstado in the background and delivers the returned BeanGeneric to a
 * GenericListener. doInBackground calls fetchStatus, and onPostExecute passes its value to
 * deliverResult. The listener is called only for a non-null response. No network, a code other
 * than 200 or 201, an empty body or an exception all end without any callback.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import app.taxi.ServerConfig;
import retrofit2.converter.gson.GsonConverterFactory;
import listener.GenericListener;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;

import retrofit2.Call;
import retrofit2.Retrofit;

import app.state.AsyncTask;

public class ConsultarEstadoTask extends AsyncTask {
    private Context context;

    private BeanGeneric request;
    private GenericListener listener;

    public ConsultarEstadoTask(Context context, GenericListener listener, BeanGeneric request) {
        this.context = context;
        this.request = request ;
        this.listener = listener;
    }

    @Override
    protected BeanGeneric doInBackground(Object[] params) {

        return fetchStatus();
    }


    @Override
    protected void onPostExecute(Object result) {
        deliverResult((BeanGeneric) result);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * The varargs parameter is ignored; what gets posted is the request bean given to the
     * constructor.
     */
    protected BeanGeneric fetchStatus(Void... params) {
        Retrofit retrofit;
        try {

            if (NetworkUtils.isConnected(context)) {
                BeanGeneric response = null;

                // The configured base URL is used as it is, with no slash appended. Retrofit
                // rejects a base URL that does not end in "/", and that error is caught below, so
                // the method returns null.
                String server = ServerConfig.getBaseUrl(context);

                retrofit = new Retrofit.Builder().
                        baseUrl(server).
                        addConverterFactory(GsonConverterFactory.create()).
                        build();

                STLogicRetrofit reqNexus = retrofit.create(STLogicRetrofit.class);

                Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.beanGeneric:["+ BeanMapper.toJson(request)+"]");

                Call<BeanGeneric> callRequest = reqNexus.consultarEstado(request);

                retrofit2.Response<BeanGeneric> responseAPI = callRequest.execute();

                Log.i( getClass().getSimpleName(), "URL: "+callRequest.request().url().toString()  );


                if( responseAPI.isSuccessful()){

                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + responseAPI.code() + "]");

                    // Only 200 and 201 keep the body. Another 2xx code, such as 204, is only
                    // logged, and null is returned.
                    if(responseAPI.code() == 200 || responseAPI.code() == 201){

                        response = responseAPI.body();

                        Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.response:["+ BeanMapper.toJson(response)+"]");


                    }else{
                        Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.ErrorCode:[ " + responseAPI.code() + "]");
                    }

                }else{
                    Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.Error");
                    Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + responseAPI.code() + "]");
                }
                return response;

            }

        } catch (Exception e) {
            Log.e("Retrofit", "error exception" + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }


    protected void deliverResult(BeanGeneric result) {
        // Null stands for every failure path of fetchStatus, so a caller waiting on the listener
        // gets nothing when the request fails.
        if (result != null) {
            listener.onResult(result);
        }
    }
}
