/*
 * Gathers the inputs of one fare request: service type, payment choice, company and client ids,
 * origin and destination coordinates, a promotion id, the service date as text, and several mode
 * flags. Every member is a plain field with a getter and a setter, with no validation and no link
 * between fields, so a combination such as isSinDestino set alongside destination coordinates is
 * stored as given.
 */
package pe.com.renlerel.bean.tarifav2;

import pe.com.selnelia.bean.SDBean;

public class BeanSolicitarTarifa extends SDBean {
    private int tipoServicio;
    /**
     * Each flag whose field starts with is has accessors without the prefix, for example
     * isPorTiempo is read by isPorTiempo() and written by setPorTiempo, so the bean properties are
     * primeraConsulta, selecTipoPago, sinDestino and porTiempo.
     */
    private boolean isPrimeraConsulta;
    private boolean isSelecTipoPago;
    private boolean anticipadoAlMomento;
    private boolean isSinDestino;
    private boolean isPorTiempo;
    private int idTipoPago;
    private int idEmpresa;
    private int idCliente;
    /**
     * The coordinates are doubles with no range check, and they default to 0.0, so an unset origin
     * or destination reads as latitude 0.0, longitude 0.0 instead of showing that it is missing.
     */
    private double origenLatitud;
    private double origenLongitud;
    private double destinoLatitud;
    private double destinoLongitud;
    /**
     * Like the other int ids, idPromoActivacion reads 0 until set, which cannot be told apart from
     * a real id of 0.
     */
    private int idPromoActivacion;
    /**
     * The service date is kept as a string, and no format is enforced here, so whatever text the
     * caller sets is what getDtfechaServicio returns.
     */
    private String dtfechaServicio;

    public double getDestinoLatitud() {
        return destinoLatitud;
    }

    public double getDestinoLongitud() {
        return destinoLongitud;
    }

    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public int getIdPromoActivacion() {
        return idPromoActivacion;
    }

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public double getOrigenLatitud() {
        return origenLatitud;
    }

    public double getOrigenLongitud() {
        return origenLongitud;
    }

    public int getTipoServicio() {
        return tipoServicio;
    }

    public boolean isAnticipadoAlMomento() {
        return anticipadoAlMomento;
    }

    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    public boolean isPrimeraConsulta() {
        return isPrimeraConsulta;
    }

    public boolean isSelecTipoPago() {
        return isSelecTipoPago;
    }

    public boolean isSinDestino() {
        return isSinDestino;
    }

    public void setAnticipadoAlMomento(boolean anticipadoAlMomento) {
        this.anticipadoAlMomento = anticipadoAlMomento;
    }

    public void setDestinoLatitud(double destinoLatitud) {
        this.destinoLatitud = destinoLatitud;
    }

    public void setDestinoLongitud(double destinoLongitud) {
        this.destinoLongitud = destinoLongitud;
    }

    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdPromoActivacion(int idPromoActivacion) {
        this.idPromoActivacion = idPromoActivacion;
    }

    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    public void setOrigenLatitud(double origenLatitud) {
        this.origenLatitud = origenLatitud;
    }

    public void setOrigenLongitud(double origenLongitud) {
        this.origenLongitud = origenLongitud;
    }

    public void setPorTiempo(boolean porTiempo) {
        isPorTiempo = porTiempo;
    }

    public void setPrimeraConsulta(boolean primeraConsulta) {
        isPrimeraConsulta = primeraConsulta;
    }

    public void setSelecTipoPago(boolean selecTipoPago) {
        isSelecTipoPago = selecTipoPago;
    }

    public void setSinDestino(boolean sinDestino) {
        isSinDestino = sinDestino;
    }

    public void setTipoServicio(int tipoServicio) {
        this.tipoServicio = tipoServicio;
    }
}
