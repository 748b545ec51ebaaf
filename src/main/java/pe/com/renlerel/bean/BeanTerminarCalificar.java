/*
 * Bundles the rating of a finished service with the check of its electronic voucher, plus a result
 * code and message. The two inner beans have setters only.
 */
package pe.com.renlerel.bean;

/**
 * Rating of a finished service together with its electronic voucher.
 */
public class BeanTerminarCalificar {
    /**
     * Holds the given BeanServicioCalif by reference and stays null until it is set; the voucher
     * bean below works the same way.
     */
    private BeanServicioCalif beanServicioCalif;
    private BeanVerificaValeElectronico beanVerificaValeElectronico;
    private int idResultado;
    private String resultado;

    public void setBeanServicioCalif(BeanServicioCalif beanServicioCalif) {
        this.beanServicioCalif = beanServicioCalif;
    }

    public void setBeanVerificaValeElectronico(BeanVerificaValeElectronico beanVerificaValeElectronico) {
        this.beanVerificaValeElectronico = beanVerificaValeElectronico;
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
