/*
 * Holds the driver rating a client sends for a service. Every field has a setter only, so nothing
 * in this class reads the values back.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

/**
 * Rating of the driver: stars, comment and the chosen rating items.
 */
public class BeanServicioCalif {
    private int idServicio;
    private double estrellas;
    private String observacion;
    private ArrayList<Integer> ids;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setEstrellas(double estrellas) {
        this.estrellas = estrellas;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * bean.
     */
    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }
}
