/*
 * Searches passengers for the given BeanPasajero through the server's listarPasajero call and
 * hands the reply to the calling screen.
 */
package task;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.selnelia.bean.BeanMapper;

/**
 * Searches the passengers of the company by name (wmBuscarPasajero); the reply carries them in listaPasajero.
 */
public class PassengerSearchTask extends AbstractHttpTask {

    private BeanPasajero pasajero;

    public PassengerSearchTask(Context context, BeanPasajero pasajero, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Buscando pasajeros ...", activityType, requestCode);
        this.pasajero = pasajero;
    }

    @Override
    public void runInBackground() {
        Log.i(getClass().getSimpleName(), "BeanPasajero: " + BeanMapper.toJson(pasajero));
        // The reply bean becomes the result; a non-200 code or a thrown error gives ERROR_MSG with
        // that code or error text.
        executeCall(serverApi().listarPasajero(pasajero));
    }
}
