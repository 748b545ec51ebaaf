/*
 * Downloads a map style JSON document from the configured server and saves its text in shared
 * preferences. loadStyle derives the base URL, builds a Retrofit client for the nested
 * IHttpMapStyle interface and enqueues the request, so it returns before any reply arrives. The
 * callback stores the body only on a successful status; failures are logged or printed, and
 * whatever style was stored before stays in place.
 */
package pe.com.renlerel.retrofit.request;

import android.content.Context;
import android.util.Log;

import app.util.PreferencesUtils;

import retrofit2.converter.gson.GsonConverterFactory;

import app.taxi.ServerConfig;
import app.taxi.ServerType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import okhttp3.ResponseBody;

public class HttpMapStyle {

    interface IHttpMapStyle
    {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, discarding any
         * path in the base URL.
         */
        @GET("/Map/current-style/map-style.json")
        @Headers("Cache-Control: no-cache")
        Call<ResponseBody> getStyle();
    }

    public void loadStyle(Context context)
    {
        String baseUrl;
        try
        {

            baseUrl = ServerConfig.buildServerUrl(context, ServerType.SERVER);
            // Drops the final character of the built URL; an empty URL makes substring throw,
            // which the outer catch prints.
            baseUrl = baseUrl.substring(0,baseUrl.length()-1);
            Log.i(getClass().getSimpleName(),"HttpMapStyle.GetStyle URL: "+baseUrl+"/Map/current-style/map-style.json");
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            IHttpMapStyle service = retrofit.create(IHttpMapStyle.class);
            Call<ResponseBody> call = service.getStyle();
            // enqueue sends the request asynchronously and calls back later, so the captured
            // context stays referenced until the reply or failure; on Android, Retrofit delivers
            // these callbacks on the main thread.
            call.enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                }
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    if (response.isSuccessful())
                    {

                        String map_style = null;
                        try
                        {
                            // string() reads the whole body into memory and can be called only
                            // once.
                            map_style = response.body().string();
                            // Stored under a fixed key, replacing any style saved by an earlier
                            // call.
                            PreferencesUtils.setSharedValue(context, "com.nexusvirtual.client.KEY_PREFERENCE_MAP_STYLE", map_style);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR ["+e.getMessage()+"]");
                        }

                    } else Log.e("Retrofit", "error code "+ response.code());
                }
            });

        } catch (Exception e)
        {
            // An exception while building the URL, client or call is only printed, and no request
            // is sent.
            e.printStackTrace();
        }
    }


}
