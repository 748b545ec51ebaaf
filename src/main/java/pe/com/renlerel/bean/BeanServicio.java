package pe.com.renlerel.bean;

/**
 * Reply of the service operations (cancel, rate): only the result.
 */
public class BeanServicio {
    private int idResultado;
    private String resultado;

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
