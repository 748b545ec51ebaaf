/*
 * Carries a client id, a password and the update flag. It has setters only, so nothing in the
 * class reads the values back.
 */
package pe.com.renlerel.bean;

/**
 * Password check (update false) or change (update true).
 */
public class BeanUpdatePass {
    private int idCliente;
    private String clave;
    private boolean update;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
