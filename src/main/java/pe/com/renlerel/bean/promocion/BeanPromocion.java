/*
 * Carries one promotion record on top of SDBean: identifiers, display texts, image and link URLs,
 * amount fields, start, end and activation dates kept as plain strings, and a result code with
 * message. No method checks or links the values, so consistency between fields such as consumido
 * and cantidad, or fechaInicio and fechaFin, rests with whoever fills the bean.
 */
package pe.com.renlerel.bean.promocion;

import pe.com.selnelia.bean.SDBean;

public class BeanPromocion extends SDBean {
    private int idResultado;
    /**
     * resultado starts as "" while the other String fields start null, so before any setter runs
     * only getResultado returns non-null text.
     */
    private String resultado = "";
    private int idPromocion;
    private String urlImagen;
    private String nombre;
    private String descripcion;
    private int I057_ModalidadPromocion;
    /**
     * Stored as a primitive double while its accessors use Double, so the value is boxed and
     * unboxed on each access.
     */
    private double ValorPromocion;
    private int consumido;
    private int cantidad;
    /**
     * Dates are raw strings with no parsing here, so their format is whatever the supplier sent.
     */
    private String fechaInicio;
    private String fechaFin;
    private String urlPromocion;
    private int idPromoActivacion;
    private String codigo;
    private String currencySymbol;
    private String fechaActivado;
    private String descripcionCorta;

    public int getCantidad() {
        return cantidad;
    }

    public String getCodigo() {
        return codigo;
    }

    public int getConsumido() {
        return consumido;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }

    public String getFechaActivado() {
        return fechaActivado;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public int getI057_ModalidadPromocion() {
        return I057_ModalidadPromocion;
    }

    public int getIdPromoActivacion() {
        return idPromoActivacion;
    }

    public int getIdPromocion() {
        return idPromocion;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getResultado() {
        return resultado;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public String getUrlPromocion() {
        return urlPromocion;
    }

    /**
     * Boxes the primitive, so the result is never null and an unset value reads as 0.0.
     */
    public Double getValorPromocion() {
        return ValorPromocion;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setConsumido(int consumido) {
        this.consumido = consumido;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDescripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }

    public void setFechaActivado(String fechaActivado) {
        this.fechaActivado = fechaActivado;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field without this.
     */
    public void setI057_ModalidadPromocion(int i057_ModalidadPromocion) {
        I057_ModalidadPromocion = i057_ModalidadPromocion;
    }

    public void setIdPromoActivacion(int idPromoActivacion) {
        this.idPromoActivacion = idPromoActivacion;
    }

    public void setIdPromocion(int idPromocion) {
        this.idPromocion = idPromocion;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public void setUrlPromocion(String urlPromocion) {
        this.urlPromocion = urlPromocion;
    }

    /**
     * Unboxes on assignment, so passing null throws NullPointerException instead of clearing the
     * value.
     */
    public void setValorPromocion(Double valorPromocion) {
        ValorPromocion = valorPromocion;
    }
}
