/*
 * Holds a request to save a client's dynamic fields and its reply. idCliente and campoXml have
 * only setters and are written from outside; idResultado and resultado have getters too and carry
 * the result code and message back.
 */
package pe.com.renlerel.bean;

/**
 * Dynamic fields of the client as XML (wmActualizarCampoXml).
 */
public class BeanCamposXMLActualizados {
    private int idCliente;
    private String campoXml;
    private int idResultado;
    private String resultado;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setCampoXml(String campoXml) {
        this.campoXml = campoXml;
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
