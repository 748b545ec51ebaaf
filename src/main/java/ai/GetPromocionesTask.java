package ai;

import android.content.Context;

import app.util.AppConstants;
import task.AbstractHttpTask;

/**
 * Fetches the promotions of the client (wmObtenerPromocionCliente). The list of a 200 reply becomes
 * the response object.
 */
public class GetPromocionesTask extends AbstractHttpTask {

    private int idCliente;

    public GetPromocionesTask(Context context, int idCliente, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Obteniendo promociones ...", activityType, requestCode);
        this.idCliente = idCliente;
    }

    @Override
    public void runInBackground() {
        executeCall(serverApi().getPromocionCliente(idCliente));
    }
}
