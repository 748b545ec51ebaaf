/*
 * Asks the SMS service to send a verification message to a phone number. runInBackground posts the
 * BeanVerificacionTelefono given at construction to a base URL that ends with the number, and
 * stores the reply bean as the task's result. Exceptions are turned into a local bean carrying a
 * result code and text. onResult converts whichever bean was stored into the task's result code
 * and message. checkConnection shows a toast instead of setting a message when offline.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;
import app.taxi.ServerConfig;
import app.taxi.ServerType;
import network.NetworkUtils;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import res.AppStrings;
import task.AbstractHttpTask;
import ui.ToastUtils;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SendSmsTask extends AbstractHttpTask {

    /**
     * Request bean sent to the service; the local smsBean in runInBackground is a different object
     * used only for errors.
     */
    private BeanVerificacionTelefono smsBean;
    // Variable del numero de celular enviado
    private String phoneNumber;

    public SendSmsTask(Context ioContext, BeanVerificacionTelefono ioSMSBean, AppConstants.ActivityType iotipoActividad,
                       int inCodRespuesta, String numeroCelular) {
        super(ioContext, ioContext.getString(AppStrings.PROCESSING), iotipoActividad, inCodRespuesta);
        // The context field is inherited from AbstractHttpTask and is read in the catch and in
        // checkConnection.
        this.context = ioContext;
        this.smsBean = ioSMSBean;
        this.phoneNumber = numeroCelular;
    }
    @Override
    public void runInBackground() {
        // The fresh local bean shadows the field and is filled only by the catch, so a network
        // failure still yields a result bean.
        final BeanVerificacionTelefono smsBean = new BeanVerificacionTelefono();
        try {

            /* URL DEL SERVIDOR */
            final String lsURLServer = ServerConfig.buildServerUrl(context, ServerType.SERVER) + "ServicioSMS/api/mensaje/"+phoneNumber+"/";

            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                    .baseUrl(lsURLServer)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            final STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);

            final Call<BeanVerificacionTelefono> loCall = loAppEndPointsService.getEnviarSMS(this.smsBean);


            // PARA CONSULTAR LA HTTPS;
            final retrofit2.Response<BeanVerificacionTelefono> loResponse = loCall.execute();
            // A failed reply and a 2xx reply other than 200 both set an HTTP error message and
            // store no bean, so onResult leaves that message in place.
            if (loResponse.isSuccessful()) {
                if (loResponse.code() == 200)
                {
                    setHttpResponseObject((BeanVerificacionTelefono) loResponse.body());
                    Log.v("setHttpResponseObject", "Mensaje");

                } else {
                    setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + loResponse.code());
                }
            } else {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error HTTP: el servidor respondio " + loResponse.code());
            }
        } catch (Exception ioException) {
            ioException.printStackTrace();
            // A message-less exception is reported as ERROR_NOMSG with the generic connection
            // text; otherwise its message is shown under ERROR_MSG.
            if (ioException.getMessage() == null) {
                smsBean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                smsBean.setResultado(this.context.getString(AppStrings.CONNECTION_ERROR));
            } else {
                smsBean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                smsBean.setResultado(ioException.getMessage());
            }
            setHttpResponseObject(smsBean);
        }
    }

    @Override
    public void onResult() {
        if (this.getResult() != null) {

            final BeanVerificacionTelefono loBean = (BeanVerificacionTelefono)getResult();
            // The bean's numeric id is mapped back through ResultCode.fromCode, so the server
            // reply and the catch-built bean are handled the same way.
            setResultMessage(AppConstants.ResultCode.fromCode(loBean.getIdResultado()), loBean.getResultado());

        }
    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(this.context)) {
            // Only a toast is shown here; no result message is set, unlike the other tasks.
            ToastUtils.show(this.context,this.context.getString(AppStrings.no_connection));
            return false;
        }
        return true;
    }
}
