package pe.com.renlerel.bean.oferta;

import java.util.List;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.bean.SDBean;

/**
 * State of a service waiting for offers, with the offers received.
 */
public class BeanOfertaConsultarResponse extends SDBean {
    private int idEstado;
    private BeanServicioEnCurso servicio;
    private List<BeanOferta> ofertas;

    public int getIdEstado() {
        return idEstado;
    }

    public BeanServicioEnCurso getServicio() {
        return servicio;
    }

    public List<BeanOferta> getOfertas() {
        return ofertas;
    }
}
