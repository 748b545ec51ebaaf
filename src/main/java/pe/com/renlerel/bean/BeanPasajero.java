/*
 * Serves both as the passenger search request and as each passenger in the reply. The setters for
 * client, company and name-search text form the request; listaPasajero holds instances of this
 * same class, each read through the id, full-name, cost-centre, visit and phone getters.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

/**
 * Passenger search of a company (wmBuscarPasajero) and one passenger of its reply.
 */
public class BeanPasajero {
    private int idCliente;
    private int idEmpresa;
    private String apellidoNombre;
    /**
     * The result list holds this same type; it has no setter and stays null unless filled from
     * outside.
     */
    private ArrayList<BeanPasajero> listaPasajero;
    private int idPasajero;
    private String nombreCompleto;
    private int idCentroCosto;
    private String centroCosto;
    /**
     * i040_Visita has only a getter and defaults to 0.
     */
    private int i040_Visita;
    private String telefono;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setApellidoNombre(String apellidoNombre) {
        this.apellidoNombre = apellidoNombre;
    }

    public ArrayList<BeanPasajero> getListaPasajero() {
        return listaPasajero;
    }

    public int getIdPasajero() {
        return idPasajero;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public int getIdCentroCosto() {
        return idCentroCosto;
    }

    public String getCentroCosto() {
        return centroCosto;
    }

    public int getI040_Visita() {
        return i040_Visita;
    }

    public String getTelefono() {
        return telefono;
    }

    /**
     * telefono is the only passenger field with a setter, so the phone number can be changed on an
     * entry after it is read.
     */
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
