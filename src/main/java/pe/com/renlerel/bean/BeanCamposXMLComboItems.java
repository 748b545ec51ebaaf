/*
 * Holds one choice of a list field: its display name, numeric id and the codigoCombo it shares by
 * name with BeanCamposXMLCombo.
 */
package pe.com.renlerel.bean;

/**
 * One choice of a dynamic list field.
 */
public class BeanCamposXMLComboItems {
    private String codigoCombo;
    private String nombre;
    private int idCombo;

    /**
     * codigoCombo has only a setter and cannot be read back through this class.
     */
    public void setCodigoCombo(String codigoCombo) {
        this.codigoCombo = codigoCombo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getIdCombo() {
        return idCombo;
    }

    public void setIdCombo(int idCombo) {
        this.idCombo = idCombo;
    }
}
