/*
 * Mutable record, extending SDBean, of a vehicle's plate, make, model, passenger count, colour and
 * two boolean flags; each accessor reads or writes one field with no checks.
 */
package pe.com.renlerel.bean.conductor;

import pe.com.selnelia.bean.SDBean;

public class BeanVehiculo extends SDBean {
    /**
     * Both flags start false, so a bean whose setters were never called reports both as false.
     */
    private boolean aireAcondicionado;
    private boolean cabinaAislada;
    private String color;
    /**
     * colorHex is held apart from color and nothing keeps the two in step; setting one leaves the
     * other unchanged.
     */
    private String colorHex;
    private String marca;
    private String modelo;
    /**
     * No range check is made, so the default 0 and negative counts are stored as given.
     */
    private int pasajeros;
    private String placa;

    public String getColor() {
        return color;
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public int getPasajeros() {
        return pasajeros;
    }

    public String getPlaca() {
        return placa;
    }

    public boolean isAireAcondicionado() {
        return aireAcondicionado;
    }

    public boolean isCabinaAislada() {
        return cabinaAislada;
    }

    public void setAireAcondicionado(boolean aireAcondicionado) {
        this.aireAcondicionado = aireAcondicionado;
    }

    public void setCabinaAislada(boolean cabinaAislada) {
        this.cabinaAislada = cabinaAislada;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setPasajeros(int pasajeros) {
        this.pasajeros = pasajeros;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }
}
