package pe.com.renlerel.bean.oferta;

/**
 * Raises the fare of a service to get offers.
 */
public class BeanOfertaAumentar {
    private int idServicio;
    private double monto;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }
}
