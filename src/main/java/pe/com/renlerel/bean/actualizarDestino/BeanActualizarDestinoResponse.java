package pe.com.renlerel.bean.actualizarDestino;

import pe.com.renlerel.bean.BeanServicioEnCurso;

/**
 * The service with its new destination.
 */
public class BeanActualizarDestinoResponse {
    private BeanServicioEnCurso servicio;

    public BeanServicioEnCurso getServicio() {
        return servicio;
    }
}
