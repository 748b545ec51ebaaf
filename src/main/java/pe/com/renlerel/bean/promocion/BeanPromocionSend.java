package pe.com.renlerel.bean.promocion;

/**
 * Registers a promotion code for the client.
 */
public class BeanPromocionSend {
    private int idCliente;
    private String activacion;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setActivacion(String activacion) {
        this.activacion = activacion;
    }
}
