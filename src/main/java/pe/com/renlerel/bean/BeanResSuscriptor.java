/*
 * Holds a subscriber response: company and client ids, a user token, response and result texts, a
 * numeric result id and a list of strings. The strings start empty and the list starts as an empty
 * ArrayList, so callers can read any field before it has been set.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanResSuscriptor {

    private int idEmpresa;
    private int idCliente;
    private String userTokenId = "";
    private String respuesta = "";
    private String resultado = "";
    private int    idResultado;
    private List<String> lstQueryMaestro = new ArrayList<String>();

    public int getIdCliente() {
        return idCliente;
    }
    public int getIdEmpresa() {
        return idEmpresa;
    }
    public int getIdResultado() {
        return idResultado;
    }
    /**
     * Returns the stored list itself rather than a copy, so anything a caller adds or removes
     * changes this object's state.
     */
    public List<String> getLstQueryMaestro() {
        return lstQueryMaestro;
    }
    public String getRespuesta() {
        return respuesta;
    }
    public String getResultado() {
        return resultado;
    }
    public String getUserTokenId() {
        return userTokenId;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }
    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }
    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }
    /**
     * Replaces the list reference outright; passing null makes getLstQueryMaestro return null
     * afterwards.
     */
    public void setLstQueryMaestro(List<String> lstQueryMaestro) {
        this.lstQueryMaestro = lstQueryMaestro;
    }
    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }
    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

}
