/*
 * Holds the search filter as five strings (operation, origin, destination, flight and date) with
 * setters only; any field that is not set stays null.
 */
package pe.com.renlerel.bean;

/**
 * Filter of the flight search.
 */
public class BeanVuelosFiltro {
    private String operacion;
    private String origen;
    private String destino;
    private String vuelo;
    /**
     * The date is kept as text, and no format is checked here.
     */
    private String fecha;

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }

    public void setVuelo(String vuelo) {
        this.vuelo = vuelo;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
