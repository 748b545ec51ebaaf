/*
 * Downloads the app's master configuration list for a client user and stores it in the local
 * database. runInBackground sends the user bean to the server with 60-second timeouts and records
 * the outcome in three fields: the list, whether it is non-empty, and whether the server replied
 * 401. onResult then reads those fields, running the batch insert or picking an error message, so
 * the download must finish before onResult runs. checkConnection reports a no-connection message
 * when the device is offline.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppConstants;
import app.taxi.ServerConfig;
import app.dao.AppDao;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanClienteUsuario;
import res.AppStrings;
import task.AbstractHttpTask;

import retrofit2.Call;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

/**
 * Metodo utilizado para obtener las configuraciones seteadas
 * del aplicativo.
 */
public class DownloadConfigTask extends AbstractHttpTask
{
    /**
     * Raw list from the server body; it is passed unchanged to AppDao.executeBatch.
     */
    private List configList;
    private BeanClienteUsuario clientUser;
    /**
     * True only when a 200 reply carried a list with at least one entry; an empty list is treated
     * as a failed download.
     */
    private boolean hasConfig = false;
    /**
     * Set on a 401 reply so that onResult can report a session error without a user message.
     */
    private boolean unauthorized = false;
    private Context context;

    public DownloadConfigTask(Context ioContext, BeanClienteUsuario iobeanClientUser, AppConstants.ActivityType iotipoActividad, int inCodRespuesta, boolean iobShowDialog) {
        super(ioContext, ioContext.getString(AppStrings.PROCESSING), iotipoActividad, inCodRespuesta, iobShowDialog);
        this.context = ioContext;
        this.clientUser = iobeanClientUser;

    }

    /**
     * Any exception, including a null body on a 200 reply, is printed and leaves hasConfig false,
     * so onResult reports the generic download error.
     */
    protected void downloadConfig() {
        try {
            final String lsURLServer = ServerConfig.getBaseUrl(context);
            final OkHttpClient loHttpClient = new OkHttpClient.Builder().
                readTimeout(60, TimeUnit.SECONDS).
                connectTimeout(60, TimeUnit.SECONDS).build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lsURLServer + "api/usuario/wmDescMaestCliente");
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(this.clientUser));


            /* CREACION DE LA LLAMADA */
            final Retrofit libRetrofit = new Retrofit.Builder()
                    .baseUrl(lsURLServer)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(loHttpClient)
                    .build();

            final STLogicRetrofit loAppEndPointsService = libRetrofit.create(STLogicRetrofit.class);

            /* CREANDO LAS PETICION */
            Call loCall = loAppEndPointsService.desMaestrosCliente(this.clientUser);
            // Blocking call, which is why this runs from runInBackground.
            final retrofit2.Response<List> loResponse = loCall.execute();

            if (loResponse.code() == 200) {
                this.configList = loResponse.body();
                // A null body throws here, and the catch below handles it.
                this.hasConfig = this.configList.size() > 0;
            } else if (loResponse.code() ==  HttpURLConnection.HTTP_UNAUTHORIZED) {
                this.unauthorized = true;
            } else {
                // Reading errorBody can itself throw, which also lands in the catch.
                Log.e("Retrofit", "error code " + loResponse.code() + " - " + loResponse.errorBody().string());
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error code:" + loResponse.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void runInBackground() {
        downloadConfig();
    }

    @Override
    public void onResult() {
        // Only a non-empty download is written, in a single batch whose boolean outcome chooses
        // the message.
        if (this.hasConfig) {
            AppDao lisBdClienteDao = new AppDao(this.context);

            if (lisBdClienteDao.executeBatch(this.configList, null)) {
                setResultMessage(AppConstants.ResultCode.OK_NOMSG, "Insertado Correctamente");
            } else {
                setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error : No se pudo guardar las configuraciones en el equipo.");
            }
        } else if (this.unauthorized) {
            // ERROR_NOMSG marks the 401 case as one that needs no error message shown.
            setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "inicio de sesion");
        } else {
            // Covers empty lists, non-401 HTTP errors and exceptions alike.
            setResultMessage(AppConstants.ResultCode.ERROR_MSG, "Error : No se pudo descargar las configuraciones");
        }
    }

    @Override
    public boolean checkConnection() {
        if (!NetworkUtils.isConnected(this.context)) {
            setResultMessage(AppConstants.ResultCode.ERROR_MSG,
                    this.context.getString(AppStrings.no_connection));
            return false;
        }
        return true;
    }
}
