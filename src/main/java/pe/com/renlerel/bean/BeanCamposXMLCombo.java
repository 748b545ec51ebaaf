/*
 * Holds one list-type dynamic field: its code, label, value, whether it is required and the chosen
 * item. BeanCamposXMLFiltroCombo inherits every field unchanged.
 */
package pe.com.renlerel.bean;

/**
 * Dynamic field shown as a list (TRCampoDinamico, type C).
 */
public class BeanCamposXMLCombo {
    private String codigoCombo;
    private String nombre;
    private String valorCombo;
    private boolean requerido;
    /**
     * The chosen item is stored as an int and stays 0 until set.
     */
    private int itemSelected;

    public String getCodigoCombo() {
        return codigoCombo;
    }

    public void setCodigoCombo(String codigoCombo) {
        this.codigoCombo = codigoCombo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * valorCombo has no getter, so code outside this class can write it but not read it back.
     */
    public void setValorCombo(String valorCombo) {
        this.valorCombo = valorCombo;
    }

    public boolean isRequerido() {
        return requerido;
    }

    public void setRequerido(boolean requerido) {
        this.requerido = requerido;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
    }

    /**
     * TAG is public and has no accessor, unlike the private fields; it defaults to 0.
     */
    public int TAG;
}
