/*
 * Describes one service type with its counts, price texts, availability, two surcharge objects and
 * a nested information bean. Each field has a getter and a setter that only store or return it, so
 * the class holds no rules of its own and any consistency between fields, such as price against
 * surcharge, must be kept by the callers that fill it.
 */
package pe.com.renlerel.bean.solicitarServicio;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.BeanRecargoHorario;

public class BeanDetalleTipoServicio extends SDBean {
    private int numMaletas;
    /**
     * Discount, detail, fare, car seat total and airport discount are all kept as text, never
     * parsed here, so any arithmetic on them must convert the strings first and deal with null or
     * badly formed values.
     */
    private String descuento;
    private String detalle;
    /**
     * The field carries the is prefix, but its accessors are isNoDisponible and setNoDisponible,
     * so the bean property is named noDisponible, and renaming either accessor changes that name.
     */
    private boolean isNoDisponible;
    private int idTipoServicio;
    /**
     * Two separate surcharge references, one general and one for the reservation case; each setter
     * stores the object reference it receives, so later changes to that object show through this
     * bean.
     */
    private BeanRecargoHorario recargo;
    private BeanRecargoHorario recargoReserva;
    private String nomServicio;
    /**
     * The nested information bean is null until setInformacion is called, so readers must check it
     * before use.
     */
    private BeanDetalleTipoServicioInformacion informacion;
    private int numPasajeros;
    private String totalCarSeat;
    private String tarifa;
    private String dsctoAeropuerto;
    /**
     * The boolean flags default to false and the int counts to 0 until they are set.
     */
    private boolean showDetalle;

    public String getDescuento() {
        return descuento;
    }

    public String getDetalle() {
        return detalle;
    }

    public String getDsctoAeropuerto() {
        return dsctoAeropuerto;
    }

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public BeanDetalleTipoServicioInformacion getInformacion() {
        return informacion;
    }

    public String getNomServicio() {
        return nomServicio;
    }

    public int getNumMaletas() {
        return numMaletas;
    }

    public int getNumPasajeros() {
        return numPasajeros;
    }

    public BeanRecargoHorario getRecargo() {
        return recargo;
    }

    public BeanRecargoHorario getRecargoReserva() {
        return recargoReserva;
    }

    public String getTarifa() {
        return tarifa;
    }

    public String getTotalCarSeat() {
        return totalCarSeat;
    }

    public boolean isNoDisponible() {
        return isNoDisponible;
    }

    public boolean isShowDetalle() {
        return showDetalle;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public void setDsctoAeropuerto(String dsctoAeropuerto) {
        this.dsctoAeropuerto = dsctoAeropuerto;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public void setInformacion(BeanDetalleTipoServicioInformacion informacion) {
        this.informacion = informacion;
    }

    public void setNoDisponible(boolean noDisponible) {
        isNoDisponible = noDisponible;
    }

    public void setNomServicio(String nomServicio) {
        this.nomServicio = nomServicio;
    }

    public void setNumMaletas(int numMaletas) {
        this.numMaletas = numMaletas;
    }

    public void setNumPasajeros(int numPasajeros) {
        this.numPasajeros = numPasajeros;
    }

    public void setRecargo(BeanRecargoHorario recargo) {
        this.recargo = recargo;
    }

    public void setRecargoReserva(BeanRecargoHorario recargoReserva) {
        this.recargoReserva = recargoReserva;
    }

    public void setShowDetalle(boolean showDetalle) {
        this.showDetalle = showDetalle;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public void setTotalCarSeat(String totalCarSeat) {
        this.totalCarSeat = totalCarSeat;
    }
}
