package pe.com.renlerel.bean;

/**
 * Password reset request by email. flagRespuestaWeb is 2 when the mail was sent and 0 when it failed.
 */
public class BeanResetearClave {
    private String email;
    private int flagRespuestaWeb;
    private int idResultado;
    private String resultado;

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFlagRespuestaWeb() {
        return flagRespuestaWeb;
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
