/*
 * Mutable holder for one user record, read and written through plain getters and setters that do
 * no checks. Both constructors set most string fields to an empty string and the query list to an
 * empty ArrayList, so those read as non-null unless a setter stores null. The remaining strings
 * and the nested objects start null, while numbers and flags start at zero or false. The second
 * constructor then copies a subset of fields from a BeanClienteUsuarioV2, the reverse of that
 * class's own constructor.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.bean.SDBean;

public class BeanClienteUsuario extends SDBean {

    /**
     * isLimite is read through isLimite() and written through setLimite; both flags are false
     * until set.
     */
    private boolean activo, isLimite;

    /**
     * These nested objects stay null until their setters run, because neither constructor creates
     * them.
     */
    private BeanConfig clientConfig;
    private BeanHorario horarioExtendido, horarioFinEspecial, horarioInicio;
    private BeanValues values;

    /**
     * Kept as the caller's array with no copy in either direction, so changes to it are shared
     * with whoever passed or read it.
     */
    private byte[] image;

    /**
     * Plain doubles with no range check; each is 0.0 until set, which reads the same as a stored
     * zero.
     */
    private double direccionLatitud, direccionLongitud, saldoActual, saldoInicial, saldoPrepago;

    /**
     * All of these are zero until set; the copying constructor fills only idResultado, idCliente
     * and idEmpresa.
     */
    private int cuotaServicio, flagRealizandoPago, idAprobador,
            idCentroCosto, idCliente, idCompany, idEmpresa, idResultado, idSupervisor, limiteDisponible, limiteServicio, rol;


    /**
     * Starts as an empty ArrayList in both constructors; setLstQueryMaestro can replace it with
     * any List, including null.
     */
    private List<String> lstQueryMaestro;

    /**
     * ciudad, codigoTrabajador, direccion and ordenInterno are left null by both constructors;
     * every other string here starts as "".
     */
    private String celular, clave, codCentroCosto, codigoActivacion, codigoIMEI, codigoTrabajador, descCentroCosto,
            direccion, dni, dtfechaNacimiento, email, isoCountryCode, materno,
            nomEmpresa, nombreCompleto, nombres, ordenInterno, paterno, pinSeguridad,
            ciudad, resultado, tipoCliente,
            userTokenId, aprobador, area, supervisor, redSocial, tokenId, apellidos;

    /**
     * Booleans stay false, other numbers zero and object fields null; the explicit zeroes for
     * idCentroCosto and idResultado match the Java defaults.
     */
    public BeanClienteUsuario() {

        lstQueryMaestro = new ArrayList<String>();

        aprobador = "";
        apellidos = "";
        area = "";
        celular = "";
        clave = "";
        codCentroCosto = "";
        codigoActivacion = "";
        codigoIMEI = "";
        descCentroCosto = "";
        dni = "";
        dtfechaNacimiento = "";
        email = "";
        idCentroCosto = 0;
        idResultado = 0;
        isoCountryCode = "";
        paterno = "";
        materno = "";
        nomEmpresa = "";
        nombreCompleto = "";
        nombres = "";
        pinSeguridad = "";
        redSocial = "";
        resultado = "";
        supervisor = "";
        tipoCliente = "";
        tokenId = "";
        userTokenId = "";

    }

    /**
     * The same empty defaults are applied first, so fields the copy does not touch start exactly
     * as in the default constructor. user must not be null, because its getters are called without
     * a check.
     */
    public BeanClienteUsuario(BeanClienteUsuarioV2 user) {
        lstQueryMaestro = new ArrayList<String>();

        aprobador = "";
        apellidos = "";
        area = "";
        celular = "";
        clave = "";
        codCentroCosto = "";
        codigoActivacion = "";
        codigoIMEI = "";
        descCentroCosto = "";
        dni = "";
        dtfechaNacimiento = "";
        email = "";
        idCentroCosto = 0;
        isoCountryCode = "";
        paterno = "";
        materno = "";
        nomEmpresa = "";
        nombreCompleto = "";
        nombres = "";
        pinSeguridad = "";
        redSocial = "";
        resultado = "";
        supervisor = "";
        tipoCliente = "";
        tokenId = "";
        userTokenId = "";

        // Each copied value replaces its default, so a null string in user arrives here as null
        // rather than "".
        idResultado = user.getIdResultado();
        resultado = user.getResultado();
        idCliente = user.getIdCliente();
        idEmpresa = user.getIdEmpresa();
        nombres = user.getNombres();
        // The V2 apellidos value goes into paterno, and apellidos stays empty. Because
        // BeanClienteUsuarioV2 fills its apellidos from paterno, paterno survives a round trip
        // between the two classes, while materno and apellidos are not carried.
        paterno = user.getApellidos();
        nombreCompleto = user.getNombreCompleto();
        email = user.getEmail();
        clave = user.getClave();
        celular = user.getCelular();
        // getCodigoImei feeds codigoIMEI; the two classes spell this name differently.
        codigoIMEI = user.getCodigoImei();

    }

    /**
     * False until setActivo is called.
     */
    public boolean getActivo() {
        return activo;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getAprobador() {
        return aprobador;
    }

    public String getArea() {
        return area;
    }

    public String getCelular() {
        return celular;
    }

    /**
     * Null, not empty, until setCiudad runs, unlike most strings in this class.
     */
    public String getCiudad() {
        return ciudad;
    }

    public String getClave() {
        return clave;
    }

    /**
     * Null until setClientConfig runs.
     */
    public BeanConfig getClientConfig() {
        return clientConfig;
    }

    public String getCodCentroCosto() {
        return codCentroCosto;
    }

    public String getCodigoActivacion() {
        return codigoActivacion;
    }

    public String getCodigoIMEI() {
        return codigoIMEI;
    }

    /**
     * Null until setCodigoTrabajador runs, since no constructor sets it.
     */
    public String getCodigoTrabajador() {
        return codigoTrabajador;
    }

    public int getCuotaServicio() {
        return cuotaServicio;
    }

    public String getDescCentroCosto() {
        return descCentroCosto;
    }

    /**
     * Null until setDireccion runs, since no constructor sets it.
     */
    public String getDireccion() {
        return direccion;
    }

    /**
     * 0.0 until set; the class gives no sign of whether a coordinate was ever stored.
     */
    public double getDireccionLatitud() {
        return direccionLatitud;
    }

    public double getDireccionLongitud() {
        return direccionLongitud;
    }

    public String getDni() {
        return dni;
    }

    public String getDtfechaNacimiento() {
        return dtfechaNacimiento;
    }

    public String getEmail() {
        return email;
    }

    public int getFlagRealizandoPago() {
        return flagRealizandoPago;
    }

    /**
     * The three schedule getters return null until their setters run.
     */
    public BeanHorario getHorarioExtendido() {
        return horarioExtendido;
    }

    public BeanHorario getHorarioFinEspecial() {
        return horarioFinEspecial;
    }

    public BeanHorario getHorarioInicio() {
        return horarioInicio;
    }

    public int getIdAprobador() {
        return idAprobador;
    }

    public int getIdCentroCosto() {
        return idCentroCosto;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdCompany() {
        return idCompany;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public int getIdSupervisor() {
        return idSupervisor;
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this object's
     * image.
     */
    public byte[] getImage() {
        return image;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public int getLimiteDisponible() {
        return limiteDisponible;
    }

    public int getLimiteServicio() {
        return limiteServicio;
    }

    /**
     * Returns the live list, so adding to it changes this object; it is non-null unless null was
     * set.
     */
    public List<String> getLstQueryMaestro() {
        return lstQueryMaestro;
    }

    public String getMaterno() {
        return materno;
    }

    public String getNomEmpresa() {
        return nomEmpresa;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getNombres() {
        return nombres;
    }

    /**
     * Null until setOrdenInterno runs, since no constructor sets it.
     */
    public String getOrdenInterno() {
        return ordenInterno;
    }

    public String getPaterno() {
        return paterno;
    }

    public String getPinSeguridad() {
        return pinSeguridad;
    }

    public String getRedSocial() {
        return redSocial;
    }

    public String getResultado() {
        return resultado;
    }

    public int getRol() {
        return rol;
    }

    /**
     * The three balance values are 0.0 until set and are never derived from one another here.
     */
    public double getSaldoActual() {
        return saldoActual;
    }

    public double getSaldoInicial() {
        return saldoInicial;
    }

    public double getSaldoPrepago() {
        return saldoPrepago;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public BeanValues getValues() {
        return values;
    }

    /**
     * Getter for the isLimite field; the matching setter is setLimite, not setIsLimite.
     */
    public boolean isLimite() {
        return isLimite;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public void setAprobador(String aprobador) {
        this.aprobador = aprobador;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setClientConfig(BeanConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public void setCodCentroCosto(String codCentroCosto) {
        this.codCentroCosto = codCentroCosto;
    }

    public void setCodigoActivacion(String codigoActivacion) {
        this.codigoActivacion = codigoActivacion;
    }

    public void setCodigoIMEI(String codigoIMEI) {
        this.codigoIMEI = codigoIMEI;
    }

    public void setCodigoTrabajador(String codigoTrabajador) {
        this.codigoTrabajador = codigoTrabajador;
    }

    public void setCuotaServicio(int cuotaServicio) {
        this.cuotaServicio = cuotaServicio;
    }

    public void setDescCentroCosto(String descCentroCosto) {
        this.descCentroCosto = descCentroCosto;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setDireccionLatitud(double direccionLatitud) {
        this.direccionLatitud = direccionLatitud;
    }

    public void setDireccionLongitud(double direccionLongitud) {
        this.direccionLongitud = direccionLongitud;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setDtfechaNacimiento(String dtfechaNacimiento) {
        this.dtfechaNacimiento = dtfechaNacimiento;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlagRealizandoPago(int flagRealizandoPago) {
        this.flagRealizandoPago = flagRealizandoPago;
    }

    public void setHorarioExtendido(BeanHorario horarioExtendido) {
        this.horarioExtendido = horarioExtendido;
    }

    public void setHorarioFinEspecial(BeanHorario horarioFinEspecial) {
        this.horarioFinEspecial = horarioFinEspecial;
    }

    public void setHorarioInicio(BeanHorario horarioInicio) {
        this.horarioInicio = horarioInicio;
    }

    public void setIdAprobador(int idAprobador) {
        this.idAprobador = idAprobador;
    }

    public void setIdCentroCosto(int idCentroCosto) {
        this.idCentroCosto = idCentroCosto;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdCompany(int idCompany) {
        this.idCompany = idCompany;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public void setIdSupervisor(int idSupervisor) {
        this.idSupervisor = idSupervisor;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    /**
     * Writes the flag returned by isLimite().
     */
    public void setLimite(boolean isLimite) {
        this.isLimite = isLimite;
    }

    public void setLimiteDisponible(int limiteDisponible) {
        this.limiteDisponible = limiteDisponible;
    }

    public void setLimiteServicio(int limiteServicio) {
        this.limiteServicio = limiteServicio;
    }

    /**
     * Stores the given list itself, replacing the one the constructor built.
     */
    public void setLstQueryMaestro(List<String> lstQueryMaestro) {
        this.lstQueryMaestro = lstQueryMaestro;
    }

    public void setMaterno(String materno) {
        this.materno = materno;
    }

    public void setNomEmpresa(String nomEmpresa) {
        this.nomEmpresa = nomEmpresa;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public void setOrdenInterno(String ordenInterno) {
        this.ordenInterno = ordenInterno;
    }

    public void setPaterno(String paterno) {
        this.paterno = paterno;
    }

    public void setPinSeguridad(String pinSeguridad) {
        this.pinSeguridad = pinSeguridad;
    }

    public void setRedSocial(String redSocial) {
        this.redSocial = redSocial;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setRol(int rol) {
        this.rol = rol;
    }

    public void setSaldoActual(double saldoActual) {
        this.saldoActual = saldoActual;
    }

    public void setSaldoInicial(double saldoInicial) {
        this.saldoInicial = saldoInicial;
    }

    public void setSaldoPrepago(double saldoPrepago) {
        this.saldoPrepago = saldoPrepago;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public void setValues(BeanValues values) {
        this.values = values;
    }

}
