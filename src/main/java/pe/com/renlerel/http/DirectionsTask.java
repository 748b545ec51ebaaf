/*
 * Fetches a route between two coordinates from a configurable directions service URL and hands the
 * parsed DirectionResult to a DirectionResultListener. doInBackground reaches requestDirections
 * through loadDirections, which makes a blocking Retrofit call. Each outcome becomes a
 * DirectionResult whose status explains it: a disabled polyline, an empty URL, an HTTP failure or
 * an I/O error. onPostExecute passes that result to publishResult, which gives the listener the
 * result only when its status reads OK, ignoring case, and null otherwise. The request, listener
 * and context are fixed at construction.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import app.state.AsyncTask;
import app.taxi.AppSettings;
import config.ConfigUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.direction.DirectionRequest;
import pe.com.renlerel.bean.direction.DirectionResult;

import retrofit2.Retrofit;

import okhttp3.ResponseBody;

public class DirectionsTask extends AsyncTask
{
    /**
     * Source of the origin and destination coordinates that are substituted into the service URL
     * template.
     */
    private DirectionRequest request;
    /**
     * May be null, in which case publishResult only logs the status.
     */
    private DirectionResultListener callback;
    /**
     * Nothing in this class assigns it, so every callback receives 0.
     */
    private int requestId = 0;
    private Context context;

    public DirectionsTask(Context context, DirectionRequest direction, DirectionResultListener callback)
    {
        this.request =  direction;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Never returns null: every early exit and the catch fill a fresh DirectionResult's status
     * instead, and only a 200 response returns the parsed body.
     */
    private DirectionResult requestDirections()
    {
        DirectionResult toResult = new DirectionResult();

        try {



            // When the polyline setting is configurable, the user's polyline switch decides
            // whether a request is made at all; otherwise one of the two later branches runs, and
            // both issue the same request.
            if (ConfigUtils.isPolylineConfigurable(context))
            {

                // A switched-off polyline yields status "Error", which publishResult turns into a
                // null callback.
                if (AppSettings.isPolylineEnabled(context))
                {
                    Log.e("ocuocultarPolylineltar", "subConnectHttp: "+ AppSettings.isPolylineEnabled(context) );

                    /* URL DEL GET DE LA HTTP */

                    final String tsURLbase = AppSettings.getDirectionServiceUrl(context);
                    // An empty service URL means no request is sent; the empty status does not
                    // equal OK, so the listener gets null.
                    if (tsURLbase.isEmpty()) {
                        toResult.status = "";
                        return toResult;
                    }


                    // Coordinates are joined as "lat,lng"; for example latitude -12.05 and
                    // longitude -77.04 give "-12.05,-77.04", which replaces @ORIGEN in the
                    // template.
                    String tsOrigen = this.request.latitudOrigen + "," +
                            this.request.longitudOrigen;
                    String tsDestino = this.request.latitudDestino + "," +
                            this.request.longitudDestino;

                    // Each placeholder is replaced wherever it appears, and a template without a
                    // placeholder is left unchanged at that spot.
                    final String tsURL = tsURLbase
                            .replace("@ORIGEN", tsOrigen)
                            .replace("@DESTINO", tsDestino)
                            .replace("@APP", "A_CLIENTE");


                    // Retrofit.Builder will not build without a base URL, so one is supplied here
                    // while the full request URL is passed to the endpoint method below.
                    final Retrofit libRetrofitDirecciones = new Retrofit.Builder()
                            .baseUrl("https://www.google.com/")
                            //baseUrl para mi url base
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .build();

                    STLogicRetrofit loAppEndPointsService = libRetrofitDirecciones.create(STLogicRetrofit.class);
                    final retrofit2.Call<ResponseBody> loCall = loAppEndPointsService.getDirectionStringSatelital(tsURL);

                    /* LLAMADA SINCRONA AL WS */
                    final retrofit2.Response<ResponseBody> loResponse = loCall.execute();

                    // isSuccessful covers every 2xx code, so a 2xx reply other than 200 reaches
                    // the inner else.
                    if (loResponse.isSuccessful()) {
                        if (loResponse.code() == 200) {
                            // The service's own status field comes from the JSON body, and
                            // publishResult later checks it for OK.
                            return BeanMapper.fromJson(loResponse.body().string(), DirectionResult.class);

                        } else {
                            // The unread body is closed so its connection is released before the
                            // error status is returned.
                            if (loResponse.body() != null) loResponse.body().close();
                            toResult.status = loResponse.code() + " - " +
                                    (loResponse.message() == null ? "Sin mensaje de error" : loResponse.message());
                            return toResult;

                        }
                    } else {
                        // For example a 404 reply with reason "Not Found" gives the status "404 -
                        // Not Found"; a null reason falls back to the Spanish default text.
                        toResult.status = loResponse.code() + " - " +
                                (loResponse.message() == null ? "Sin mensaje de error" : loResponse.message());
                        return toResult;

                    }


                }

                else
                {
                    // Logs the polyline setting that caused the request to be skipped.
                    Log.e("ocuocultarPolylineltar", "subConnectHttp: "+ AppSettings.isPolylineEnabled(context) );
                    toResult.status="Error";
                    return toResult;


                }


            }else if(ConfigUtils.isDirectionsEnabled(context)){

                // Reached when the polyline setting is not configurable but directions are
                // enabled; the steps match the polyline branch above.
                final String tsURLbase = AppSettings.getDirectionServiceUrl(context);
                if (tsURLbase.isEmpty()) {
                    toResult.status = "";
                    return toResult;
                }


                String tsOrigen = this.request.latitudOrigen + "," +
                        this.request.longitudOrigen;
                String tsDestino = this.request.latitudDestino + "," +
                        this.request.longitudDestino;

                final String tsURL = tsURLbase
                        .replace("@ORIGEN", tsOrigen)
                        .replace("@DESTINO", tsDestino)
                        .replace("@APP","A_CLIENTE");


                final Retrofit libRetrofitDirecciones = new Retrofit.Builder()
                        .baseUrl("https://www.google.com/")
                        //baseUrl para mi url base
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .build();

                STLogicRetrofit loAppEndPointsService = libRetrofitDirecciones.create(STLogicRetrofit.class);
                final retrofit2.Call<ResponseBody> loCall = loAppEndPointsService.getDirectionStringSatelital(tsURL);

                /* LLAMADA SINCRONA AL WS */
                final retrofit2.Response<ResponseBody> loResponse = loCall.execute();

                if (loResponse.isSuccessful()) {
                    if (loResponse.code() == 200) {
                        return BeanMapper.fromJson(loResponse.body().string(), DirectionResult.class);

                    } else {
                        if (loResponse.body() != null) loResponse.body().close();
                        toResult.status = loResponse.code() + " - " +
                                (loResponse.message() == null ? "Sin mensaje de error" : loResponse.message());
                        return toResult;

                    }
                } else {
                    toResult.status = loResponse.code() + " - " +
                            (loResponse.message() == null ? "Sin mensaje de error" : loResponse.message());
                    return toResult;

                }



            }else{
                /* URL DEL GET DE LA HTTP */

                final String tsURLbase = AppSettings.getDirectionServiceUrl(context);
                // Fallback when neither setting applies; it still builds and sends the same
                // request, so a configured URL is always queried here.
                if (tsURLbase.isEmpty()) {
                    toResult.status = "";
                    return toResult;
                }

                String tsOrigen = this.request.latitudOrigen + "," +
                        this.request.longitudOrigen;
                String tsDestino = this.request.latitudDestino + "," +
                        this.request.longitudDestino;

                final String tsURL = tsURLbase
                        .replace("@ORIGEN", tsOrigen)
                        .replace("@DESTINO", tsDestino)
                        .replace("@APP","A_CLIENTE");

                final Retrofit libRetrofitDirecciones = new Retrofit.Builder()
                        .baseUrl("https://www.google.com/")
                        //baseUrl para mi url base
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .build();

                STLogicRetrofit loAppEndPointsService = libRetrofitDirecciones.create(STLogicRetrofit.class);
                final retrofit2.Call<ResponseBody> loCall = loAppEndPointsService.getDirectionStringSatelital(tsURL);

                /* LLAMADA SINCRONA AL WS */
                final retrofit2.Response<ResponseBody> loResponse = loCall.execute();

                if (loResponse.isSuccessful()) {
                    if (loResponse.code() == 200) {
                        return BeanMapper.fromJson(loResponse.body().string(), DirectionResult.class);

                    } else {
                        if (loResponse.body() != null) loResponse.body().close();
                        toResult.status = loResponse.code() + " - " +
                                (loResponse.message() == null ? "Sin mensaje de error" : loResponse.message());
                        return toResult;

                    }
                } else {
                    toResult.status = loResponse.code() + " - " +
                            (loResponse.message() == null ? "Sin mensaje de error" : loResponse.message());
                    return toResult;

                }


            }





        } catch (IOException tException) {
            // Only IOException is caught, so the failed call becomes a status of "Error : "
            // followed by the exception message.
            tException.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error: " + tException.getMessage() );
            toResult.status = "Error : " + tException.getMessage() ;
            tException.printStackTrace();
        }
        // Reached only after an IOException, since every path inside the try returns.
        return toResult;
    }

    @Override
    protected Object doInBackground(Object[] ioParams) {
        return loadDirections();
    }

    @Override
    protected void onPostExecute(Object ioGoogleDirectionResult) {
        // The cast relies on doInBackground returning the DirectionResult produced by
        // requestDirections.
        publishResult((DirectionResult) ioGoogleDirectionResult);
    }

    /**
     * The varargs are unused and requestDirections runs with the constructor's data.
     */
    protected DirectionResult loadDirections(String... ioParams) {
        return requestDirections();
    }

    /**
     * Any exception thrown while publishing, including one from the listener, is printed and
     * swallowed.
     */
    protected void publishResult(DirectionResult ioDirectionResult) {
        try {
            // Without a listener the result is only logged; its status is read here for the
            // message.
            if (this.callback == null) {
                Log.e(this.getClass().getSimpleName(), "CallBack not implement, please Implement, response message : " + ioDirectionResult.status  );
            } else if (ioDirectionResult != null && ioDirectionResult.status != null
                    && ioDirectionResult.status.toUpperCase().equals("OK")) {
                // The status "ok" passes too, because it is upper-cased before the comparison.
                this.callback.onDirectionResult(ioDirectionResult, this.requestId);
            } else {
                // Any other status, including empty, "Error" or an HTTP code text, reaches the
                // listener as a null result.
                this.callback.onDirectionResult(null, this.requestId);
            }
        } catch (Exception tException) {
            tException.printStackTrace();
        }
    }
}
