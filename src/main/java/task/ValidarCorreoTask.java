package task;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.selnelia.bean.BeanMapper;

/**
 * Checks the email the client typed (wmValidarEmail); values.flujo of the reply tells the screen how to go on.
 */
public class ValidarCorreoTask extends AbstractHttpTask {

    private BeanClienteUsuario clienteUsuario;

    public ValidarCorreoTask(Context context, BeanClienteUsuario clienteUsuario, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Validando correo ...", activityType, requestCode);
        this.clienteUsuario = clienteUsuario;
    }

    @Override
    public void runInBackground() {
        Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(clienteUsuario));
        executeCall(serverApi().validarEmail(clienteUsuario));
        // A reply with a body takes the server's own result id and text as the status.
        BeanClienteUsuario respuesta = getResult();
        if (respuesta != null) {
            setHttpResponseIdMessage(respuesta.getIdResultado(), respuesta.getResultado());
        }
    }
}
