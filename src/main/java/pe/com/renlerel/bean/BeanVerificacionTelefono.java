/*
 * Gson-mapped holder for idResultado, codigoVerificacion, resultado, versionApp and nroTelefono,
 * each with a getter and setter; until set, idResultado is 0 and the strings are null.
 */
package pe.com.renlerel.bean;

import com.google.gson.annotations.SerializedName;

public class BeanVerificacionTelefono {
    /**
     * Gson maps this field to the JSON key "id", codigoVerificacion to "respuesta" and nroTelefono
     * to "to", so renaming these Java fields keeps the keys intact.
     */
    @SerializedName("id")
    private int idResultado;
    @SerializedName("respuesta")
    private String codigoVerificacion;
    private String resultado;
    private String versionApp;



    @SerializedName("to")
    private String nroTelefono;

    public int getIdResultado() {
        return idResultado;
    }

    public String getCodigoVerificacion() {
        return codigoVerificacion;
    }

    public String getResultado() {
        return resultado;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setCodigoVerificacion(String codigoVerificacion) {
        this.codigoVerificacion = codigoVerificacion;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

    public String getNroTelefono() {
        return nroTelefono;
    }

    public void setNroTelefono(String nroTelefono) {
        this.nroTelefono = nroTelefono;
    }
}
