package pe.com.renlerel.bean.oferta;

/**
 * Fare offer of a driver.
 */
public class BeanOferta {
    private int idOfertaDetalle;

    public int getIdOfertaDetalle() {
        return idOfertaDetalle;
    }

    public void setIdOfertaDetalle(int idOfertaDetalle) {
        this.idOfertaDetalle = idOfertaDetalle;
    }
}
