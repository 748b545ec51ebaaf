package pe.com.renlerel.bean.banner;

/**
 * Demand banner: the message and the id of its icon.
 */
public class BeanBannerResponse {
    private int idResultado;
    private int idMensaje;
    private String mensaje;

    public int getIdResultado() {
        return idResultado;
    }

    public int getIdMensaje() {
        return idMensaje;
    }

    public String getMensaje() {
        return mensaje;
    }
}
