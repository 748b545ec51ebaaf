/*
 * Holds the client id, the company id and the position to ask about, with setters only; ids that
 * are not set stay 0, and coordinates stay 0.0.
 */
package pe.com.renlerel.bean.banner;

/**
 * Asks for the demand banner at a position.
 */
public class BeanBannerRequest {
    private int idCliente;
    private int idEmpresa;
    private double latitud;
    private double longitud;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }
}
