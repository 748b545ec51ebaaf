/*
 * Describes a zone to draw: its id, its description, fill and stroke colours as strings, stroke
 * width, alpha and district. It extends SDBean like other beans of the app.
 */
package pe.com.renlerel.bean.zona;

import pe.com.selnelia.bean.SDBean;

/**
 * Zone drawn on the map (GRZona).
 */
public class BeanZona extends SDBean {
    private int idZona;
    private String descripcion;
    /**
     * The colours are stored as text, and no parsing into colour values happens here.
     */
    private String fillColor;
    private String strokeColor;
    private int strokeSize;
    /**
     * alpha is a float and distrito a String; both have setters only, so they can be set but never
     * read back through this class.
     */
    private float alpha;
    private String distrito;

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }
}
