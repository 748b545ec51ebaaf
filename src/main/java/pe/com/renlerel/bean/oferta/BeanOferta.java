/*
 * Holds one offer: the offer detail id, the driver's name, the plate, the amount and the distance.
 * Only idOfertaDetalle can be set; the rest are read-only to callers.
 */
package pe.com.renlerel.bean.oferta;

/**
 * Fare offer of a driver.
 */
public class BeanOferta {
    private int idOfertaDetalle;
    private String nombreConductor;
    private String placa;
    private double monto;
    /**
     * distancia is a double here, unlike the String distancia of BeanTarifa.
     */
    private double distancia;

    public int getIdOfertaDetalle() {
        return idOfertaDetalle;
    }

    public void setIdOfertaDetalle(int idOfertaDetalle) {
        this.idOfertaDetalle = idOfertaDetalle;
    }

    public String getNombreConductor() {
        return nombreConductor;
    }

    public String getPlaca() {
        return placa;
    }

    public double getMonto() {
        return monto;
    }

    public double getDistancia() {
        return distancia;
    }
}
