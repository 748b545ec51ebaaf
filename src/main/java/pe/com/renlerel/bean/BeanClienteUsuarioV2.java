/*
 * Holds a reduced set of user fields (ids, result, names, email, clave, celular and a device code)
 * plus a validarEmail flag. Its only constructor fills these from a full BeanClienteUsuario; after
 * that they change only through plain setters.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

public class BeanClienteUsuarioV2 extends SDBean {

    private boolean validarEmail;

    private int idResultado, idCliente, idEmpresa;

    private String resultado, nombres, apellidos, nombreCompleto, email, clave, celular, codigoImei;

    /**
     * user must not be null, since its getters are called directly. The empty strings below are
     * overwritten at once by the copied values, so a null in user comes through as null.
     */
    public BeanClienteUsuarioV2(BeanClienteUsuario user) {

        nombres = "";
        apellidos = "";
        codigoImei = "";
        email = "";
        clave = "";
        celular = "";
        resultado = "";
        nombreCompleto = "";

        idResultado = user.getIdResultado();
        resultado = user.getResultado();
        idCliente = user.getIdCliente();
        idEmpresa = user.getIdEmpresa();
        nombres = user.getNombres();
        // Takes paterno as apellidos, the reverse of the mapping in
        // BeanClienteUsuario(BeanClienteUsuarioV2), so paterno survives a round trip between the
        // classes while materno is dropped.
        apellidos = user.getPaterno();
        nombreCompleto = user.getNombreCompleto();
        email = user.getEmail();
        clave = user.getClave();
        celular = user.getCelular();
        // The source's codigoIMEI is stored as codigoImei here.
        codigoImei = user.getCodigoIMEI();

    }

    public String getApellidos() {
        return apellidos;
    }

    public String getCelular() {
        return celular;
    }

    public String getClave() {
        return clave;
    }

    public String getCodigoImei() {
        return codigoImei;
    }

    public String getEmail() {
        return email;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getNombres() {
        return nombres;
    }

    public String getResultado() {
        return resultado;
    }

    /**
     * False unless setValidarEmail was called, because the constructor never sets it.
     */
    public boolean isValidarEmail() {
        return validarEmail;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setCodigoImei(String codigoImei) {
        this.codigoImei = codigoImei;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setValidarEmail(boolean validarEmail) {
        this.validarEmail = validarEmail;
    }

}
