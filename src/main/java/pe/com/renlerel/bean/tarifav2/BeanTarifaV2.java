/*
 * Carries the result of a fare query: a list of fare groups, the distance as text, a minimum
 * reservation time, route and airport flags, a polyline string and a free map of extra string
 * values. Every member only stores or returns its field, and only the constructor does more, by
 * creating the map.
 */
package pe.com.renlerel.bean.tarifav2;

import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanTarifaV2 extends BeanHTTP {
    private List<BeanTarifaGrupo> listTarifaGrupo;
    private boolean isPorTiempo;
    private String distancia;
    private int tiempoMinimoReserva;
    private boolean conductoresCercanos;
    private boolean isAirport;
    private boolean isAirportOrigin;
    private String overviewPolyline;
    /**
     * Created empty in the constructor, so getValues returns a map until setValues is given null,
     * while listTarifaGrupo has no such default and stays null until set.
     */
    private HashMap<String, String> values;

    public BeanTarifaV2() {
        values = new HashMap<>();
    }

    public String getDistancia() {
        return distancia;
    }

    public List<BeanTarifaGrupo> getListTarifaGrupo() {
        return listTarifaGrupo;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public int getTiempoMinimoReserva() {
        return tiempoMinimoReserva;
    }

    /**
     * Returns the map held by this bean, not a copy, so a caller's put or remove on it changes
     * this bean's contents.
     */
    public HashMap<String, String> getValues() {
        return values;
    }

    public boolean isAirport() {
        return isAirport;
    }

    public boolean isAirportOrigin() {
        return isAirportOrigin;
    }

    public boolean isConductoresCercanos() {
        return conductoresCercanos;
    }

    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    public void setAirport(boolean airport) {
        isAirport = airport;
    }

    public void setAirportOrigin(boolean airportOrigin) {
        isAirportOrigin = airportOrigin;
    }

    public void setConductoresCercanos(boolean conductoresCercanos) {
        this.conductoresCercanos = conductoresCercanos;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public void setListTarifaGrupo(List<BeanTarifaGrupo> listTarifaGrupo) {
        this.listTarifaGrupo = listTarifaGrupo;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public void setPorTiempo(boolean porTiempo) {
        isPorTiempo = porTiempo;
    }

    public void setTiempoMinimoReserva(int tiempoMinimoReserva) {
        this.tiempoMinimoReserva = tiempoMinimoReserva;
    }

    /**
     * Replaces the map with the caller's own object instead of copying it, so both sides share it
     * afterwards, and passing null removes the empty default made by the constructor.
     */
    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }
}
