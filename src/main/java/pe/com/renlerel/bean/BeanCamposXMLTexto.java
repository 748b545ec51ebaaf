/*
 * Holds one text-type dynamic field: its code, label, whether it is required, and the text value.
 */
package pe.com.renlerel.bean;

/**
 * Dynamic text field (TRCampoDinamico, type A).
 */
public class BeanCamposXMLTexto {
    private String codigoTexto;
    private String nombre;
    private boolean requerido;
    /**
     * valorTexto has a getter and a setter, so the entered text can be written and read back; it
     * is null until set.
     */
    private String valorTexto;

    public String getCodigoTexto() {
        return codigoTexto;
    }

    public void setCodigoTexto(String codigoTexto) {
        this.codigoTexto = codigoTexto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isRequerido() {
        return requerido;
    }

    public void setRequerido(boolean requerido) {
        this.requerido = requerido;
    }

    public String getValorTexto() {
        return valorTexto;
    }

    public void setValorTexto(String valorTexto) {
        this.valorTexto = valorTexto;
    }
}
