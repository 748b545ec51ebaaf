/*
 * Request payload with a client id, an email, a token id and a card number, all exposed through
 * plain getters and setters. Fields start at 0 or an empty string, so unset values are never null
 * unless a setter is passed null.
 */
package pe.com.renlerel.bean;

public class BeanRequestEmail {
    private int idCliente = 0;
    private String email = "";
    private String idToken = "";
    private String numeroTarjeta = "";

    public String getEmail() {
        return email;
    }
    public int getIdCliente() {
        return idCliente;
    }
    public String getIdToken() {
        return idToken;
    }
    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }
    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }



}
