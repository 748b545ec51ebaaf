/*
 * Asks the server for a pending notification and hands it to a NotificationListener.
 * doInBackground copies its parameters into a BeanNotificationOS array and fetchNotification posts
 * the first element with 60-second timeouts, returning the body on 200 and null on any other code
 * or exception. onPostExecute passes that value to handleNotification, which applies setDefaults
 * to the inner BeanNotificationOS before calling the listener with the stored context.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.state.AsyncTask;
import app.taxi.ServerConfig;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.push.BeanNotification;
import pe.com.renlerel.bean.push.BeanNotificationOS;

import retrofit2.Call;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public class NotificationTask extends AsyncTask
{
    private NotificationListener listener;
    private Context context;

    /**
     * Callback that receives the notification payload along with the context the task was created
     * with.
     */
    public interface NotificationListener
    {
        void onNotification(BeanNotificationOS ioNotificationOS, Context context);
    }

    public NotificationTask(Context context, NotificationListener ioNotificationListener) {
        this.listener = ioNotificationListener;
        this.context = context;
    }

    /**
     * Only the first element is sent; with no arguments, ioRequest[0] throws inside the try, so
     * the method returns null.
     */
    protected BeanNotification fetchNotification(BeanNotificationOS... ioRequest) {
        try {
            final String lsURLServer = ServerConfig.getBaseUrl(context);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lsURLServer + "api/notificacion/wmObtenerNotificacionOS");
            Log.i(getClass().getSimpleName(), "REQUEST: " + BeanMapper.toJson(ioRequest[0]));

            final OkHttpClient loHttpClient = new OkHttpClient.Builder().
                    readTimeout(60, TimeUnit.SECONDS).
                    connectTimeout(60, TimeUnit.SECONDS).build();

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                    .baseUrl(lsURLServer)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(loHttpClient)
                    .build();

            STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);
            Call<BeanNotification> loCall = loAppEndPointsService.getNotification(ioRequest[0]);

            /* LLAMADA SINCRONA AL WS */
            final retrofit2.Response<BeanNotification> loResponse = loCall.execute();
            if (loResponse.code() == 200) {
                // A null body on 200 is returned as null, and handleNotification ignores it.
                return loResponse.body();
            } else {
                Log.e("Retrofit", "error code " + loResponse.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null notification or a null inner payload means the listener is not called.
     */
    protected void handleNotification(BeanNotification ioNotification) {
        if (ioNotification != null) {
            final BeanNotificationOS lsValue = ioNotification.getValueNotificationOS();
            if (lsValue != null) {
                // setDefaults runs before the listener sees the payload, so the listener gets the
                // adjusted values.
                lsValue.setDefaults();
                this.listener.onNotification(lsValue, this.context);
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] ioParams) {
        // Every param must be a BeanNotificationOS, or the copy throws.
        return fetchNotification(Arrays.copyOf(ioParams, ioParams.length, BeanNotificationOS[].class));
    }

    @Override
    protected void onPostExecute(Object ioObject) {
        // The cast expects the BeanNotification or null returned by fetchNotification.
        handleNotification((BeanNotification)ioObject);
    }
}
