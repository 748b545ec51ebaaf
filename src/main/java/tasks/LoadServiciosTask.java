/*
 * Fetches the client's services through the server's obtenerServicios call, keyed by client id;
 * the base task shows progress and delivers the reply.
 */
package tasks;

import android.content.Context;

import app.util.AppConstants;
import task.AbstractHttpTask;

/**
 * Lists the services of the client that are in progress (wmObtenerServicios).
 */
public class LoadServiciosTask extends AbstractHttpTask {

    private String idCliente;

    public LoadServiciosTask(Context context, String idCliente, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Obteniendo servicios ...", activityType, requestCode);
        this.idCliente = idCliente;
    }

    @Override
    public void runInBackground() {
        // The id is passed as given, and no request is logged before the call.
        executeCall(serverApi().obtenerServicios(idCliente));
    }
}
