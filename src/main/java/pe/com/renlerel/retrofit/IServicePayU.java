/*
 * Declares two Retrofit POST calls that both send a BeanCardPaymentInfo and expect a BeanGeneric.
 * The save path sits under api/payu, and the delete path under api/payment.
 */
package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Cards registered with the payment gateway.
 */
public interface IServicePayU {

    @POST("api/payu/wmRegistrarTarjeta")
    Call<BeanGeneric> saveMethodPayment(@Body BeanCardPaymentInfo beanCardPaymentInfo);

    @POST("api/payment/wmRevokePaymentInfo")
    Call<BeanGeneric> deleteMethodPayment(@Body BeanCardPaymentInfo beanCardPaymentInfo);
}
