/*
 * Sends the service id and the passenger's DNI for the voucher check and carries back a result
 * code and message. The inputs have setters only, and the result fields have both a getter and a
 * setter.
 */
package pe.com.renlerel.bean;

/**
 * Electronic voucher of a service, checked by the DNI of the passenger.
 */
public class BeanVerificaValeElectronico {
    private int idServicio;
    private String dni;
    private int idResultado;
    private String resultado;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setDni(String dni) {
        this.dni = dni;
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
