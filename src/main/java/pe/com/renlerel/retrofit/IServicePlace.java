/*
 * Declares Retrofit calls: two GETs that pass their parameters as a query map, and two POSTs that
 * send a BeanFavorito. Each returns a Call that sends nothing until it is executed or enqueued.
 */
package pe.com.renlerel.retrofit;

import java.util.HashMap;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Places search and the client's favourite places. The places replies carry the places in
 * BeanGeneric.list.
 */
public interface IServicePlace {

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value with an
     * IllegalArgumentException.
     */
    @GET("api/lugar/wmBuscarLugares")
    Call<BeanGeneric> getPlaces(@QueryMap HashMap<String, String> parametros);

    @GET("api/lugar/wmObtenerCoordenadas")
    Call<BeanGeneric> getPlaceLatLng(@QueryMap HashMap<String, String> parametros);

    @POST("api/favorito/saveFavorito")
    Call<BeanGeneric> saveFavorito(@Body BeanFavorito beanFavorito);

    @POST("api/favorito/updateFavorito")
    Call<BeanGeneric> updateFavorito(@Body BeanFavorito beanFavorito);
}
