package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Holds a list of in-progress services and, separately, one service in servicioCalificar. Nothing
 * here requires that service to be in the list. Both read null until set, and the list reference
 * is stored as given.
 */
public class BeanServicioEnLinea extends BeanHTTP {
    private List<BeanServicioEnCurso> lstServiciosEnCurso;
    private BeanServicioEnCurso servicioCalificar;

    /**
     * Gets lstServiciosEnCurso.
     *
     * @return Value of lstServiciosEnCurso.
     */
    public List<BeanServicioEnCurso> getLstServiciosEnCurso() {
        return lstServiciosEnCurso;
    }

    /**
     * Sets new lstServiciosEnCurso.
     *
     * @param lstServiciosEnCurso New value of lstServiciosEnCurso.
     */
    public void setLstServiciosEnCurso(List<BeanServicioEnCurso> lstServiciosEnCurso) {
        this.lstServiciosEnCurso = lstServiciosEnCurso;
    }

    /**
     * Gets servicioCalificar.
     *
     * @return Value of servicioCalificar.
     */
    public BeanServicioEnCurso getServicioCalificar() {
        return servicioCalificar;
    }

    /**
     * Sets new servicioCalificar.
     *
     * @param servicioCalificar New value of servicioCalificar.
     */
    public void setServicioCalificar(BeanServicioEnCurso servicioCalificar) {
        this.servicioCalificar = servicioCalificar;
    }
}
