/*
 * Carries the strings CodigoActivacion and Flujo through plain getters and setters; both stay null
 * until set, and the setters need no this prefix.
 */
package pe.com.renlerel.bean;

public class BeanValues {

    private String CodigoActivacion;
    private String Flujo;

    public String getCodigoActivacion() {
        return CodigoActivacion;
    }

    public String getFlujo() {
        return Flujo;
    }

    public void setCodigoActivacion(String codigoActivacion) {
        CodigoActivacion = codigoActivacion;
    }

    public void setFlujo(String flujo) {
        Flujo = flujo;
    }
}
