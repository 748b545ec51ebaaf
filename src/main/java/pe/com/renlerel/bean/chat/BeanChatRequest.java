package pe.com.renlerel.bean.chat;

/**
 * Asks for the messages of a service, or sends one.
 */
public class BeanChatRequest {
    private int idCliente;
    private int idServicio;
    private String mensaje;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
