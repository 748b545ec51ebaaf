package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Carries a service, its tracking, a list of way points and a status string.
 * getRouteOverviewDistance is the only method with logic.
 */
public class BeanStatusService extends BeanHTTP {
    private String URL_DIRECTION_SERVICE;
    private BeanServicioEnCurso servicio;
    private BeanTracking tracking;
    private List<BeanWayPoints> wayPoints;
    /**
     * Starts as "OK", so getRouteOverviewDistance proceeds without any setStatus call. It must not
     * be set to null: that method calls toUpperCase on it and would throw NullPointerException.
     */
    private String status = "OK";
    private String notificacion;
    private int estado;
    private String idConductor;

    /**
     * Gets estado.
     *
     * @return Value of estado.
     */
    public int getEstado() {
        return estado;
    }

    /**
     * Sets new estado.
     *
     * @param estado New value of estado.
     */
    public void setEstado(int estado) {
        this.estado = estado;
    }

    /**
     * Gets idConductor.
     *
     * @return Value of idConductor.
     */
    public String getIdConductor() {
        return idConductor;
    }

    /**
     * Sets new idConductor.
     *
     * @param idConductor New value of idConductor.
     */
    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    /**
     * Gets notificacion.
     *
     * @return Value of notificacion.
     */
    public String getNotificacion() {
        return notificacion;
    }

    /**
     * Sets new notificacion.
     *
     * @param notificacion New value of notificacion.
     */
    public void setNotificacion(String notificacion) {
        this.notificacion = notificacion;
    }

    /**
     * Selects the switch branch taken in getRouteOverviewDistance.
     */
    public enum DirectionOverview {MINOR, MAJOR}

    /**
     * Sets new servicio.
     *
     * @param servicio New value of servicio.
     */
    public void setServicio(BeanServicioEnCurso servicio) {
        this.servicio = servicio;
    }

    /**
     * Sets new tracking.
     *
     * @param tracking New value of tracking.
     */
    public void setTracking(BeanTracking tracking) {
        this.tracking = tracking;
    }

    /**
     * Sets new wayPoints.
     *
     * @param wayPoints New value of wayPoints.
     */
    public void setWayPoints(List<BeanWayPoints> wayPoints) {
        this.wayPoints = wayPoints;
    }

    /**
     * Gets status.
     *
     * @return Value of status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets new status.
     *
     * @param status New value of status.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gets URL_DIRECTION_SERVICE.
     *
     * @return Value of URL_DIRECTION_SERVICE.
     */
    public String getURL_DIRECTION_SERVICE() {
        return URL_DIRECTION_SERVICE;
    }

    /**
     * Sets new URL_DIRECTION_SERVICE.
     *
     * @param URL_DIRECTION_SERVICE New value of URL_DIRECTION_SERVICE.
     */
    public void setURL_DIRECTION_SERVICE(String URL_DIRECTION_SERVICE) {
        this.URL_DIRECTION_SERVICE = URL_DIRECTION_SERVICE;
    }

    /**
     * Gets servicio.
     *
     * @return Value of servicio.
     */
    public BeanServicioEnCurso getServicio() {
        return servicio;
    }


    /**
     * Gets wayPoints.
     *
     * @return Value of wayPoints.
     */
    public List<BeanWayPoints> getWayPoints() {
        return wayPoints;
    }


    /**
     * Gets tracking.
     *
     * @return Value of tracking.
     */
    public BeanTracking getTracking() {
        return tracking;
    }


    /**
     * Gets the overview polyline of the way point at the given index.
     *
     * @param options DirectionOverview.MINOR sorts distances ascending,
     *                DirectionOverview.MAJOR sorts them descending
     * @return Overview polyline, or null when the status is not OK or there are no way points
     */
    public String getRouteOverviewDistance(DirectionOverview options, int i) {

        // route stays null unless status equals "OK" ignoring case and wayPoints holds index i.
        String route = null;
        // check for valid response
        if (this.status.toUpperCase().equals("OK")) {
            // initialize vars
            List<Double> allDistances = new ArrayList<Double>();
            HashMap<Double, Double> mappedDurations = new HashMap<Double, Double>();
            HashMap<Double, String> mappedPolylines = new HashMap<Double, String>();
            Double distancias = 0.0;
            // route checkpoint
            if (this.wayPoints != null && i < this.wayPoints.size()) {
                // get selected route

                distancias = wayPoints.get(i).legs.distance.value;

                double duration = wayPoints.get(i).legs.duration.value;
                String overviewPolyline = wayPoints.get(i).polyline;
                allDistances.add(distancias);
                // relate distance to duration
                mappedDurations.put(distancias, duration);
                // relate distance to polyline line
                mappedPolylines.put(distancias, overviewPolyline);
                // get(0.0) finds an entry only when the distance is exactly 0.0. Both switch cases
                // then overwrite route.
                route = mappedPolylines.get(0.0);
                // The list holds exactly one element here. Sorting or reversing it changes
                // nothing, so firstDistance is the key both cases use.
                Double firstDistance = allDistances.get(0);
                double firstDuration = mappedDurations.get(firstDistance);

                switch (options) {
                    case MINOR: {
                        // order distances
                        Collections.sort(allDistances);
                        route = mappedPolylines.get(firstDistance);
                        double minorDuration = mappedDurations.get(allDistances.get(0));
                        break;
                    }
                    case MAJOR: {
                        // order distances
                        Collections.sort(allDistances);
                        // reverse values
                        Collections.reverse(allDistances);
                        route = mappedPolylines.get(firstDistance);
                        double majorDuration = mappedDurations.get(allDistances.get(0));
                        break;

                    }
                    default:
                        break;
                }
            }

        }
        return route;
    }
}
