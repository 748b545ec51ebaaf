/*
 * Gathers card data (number, CVV, holder name, expiry month and year) with customer identity and
 * contact fields, device and token ids, mode and provider codes, a result code and message, and a
 * free string map. String fields start as "" so their getters return empty text rather than null
 * until a setter passes null; int fields start at 0 and expire_at starts null. No method validates
 * or derives anything; each accessor reads or replaces one field.
 */
package pe.com.renlerel.bean.payu;

import java.util.Date;
import java.util.HashMap;

public class BeanCardPaymentInfo {
    private String acceptance = "";
    private int codigoInfoBip;
    private String cvvTarjeta = "";
    private String dni = "";
    private String email = "";
    private Date expire_at;
    /**
     * Expiry is split into two independent strings with no format or range check, so both must be
     * set and combined by the caller.
     */
    private String fechaTarjetaAnio = "";
    private String fechaTarjetaMes = "";
    private String fullName = "";
    private int idCliente = 0;
    private String idDevice = "";
    private int idResultado = 0;
    private String idToken = "";
    /**
     * modoRegistro, like provider and codigoInfoBip, has no initializer and starts at 0, the same
     * value idCliente and idResultado get explicitly.
     */
    private int modoRegistro;
    private String nombreTarjeta = "";
    private String nroTarjeta = "";
    private String phone = "";
    private int provider;
    private String resultado = "";

    /**
     * Starts as an empty map, so getValuesVisa().put works on a new bean without any setter call.
     */
    private HashMap<String, String> valuesVisa = new HashMap<>();

    public String getAcceptance() {
        return acceptance;
    }

    public int getCodigoInfoBip() {
        return codigoInfoBip;
    }

    public String getCvvTarjeta() {
        return cvvTarjeta;
    }

    public String getDni() {
        return dni;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored Date itself; since Date is mutable, changing the returned object changes
     * this bean's value.
     */
    public Date getExpire_at() {
        return expire_at;
    }

    public String getFechaTarjetaAnio() {
        return fechaTarjetaAnio;
    }

    public String getFechaTarjetaMes() {
        return fechaTarjetaMes;
    }

    public String getFullName() {
        return fullName;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getIdToken() {
        return idToken;
    }

    public int getModoRegistro() {
        return modoRegistro;
    }

    public String getNombreTarjeta() {
        return nombreTarjeta;
    }

    public String getNroTarjeta() {
        return nroTarjeta;
    }

    public String getPhone() {
        return phone;
    }

    public int getProvider() {
        return provider;
    }

    public String getResultado() {
        return resultado;
    }

    /**
     * Returns the live map, not a copy, so entries the caller adds or removes show up here.
     */
    public HashMap<String, String> getValuesVisa() {
        return valuesVisa;
    }

    public void setAcceptance(String acceptance) {
        this.acceptance = acceptance;
    }

    public void setCodigoInfoBip(int codigoInfoBip) {
        this.codigoInfoBip = codigoInfoBip;
    }

    public void setCvvTarjeta(String cvvTarjeta) {
        this.cvvTarjeta = cvvTarjeta;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpire_at(Date expire_at) {
        this.expire_at = expire_at;
    }

    public void setFechaTarjetaAnio(String fechaTarjetaAnio) {
        this.fechaTarjetaAnio = fechaTarjetaAnio;
    }

    public void setFechaTarjetaMes(String fechaTarjetaMes) {
        this.fechaTarjetaMes = fechaTarjetaMes;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setModoRegistro(int modoRegistro) {
        this.modoRegistro = modoRegistro;
    }

    public void setNombreTarjeta(String nombreTarjeta) {
        this.nombreTarjeta = nombreTarjeta;
    }

    public void setNroTarjeta(String nroTarjeta) {
        this.nroTarjeta = nroTarjeta;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    /**
     * Replaces the map reference as given; passing null makes later getValuesVisa().put calls
     * throw NullPointerException.
     */
    public void setValuesVisa(HashMap<String, String> valuesVisa) {
        this.valuesVisa = valuesVisa;
    }
}
