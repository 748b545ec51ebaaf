/*
 * Holds the client's master data in one reply: service types, parameters, cancellation reasons,
 * favourite places, favourites and payment types, plus a result code and message. The six lists
 * can only be read here, so whatever fills them works outside this class.
 */
package pe.com.renlerel.bean;

import java.util.List;

/**
 * Master data of the client (wmDescMaestCliente), stored in the local tables.
 */
public class BeanDescMaestros {
    /**
     * None of the lists has a setter or an initializer, so each stays null until it is filled from
     * outside; check for null before iterating.
     */
    private List<BeanTipoServicio> listBeanTServicio;
    private List<BeanParametro> listParametro;
    private List<BeanMotivoCancelacion> listMotivoCancelacion;
    private List<BeanLugarFavorito> listLugarFavorito;
    private List<BeanFavorito> listBeanFavoritos;
    private List<BeanTipoPago> listBeanTipoPago;
    /**
     * The result code and message are the only settable fields.
     */
    private int idResultado;
    private String resultado;

    public List<BeanTipoServicio> getListBeanTServicio() {
        return listBeanTServicio;
    }

    public List<BeanParametro> getListParametro() {
        return listParametro;
    }

    public List<BeanMotivoCancelacion> getListMotivoCancelacion() {
        return listMotivoCancelacion;
    }

    public List<BeanLugarFavorito> getListLugarFavorito() {
        return listLugarFavorito;
    }

    public List<BeanFavorito> getListBeanFavoritos() {
        return listBeanFavoritos;
    }

    public List<BeanTipoPago> getListBeanTipoPago() {
        return listBeanTipoPago;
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
