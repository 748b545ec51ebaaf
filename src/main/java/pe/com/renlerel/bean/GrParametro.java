package pe.com.renlerel.bean;

/**
 * Connection parameter of the cloud configuration.
 */
public class GrParametro {
    private String codParametro;
    private String valor;

    public String getCodParametro() {
        return codParametro;
    }

    public String getValor() {
        return valor;
    }
}
