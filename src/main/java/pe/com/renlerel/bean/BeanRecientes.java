/*
 * Holds one recently used address: a String id, name, description, coordinates, a counter and a
 * type, extending SDBean. Every field has a getter and a setter.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Recently used address (local table of RecientesDao).
 */
public class BeanRecientes extends SDBean {
    /**
     * The id is a String, not a number, so it is compared as text.
     */
    private String idRecientes;
    private String nombre;
    private String descripcion;
    /**
     * Coordinates are doubles and read 0.0 until set.
     */
    private double latitud;
    private double longitud;
    /**
     * contador is an int that starts at 0.
     */
    private int contador;
    /**
     * tipo is an int that starts at 0; this class does not check its values.
     */
    private int tipo;

    public String getIdRecientes() {
        return idRecientes;
    }

    public void setIdRecientes(String idRecientes) {
        this.idRecientes = idRecientes;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
