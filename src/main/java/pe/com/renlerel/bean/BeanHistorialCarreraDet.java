/*
 * Gathers the details of one service record: identifiers, addresses, vehicle and conductor data,
 * ratings, a breakdown of amounts, three lists of BeanDestinoServicio, status codes, flags and an
 * attached BeanPromocion. Each field has a plain getter and setter that store and return the value
 * unchanged, and no method computes, validates or cross-checks anything. The three lists are
 * separate references, all null until set. Totals are not derived from the amounts around them, so
 * every figure shows only what the producer wrote.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.promocion.BeanPromocion;

/**
 * Extends SDBean, so instances also carry whatever state that class defines alongside the fields
 * below.
 */
public class BeanHistorialCarreraDet extends SDBean {
    /**
     * currencySymbol and symbolMoney are two independent Strings. Setting one leaves the other
     * null, so a reader must use whichever one the producer filled.
     */
    private String currencySymbol;

    private int idServicio;
    /**
     * idTipoServicio, tipoPago, and further down estadoServicio and estadoReserva, are raw int
     * codes that default to 0, and this class defines no constants for them. idTipoServicio is
     * kept apart from the String tipoServicio, and nothing here keeps the two in step.
     */
    private int idTipoServicio;
    private int tipoPago;
    private int numAsientoNino;
    private String dirOrigen;
    private String dirDestino;
    private String pasajero;
    private String comentario;
    private String vehiculoMarca;
    private String vehiculoModelo;
    private String tipoVehiculo;
    private String formaCalculo;

    private String idMovil;
    private String tipoServicio;
    private String placaMovil;
    private String nombreConductor;
    private String idConductor;
    /**
     * dtfechaServicio, and further down tiempoMinimoEdicion, are Strings, so no date or duration
     * parsing happens here and any text is returned exactly as set.
     */
    private String dtfechaServicio;

    private String centroCostroCodigo;
    private String urlPreview;
    private String symbolMoney;

    /**
     * The ratings are doubles that default to 0.0, with no bounds enforced, so a rating never set
     * looks the same as one set to 0.0.
     */
    private double ratingServicio;
    private double ratingConductor;
    private double propina;
    /**
     * descuento is a double here, while BeanDestinoServicio keeps its discount as an int. Copying
     * that value across widens it, so 5 becomes 5.0.
     */
    private double descuento;
    private double tarifaBase;
    private double totalConDescuento;
    private double totalCarSeat;
    private double totalOtro;
    private double dsctoAeropuerto;
    /**
     * totalServicio, totalConDescuento and the charge fields below are stored independently. With
     * tarifaBase 20.0, peaje 3.0 and parqueo 2.0 set, getTotalServicio() still returns 0.0 until
     * setTotalServicio is called.
     */
    private double totalServicio;

    private double recargoHorario;
    private double peaje;
    private double parqueo;

    /**
     * All three lists are null on construction, so iterating one that was never set throws
     * NullPointerException. The setters keep the caller's list reference, so later changes to that
     * list show through the getter.
     */
    private List<BeanDestinoServicio> listHistorialCarrera;
    /**
     * The field name starts with an uppercase L, but its accessors are getListDestino and
     * setListDestino, so the property name seen through them is listDestino.
     */
    private List<BeanDestinoServicio> ListDestino;
    private List<BeanDestinoServicio> destinos;

    /**
     * stringFlagPagoVisa starts as an empty string, unlike the other String fields here, which
     * start as null.
     */
    private String stringFlagPagoVisa="";
    /**
     * The field is named isClienteColectivo, while its accessors are isClienteColectivo() and
     * setClienteColectivo(), so the bean property is clienteColectivo. isPorTiempo below follows
     * the same pattern and gives the property porTiempo.
     */
    private boolean isClienteColectivo;
    private boolean calificado;
    private boolean anticipadoalmomento;
    private boolean tieneRecargo;
    /**
     * tipoCliente is a boolean, so it can record only two states.
     */
    private boolean tipoCliente;
    private int estadoServicio;
    private int estadoReserva;
    private String grupo;
    /**
     * promocion holds the BeanPromocion reference passed to the setter, and getPromocion returns
     * that same object, so changes made through it are visible here.
     */
    private BeanPromocion promocion;
    private String tiempoMinimoEdicion;
    private boolean isPorTiempo;

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public String getPasajero() {
        return pasajero;
    }

