package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.BeanGeneric;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Payment methods of a client; the client id goes in BeanGeneric.value.
 */
public interface IServicePayment {

    @POST("api/payment/wmGetPaymentInfo")
    Call<BeanGeneric> getMethodPayment(@Body BeanGeneric beanGeneric);
}
