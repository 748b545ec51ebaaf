/*
 * Holds the reply sent once a driver takes a service: the service id, driver and vehicle data,
 * driver position, rating, fare with discount, distance, time, currency, calculation method and
 * the list of destinations. Most fields can only be read; idConductor and idMovil can also be set.
 */
package pe.com.renlerel.bean;

import java.util.List;
import pe.com.selnelia.bean.SDBean;

/**
 * Driver and trip data the server answers once a driver takes the service.
 */
public class BeanRptaServicio extends SDBean {
    /**
     * idServicio is an int and is 0 unless filled from outside, because there is no setter.
     */
    private int idServicio;
    /**
     * idConductor is a String, the same type as DriverTrackList.idConductor.
     */
    private String idConductor;
    private String idMovil;
    private String urlCarro;
    private String telefonoMovil;
    /**
     * The discounted fare is a double with no currency attached; currencySymbol is kept
     * separately.
     */
    private double montocondescuento;
    private String nombreCompleto;
    private double distancia;
    /**
     * tiempo is an int, whereas distancia is a double.
     */
    private int tiempo;
    private String color;
    private String tipovehiculo;
    private String placa;
    private int idDestino;
    /**
     * The driver's coordinates are doubles and read 0.0 when never filled.
     */
    private double latitudConductor;
    private double longitudConductor;
    private double rating;
    private String currencySymbol;
    private String formaCalculo;
    /**
     * destinos has no setter or initializer, so it is null until filled from outside.
     */
    private List<BeanDestinoServicio> destinos;

    public int getIdServicio() {
        return idServicio;
    }

    public String getIdConductor() {
        return idConductor;
    }

    /**
     * With setIdMovil, this is one of only two setters, so these two ids can be changed after the
     * reply is read.
     */
    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public String getUrlCarro() {
        return urlCarro;
    }

    public String getTelefonoMovil() {
        return telefonoMovil;
    }

    public double getMontocondescuento() {
        return montocondescuento;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public double getDistancia() {
        return distancia;
    }

    public int getTiempo() {
        return tiempo;
    }

    public String getColor() {
        return color;
    }

    public String getTipovehiculo() {
        return tipovehiculo;
    }

    public String getPlaca() {
        return placa;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public double getLatitudConductor() {
        return latitudConductor;
    }

    public double getLongitudConductor() {
        return longitudConductor;
    }

    public double getRating() {
        return rating;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getFormaCalculo() {
        return formaCalculo;
    }

    public List<BeanDestinoServicio> getDestinos() {
        return destinos;
    }
}
