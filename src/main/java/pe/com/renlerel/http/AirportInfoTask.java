/*
 * Posts a caller-supplied JSON string to a URL read from the default properties, and hands the raw
 * response text to the base task. runInBackground runs the request through consultarInformacion,
 * which records either the body via setHttpResponseObject or an error via setResultMessage.
 * checkConnection shows a toast and returns false when there is no network. onResult ignores the
 * stored body and only sets result code 2 with empty text.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import config.ConfigUtils;
import app.AppContext;
import app.util.AppConstants;
import app.util.TextUtils2;
import task.AbstractHttpTask;
import network.NetworkUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ui.ToastUtils;

public class AirportInfoTask extends AbstractHttpTask {

    private Context context;

    private String responseBody;
    /**
     * Both URLs are loaded while the task is being constructed, through the application context
     * rather than the context passed in. Both read the key URL_AEROPUERTO, so either branch below
     * yields that same value.
     */
    private String urlProduccion = TextUtils2.loadDefaultProperties(AppContext.getContext()).getProperty("URL_AEROPUERTO");
    private String urlDesarrollo = TextUtils2.loadDefaultProperties(AppContext.getContext()).getProperty("URL_AEROPUERTO");
    private String json;

    public AirportInfoTask(Context context, String json, AppConstants.ActivityType type, int slowDownToShowDialog) {
        super(context, "", type, slowDownToShowDialog, false);
        this.context = context;
        this.json = json;
    }

    protected void consultarInformacion() {
        try {
            OkHttpClient clientHttp = new OkHttpClient();
            String url;
            // Entorno de desarrollo o producción
            if (ConfigUtils.isDevelopment(context)) {
                url = urlDesarrollo;
            } else {
                url = urlProduccion;
            }

            Log.v(getClass().getSimpleName(), "URL : " + url);
            Log.v(getClass().getSimpleName(), "JSON : " + json);
            // The JSON string is sent unchanged as the body. The status code is never checked, so
            // any response with a body is stored as the result, whatever its code.
            RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = null;
            response = clientHttp.newCall(request).execute();
            if (response.body() != null) {
                // string() consumes the body stream, so it can be read only once.
                responseBody = response.body().string();
                Log.v(getClass().getSimpleName(), "xxxxxxxrespEntityxxxxxxxxx" + responseBody);
                setHttpResponseObject(responseBody);
            } else {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Respuesta vacía del servidor");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error: " + e.getMessage());
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: " + e.getMessage());
        }
    }

    @Override
    public void runInBackground() {
        consultarInformacion();
    }

    @Override
    public void onResult() {
        setResultMessage(AppConstants.ResultCode.fromCode(2), "");
    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(context)) {
            // Sin conexión de red
            ToastUtils.show(context, "En estos momentos su equipo no tiene buena señal, vuelva a intentar");
            return false;
        }

        return true;
    }
}
