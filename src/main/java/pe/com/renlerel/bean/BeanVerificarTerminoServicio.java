/*
 * Sends a service id and a driver id and carries back the answer as idResultado and resultado. The
 * two ids have setters only, so the class never reads them back.
 */
package pe.com.renlerel.bean;

/**
 * Asks whether a service has ended; resultado carries the state.
 */
public class BeanVerificarTerminoServicio {
    private int idServicio;
    /**
     * The driver id is a String here, while idServicio is an int.
     */
    private String idConductor;
    private int idResultado;
    private String resultado;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
