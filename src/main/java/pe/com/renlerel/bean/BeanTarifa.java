/*
 * Carries the fare of a trip: the amounts, the distance in two forms, the route polyline, flags
 * about the origin and the required notes, and a result code and message. Only monto, idResultado
 * and resultado have setters. Every other field is read-only to callers and keeps its default (0,
 * false or null) unless it is filled by other means.
 */
package pe.com.renlerel.bean;

/**
 * Fare of a trip (wmSolicitarPrecio): amounts, distance, route and the notes the service requires.
 */
public class BeanTarifa {
    private double monto;
    private double montoSinDescuento;
    private double descuento;
    private String distancia;
    /**
     * The distance is held twice: distancia as text and distanciaMetros as a number.
     */
    private double distanciaMetros;
    private String overviewPolyline;
    private String banner;
    private boolean airportOrigin;
    private boolean origenPeligro;
    /**
     * Message that goes with origenPeligro; it stays null if it is never filled.
     */
    private String mensajeOrigenPeligro;
    private boolean notaObligatoria;
    private boolean notaDosObligatoria;
    private int idResultado;
    private String resultado;

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    public double getMontoSinDescuento() {
        return montoSinDescuento;
    }

    public double getDescuento() {
        return descuento;
    }

    public String getDistancia() {
        return distancia;
    }

    public double getDistanciaMetros() {
        return distanciaMetros;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public String getBanner() {
        return banner;
    }

    public boolean isAirportOrigin() {
        return airportOrigin;
    }

    public boolean isOrigenPeligro() {
        return origenPeligro;
    }

    public String getMensajeOrigenPeligro() {
        return mensajeOrigenPeligro;
    }

    public boolean isNotaObligatoria() {
        return notaObligatoria;
    }

    public boolean isNotaDosObligatoria() {
        return notaDosObligatoria;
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
