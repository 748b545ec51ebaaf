/*
 * Holds ruc, razonSocial and direccion for a customer together with two ids, and can nest a list
 * of further BeanFactura entries; it extends BeanHTTP and has no logic beyond field access.
 */
package pe.com.renlerel.bean.contacto;

import java.util.List;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanFactura extends BeanHTTP {
    /**
     * These fields are public as well as having accessors, so direct writes and setters change the
     * same state; both ids default to 0.
     */
    public int idRucCliente;
    public int idCliente;
    /**
     * A list of this same type, so one bean can carry many entries, each of which may hold its own
     * list in turn.
     */
    public List<BeanFactura> lstRucFactura;
    public String razonSocial;
    public String direccion;
    public String ruc;

    public String getDireccion() {
        return direccion;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdRucCliente() {
        return idRucCliente;
    }

    public List<BeanFactura> getLstRucFactura() {
        return lstRucFactura;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public String getRuc() {
        return ruc;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdRucCliente(int idRucCliente) {
        this.idRucCliente = idRucCliente;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getLstRucFactura.
     */
    public void setLstRucFactura(List<BeanFactura> lstRucFactura) {
        this.lstRucFactura = lstRucFactura;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }
}
