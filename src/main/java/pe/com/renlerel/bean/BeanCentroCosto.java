/*
 * Holds one CentroCosto record: a code, a description and a numeric id, plus a list of records of
 * the same type, so one instance can also carry a whole set of them. The strings and the list stay
 * null, and the id stays 0, until their setters run.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

public class BeanCentroCosto {

    private String codigo;
    private String descripcion;
    private int idCentroCosto;

    /**
     * Null until setListCentroCosto runs; the getter returns the stored list itself, so changes
     * made through it show up here.
     */
    private ArrayList<BeanCentroCosto> listCentroCosto;


    public BeanCentroCosto() {
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getIdCentroCosto() {
        return idCentroCosto;
    }

    public ArrayList<BeanCentroCosto> getListCentroCosto() {
        return listCentroCosto;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setIdCentroCosto(int idCentroCosto) {
        this.idCentroCosto = idCentroCosto;
    }

    public void setListCentroCosto(ArrayList<BeanCentroCosto> listCentroCosto) {
        this.listCentroCosto = listCentroCosto;
    }
}
