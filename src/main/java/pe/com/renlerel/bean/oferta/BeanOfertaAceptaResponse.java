/*
 * Carries the accepted service together with a result code and message. servicio has a getter
 * only, so it stays null unless it is filled from outside, while the result fields can also be
 * set.
 */
package pe.com.renlerel.bean.oferta;

import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.bean.SDBean;

/**
 * Reply to an accepted offer: the service with its driver.
 */
public class BeanOfertaAceptaResponse extends SDBean {
    private BeanServicioEnCurso servicio;
    private int idResultado;
    private String resultado;

    public BeanServicioEnCurso getServicio() {
        return servicio;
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