    public void setPasajero(String pasajero) {
        this.pasajero = pasajero;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public String getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(String tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public String getPlacaMovil() {
        return placaMovil;
    }

    public void setPlacaMovil(String placaMovil) {
        this.placaMovil = placaMovil;
    }

    public String getNombreConductor() {
        return nombreConductor;
    }

    public void setNombreConductor(String nombreConductor) {
        this.nombreConductor = nombreConductor;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }

    public double getRatingServicio() {
        return ratingServicio;
    }

    public void setRatingServicio(double ratingServicio) {
        this.ratingServicio = ratingServicio;
    }

    public double getRatingConductor() {
        return ratingConductor;
    }

    public void setRatingConductor(double ratingConductor) {
        this.ratingConductor = ratingConductor;
    }

    public List<BeanDestinoServicio> getListHistorialCarrera() {
        return listHistorialCarrera;
    }

    public void setListHistorialCarrera(List<BeanDestinoServicio> listHistorialCarrera) {
        this.listHistorialCarrera = listHistorialCarrera;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(String urlPreview) {
        this.urlPreview = urlPreview;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getVehiculoMarca() {
        return vehiculoMarca;
    }

    public void setVehiculoMarca(String vehiculoMarca) {
        this.vehiculoMarca = vehiculoMarca;
    }

    public String getVehiculoModelo() {
        return vehiculoModelo;
    }

    public void setVehiculoModelo(String vehiculoModelo) {
        this.vehiculoModelo = vehiculoModelo;
    }

    public String getTipoVehiculo() {
        return tipoVehiculo;
    }

    public void setTipoVehiculo(String tipoVehiculo) {
        this.tipoVehiculo = tipoVehiculo;
    }

    public String getCentroCostroCodigo() {
        return centroCostroCodigo;
    }

    public void setCentroCostroCodigo(String centroCostroCodigo) {
        this.centroCostroCodigo = centroCostroCodigo;
    }


    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public double getTarifaBase() {
        return tarifaBase;
    }

    public void setTarifaBase(double tarifaBase) {
        this.tarifaBase = tarifaBase;
    }

    public int getNumAsientoNino() {
        return numAsientoNino;
    }

    public void setNumAsientoNino(int numAsientoNino) {
        this.numAsientoNino = numAsientoNino;
    }

    public double getTotalConDescuento() {
        return totalConDescuento;
    }

    public void setTotalConDescuento(double totalConDescuento) {
        this.totalConDescuento = totalConDescuento;
    }

    public String getFormaCalculo() {
        return formaCalculo;
    }

    public void setFormaCalculo(String formaCalculo) {
        this.formaCalculo = formaCalculo;
    }

    public double getPropina() {
        return propina;
    }

    public void setPropina(double propina) {
        this.propina = propina;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public double getTotalCarSeat() {
        return totalCarSeat;
    }

    public void setTotalCarSeat(double totalCarSeat) {
        this.totalCarSeat = totalCarSeat;
    }

    public double getTotalOtro() {
        return totalOtro;
    }

    public void setTotalOtro(double totalOtro) {
        this.totalOtro = totalOtro;
    }

    public double getDsctoAeropuerto() {
        return dsctoAeropuerto;
    }

    public void setDsctoAeropuerto(double dsctoAeropuerto) {
        this.dsctoAeropuerto = dsctoAeropuerto;
    }

    public double getTotalServicio() {
        return totalServicio;
    }

    public void setTotalServicio(double totalServicio) {
        this.totalServicio = totalServicio;
    }

    public double getRecargoHorario() {
        return recargoHorario;
    }

    public void setRecargoHorario(double recargoHorario) {
        this.recargoHorario = recargoHorario;
    }

    public double getPeaje() {
        return peaje;
    }

    public void setPeaje(double peaje) {
        this.peaje = peaje;
    }

    public double getParqueo() {
        return parqueo;
    }

    public void setParqueo(double parqueo) {
        this.parqueo = parqueo;
    }

    public String getStringFlagPagoVisa() {
        return stringFlagPagoVisa;
    }

    public void setStringFlagPagoVisa(String stringFlagPagoVisa) {
        this.stringFlagPagoVisa = stringFlagPagoVisa;
    }

    public boolean isClienteColectivo() {
        return isClienteColectivo;
    }

    /**
     * The assignment needs no this because the parameter clienteColectivo has a different name
     * from the field isClienteColectivo.
     */
    public void setClienteColectivo(boolean clienteColectivo) {
        isClienteColectivo = clienteColectivo;
    }

    public boolean isCalificado() {
        return calificado;
    }

    public void setCalificado(boolean calificado) {
        this.calificado = calificado;
    }

    public int getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(int tipoPago) {
        this.tipoPago = tipoPago;
    }


    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public boolean isAnticipadoalmomento() {
        return anticipadoalmomento;
    }

    public void setAnticipadoalmomento(boolean anticipadoalmomento) {
        this.anticipadoalmomento = anticipadoalmomento;
    }

    public boolean isTieneRecargo() {
        return tieneRecargo;
    }

    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }



    public boolean isTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(boolean tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public List<BeanDestinoServicio> getListDestino() {
        return ListDestino;
    }

    /**
     * This assignment is also unqualified: the parameter listDestino and the field ListDestino
     * differ in case, so the parameter does not shadow the field.
     */
    public void setListDestino(List<BeanDestinoServicio> listDestino) {
        ListDestino = listDestino;
    }

    public List<BeanDestinoServicio> getDestinos() {
        return destinos;
    }

    public void setDestinos(List<BeanDestinoServicio> destinos) {
        this.destinos = destinos;
    }

    public int getEstadoServicio() {
        return estadoServicio;
    }

    public void setEstadoServicio(int estadoServicio) {
        this.estadoServicio = estadoServicio;
    }

    public int getEstadoReserva() {
        return estadoReserva;
    }

    public void setEstadoReserva(int estadoReserva) {
        this.estadoReserva = estadoReserva;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getSymbolMoney() {
        return symbolMoney;
    }

    public void setSymbolMoney(String symbolMoney) {
        this.symbolMoney = symbolMoney;
    }

    public BeanPromocion getPromocion() {
        return promocion;
    }

    public void setPromocion(BeanPromocion promocion) {
        this.promocion = promocion;
    }

    public String getTiempoMinimoEdicion() {
        return tiempoMinimoEdicion;
    }

    public void setTiempoMinimoEdicion(String tiempoMinimoEdicion) {
        this.tiempoMinimoEdicion = tiempoMinimoEdicion;
    }

    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    /**
     * isPorTiempo is written without this because the parameter porTiempo has a different name and
     * does not shadow the field.
     */
    public void setPorTiempo(boolean porTiempo) {
        isPorTiempo = porTiempo;
    }
}
