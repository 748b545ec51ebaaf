package pe.com.renlerel.bean;

import android.content.Context;

import java.util.List;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.conductor.BeanConductor;
import pe.com.renlerel.bean.promocion.BeanPromocion;

import app.dao.AppDao;

/**
 * State of one service in progress: trip, client, vehicle, driver position, totals and
 * destinations. Every member is a plain field behind a getter and setter with no validation and no
 * derived values. Only the deprecated copiarValores fills several fields at once.
 */
public class BeanServicioEnCurso extends SDBean {
    private   int idServicio;
    private   int idCliente;
    /**
     * A String field with an empty-string initializer reads as empty until it is set. Its setter
     * stores exactly what it is given, null included. So the empty default no longer holds once
     * copiarValores copies a null from either source bean.
     */
    private   String celular="";
    private   double distancia;
    private   double monto;
    private   int idDestino;
    private   double destinoLatitud;
    private   double destinoLongitud;
    private   int idEmpresa;
    private   int idTipoPago;
    /**
     * urlCarro has no initializer and reads null until set. The same goes for idMovil,
     * tipovehiculo, color, placa, idConductor, idEncriptado, currencySymbol, formaCalculo and
     * grupo. Code that formats these must handle null.
     */
    private   String urlCarro;
    private   String colorHex="";
    private   String dirDestino="";
    private   double origenLatitud;
    private   double origenLongitud;
    private   String dirOrigen="";
    private   String dirOrigenNumero="";
    private   int tipoServicio;
    private   String referencia="";
    private   String resultado="";
    private   boolean isEmpalme;
    /**
     * The explicit 0 equals the int default. copiarValores never touches idResultado or resultado,
     * so a reused instance keeps their earlier values.
     */
    private   int idResultado=0;
    private   String stringFlagPagoVisa="";
    private   String nombreCompleto="";
    /**
     * The amounts totalServicio, totalParqueo, totalPeaje, totalExtras, totalEspera, totalOtro,
     * dsctoAeropuerto and totalPagar are stored independently. Nothing in this class combines
     * them. totalPagar holds only what a caller sets, and changing any other amount leaves it as
     * it was.
     */
    private   double totalServicio;
    private   double totalParqueo;
    private   double totalPeaje;
    private   double totalExtras;
    private   int tiempo;
    private   String nomEmpresa="";
    private   String tipoCliente="";
    private   String idMovil;
    private   String dtfechaServicio="";
    private   String tipovehiculo;
    private   String color;
    private   String placa;
    private   String idConductor;
    /**
     * idDestinoActual is independent of idDestino. copiarValores sets only idDestino, and no
     * method here derives either one from the other or from destinos.
     */
    private   int idDestinoActual;
    private   double latitudConductor;
    private   double longitudConductor;
    private   double rating;
    /**
     * This flag changes only through setMultidestino. It is not derived from destinos, so a list
     * with several entries does not turn it on.
     */
    private   boolean isMultidestino;
    private   BeanConductor conductor;
    private   double dsctoAeropuerto;
    private   int flagEstado;
    /**
     * Three destination lists exist side by side: destinos and beanDestinoList hold
     * BeanDestinoServicio, and listBeanDestino holds BeanDestino. They are set separately, and
     * copiarValores fills only destinos. Code that reads one list sees nothing stored in the
     * others.
     */
    private   List<BeanDestinoServicio> destinos;
    private String idEncriptado;
    private String currencySymbol;
    private boolean isPreasignado;
    private boolean isPorTiempo;// plan por tiempo
    private String fechaHoraEstados="";
    /**
     * This starts as an empty String, while totalEspera is a double starting at 0. No conversion
     * links the two here, so each must be set on its own.
     */
    private String totalMinutosEspera = "";
    private double totalEspera;
    private String formaCalculo;
    private List<BeanDestino> listBeanDestino;
    private boolean factura;
    private boolean anticipadoalmomento;

    private BeanServicioPorTerminar servicioXTerminar;
    private BeanPromocion promocion;
    private List<BeanDestinoServicio> beanDestinoList;
    private double totalOtro;
    private String fechaInicio ="";
    private String fechaTermino ="";
    private String grupo;
    private double totalPagar;

    /**
     * Gets idEncriptado.
     *
     * @return Value of idEncriptado.
     */
    public String getIdEncriptado() {
        return idEncriptado;
    }

    /**
     * Sets new idEncriptado.
     *
     * @param idEncriptado New value of idEncriptado.
     */
    public void setIdEncriptado(String idEncriptado) {
        this.idEncriptado = idEncriptado;
    }

    /**
     * Fills this object from beanRptaServicio and beanServicioDet, plus the client read through
     * AppDao. Fields it does not write keep their current values, for example monto, colorHex,
     * resultado, flagEstado, totalParqueo, totalPeaje, totalExtras, conductor, promocion,
     * beanDestinoList and listBeanDestino. A null argument throws NullPointerException at its
     * setDefaults call, before any field of this object changes.
     */
    @Deprecated
    public void copiarValores(Context context, BeanRptaServicio beanRptaServicio, BeanServicioDet beanServicioDet) {
        // setDefaults runs on both arguments before any getter is read. Whatever it assigns on the
        // caller's objects is therefore what gets copied. Moving these calls below the setters
        // would copy values read before they ran.
        beanRptaServicio.setDefaults();
        beanServicioDet.setDefaults();

        // Vehicle, driver, rating, currency, distance, time, idDestino and the destination list
        // come from beanRptaServicio. Client, company, payment type, addresses, coordinates,
        // referencia and dtfechaServicio come from beanServicioDet. Keep each field with its
        // source when editing.
        setUrlCarro(beanRptaServicio.getUrlCarro());
        setIdServicio(beanRptaServicio.getIdServicio());
        setIdCliente(beanServicioDet.getIdCliente());
        setIdEmpresa(beanServicioDet.getIdEmpresa());
        setIdTipoPago(beanServicioDet.getIdTipoPago());
        setDirDestino(beanServicioDet.getDirDestino());
        setDirOrigen(beanServicioDet.getDirOrigen());
        setDirOrigenNumero(beanServicioDet.getDirOrigenNumero());
        setTipoServicio(beanServicioDet.getTipoServicio());
        setOrigenLatitud(beanServicioDet.getOrigenLatitud());
        setOrigenLongitud(beanServicioDet.getOrigenLongitud());
        setDestinoLatitud(beanServicioDet.getDestinoLatitud());
        setDestinoLongitud(beanServicioDet.getDestinoLongitud());
        setReferencia(beanServicioDet.getReferencia());
        // celular is taken from getTelefonoMovil() of beanRptaServicio, not from beanServicioDet.
        setCelular(beanRptaServicio.getTelefonoMovil());
        // totalServicio receives getMontocondescuento(). The monto field is not written anywhere
        // in this method.
        setTotalServicio(beanRptaServicio.getMontocondescuento());
        setNombreCompleto(beanRptaServicio.getNombreCompleto());
        setEmpalme(beanServicioDet.isEmpalme());
        // nomEmpresa and tipoCliente are the only values not taken from the arguments. Each line
        // builds its own AppDao from context and reads getClient(). context is used nowhere else
        // in the method.
        setNomEmpresa(new AppDao(context).getClient().getNomEmpresa());
        setTipoCliente(new AppDao(context).getClient().getTipoCliente());
        setDistancia(beanRptaServicio.getDistancia());
        setTiempo(beanRptaServicio.getTiempo());
        setDtfechaServicio(beanServicioDet.getDtfechaServicio());
        setColor(beanRptaServicio.getColor());
        setTipovehiculo(beanRptaServicio.getTipovehiculo());
        setPlaca(beanRptaServicio.getPlaca());
        setIdConductor(beanRptaServicio.getIdConductor());
        setIdMovil(beanRptaServicio.getIdMovil());
        // idDestino is read from beanRptaServicio, even though dirDestino and the destination
        // coordinates are read from beanServicioDet.
        setIdDestino(beanRptaServicio.getIdDestino());
        setLatitudConductor(beanRptaServicio.getLatitudConductor());
        setLongitudConductor(beanRptaServicio.getLongitudConductor());
        setRating(beanRptaServicio.getRating());
        setCurrencySymbol(beanRptaServicio.getCurrencySymbol());
        setFormaCalculo(beanRptaServicio.getFormaCalculo());
        // setDestinos stores the reference it receives without copying. Any later change to that
        // list object is visible through getDestinos.
        setDestinos(beanRptaServicio.getDestinos());
    }

    /**
     * Gets currencySymbol.
     *
     * @return Value of currencySymbol.
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Sets new currencySymbol.
     *
     * @param currencySymbol New value of currencySymbol.
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Gets tipovehiculo.
     *
     * @return Value of tipovehiculo.
     */
    public String getTipovehiculo() {
        return tipovehiculo;
    }

    /**
     * Gets color.
     *
     * @return Value of color.
     */
    public String getColor() {
        return color;
    }

    /**
     * Sets new color.
     *
     * @param color New value of color.
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Sets new tipovehiculo.
     *
     * @param tipovehiculo New value of tipovehiculo.
     */
    public void setTipovehiculo(String tipovehiculo) {
        this.tipovehiculo = tipovehiculo;
    }

    /**
     * Gets placa.
     *
     * @return Value of placa.
     */
    public String getPlaca() {
        return placa;
    }

    /**
     * Sets new placa.
     *
     * @param placa New value of placa.
     */
    public void setPlaca(String placa) {
        this.placa = placa;
    }

    /**
     * Gets idConductor.
     *
     * @return Value of idConductor.
     */
    public String getIdConductor() {
        return idConductor;
    }

    /**
     * Sets new idConductor.
     *
     * @param idConductor New value of idConductor.
     */
    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    /**
     * Gets idDestinoActual.
     *
     * @return Value of idDestinoActual.
     */
    public int getIdDestinoActual() {
        return idDestinoActual;
    }

    /**
     * Sets new idDestinoActual.
     *
     * @param idDestinoActual New value of idDestinoActual.
     */
    public void setIdDestinoActual(int idDestinoActual) {
        this.idDestinoActual = idDestinoActual;
    }

    /**
     * Gets latitudConductor.
     *
     * @return Value of latitudConductor.
     */
    public double getLatitudConductor() {
        return latitudConductor;
    }

    /**
     * Sets new latitudConductor.
     *
     * @param latitudConductor New value of latitudConductor.
     */
    public void setLatitudConductor(double latitudConductor) {
        this.latitudConductor = latitudConductor;
    }

    /**
     * Gets longitudConductor.
     *
     * @return Value of longitudConductor.
     */
    public double getLongitudConductor() {
        return longitudConductor;
    }

    /**
     * Sets new longitudConductor.
     *
     * @param longitudConductor New value of longitudConductor.
     */
    public void setLongitudConductor(double longitudConductor) {
        this.longitudConductor = longitudConductor;
    }

    /**
     * Gets rating.
     *
     * @return Value of rating.
     */
    public double getRating() {
        return rating;
    }

    /**
     * Sets new rating.
     *
     * @param rating New value of rating.
     */
    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * Gets idServicio.
     *
     * @return Value of idServicio.
     */
    public int getIdServicio() {
        return idServicio;
    }

    /**
     * Sets new idServicio.
     *
     * @param idServicio New value of idServicio.
     */
    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    /**
     * Gets idCliente.
     *
     * @return Value of idCliente.
     */
    public int getIdCliente() {
        return idCliente;
    }

    /**
     * Sets new idCliente.
     *
     * @param idCliente New value of idCliente.
     */
    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    /**
     * Gets celular.
     *
     * @return Value of celular.
     */
    public String getCelular() {
        return celular;
    }

    /**
     * Sets new celular.
     *
     * @param celular New value of celular.
     */
    public void setCelular(String celular) {
        this.celular = celular;
    }

    /**
     * Gets distancia.
     *
     * @return Value of distancia.
     */
    public double getDistancia() {
        return distancia;
    }

    /**
     * Sets new distancia.
     *
     * @param distancia New value of distancia.
     */
    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    /**
     * Gets monto.
     *
     * @return Value of monto.
     */
    public double getMonto() {
        return monto;
    }

    /**
     * Sets new monto.
     *
     * @param monto New value of monto.
     */
    public void setMonto(double monto) {
        this.monto = monto;
    }

    /**
     * Gets idDestino.
     *
     * @return Value of idDestino.
     */
    public int getIdDestino() {
        return idDestino;
    }

    /**
     * Sets new idDestino.
     *
     * @param idDestino New value of idDestino.
     */
    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    /**
     * Gets destinoLatitud.
     *
     * @return Value of destinoLatitud.
     */
    public double getDestinoLatitud() {
        return destinoLatitud;
    }

    /**
     * Sets new destinoLatitud.
     *
     * @param destinoLatitud New value of destinoLatitud.
     */
    public void setDestinoLatitud(double destinoLatitud) {
        this.destinoLatitud = destinoLatitud;
    }

    /**
     * Gets destinoLongitud.
     *
     * @return Value of destinoLongitud.
     */
    public double getDestinoLongitud() {
        return destinoLongitud;
    }

    /**
     * Sets new destinoLongitud.
     *
     * @param destinoLongitud New value of destinoLongitud.
     */
    public void setDestinoLongitud(double destinoLongitud) {
        this.destinoLongitud = destinoLongitud;
    }

    /**
     * Gets idEmpresa.
     *
     * @return Value of idEmpresa.
     */
    public int getIdEmpresa() {
        return idEmpresa;
    }

    /**
     * Sets new idEmpresa.
     *
     * @param idEmpresa New value of idEmpresa.
     */
    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    /**
     * Gets idTipoPago.
     *
     * @return Value of idTipoPago.
     */
    public int getIdTipoPago() {
        return idTipoPago;
    }

    /**
     * Sets new idTipoPago.
     *
     * @param idTipoPago New value of idTipoPago.
     */
    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    /**
     * Gets urlCarro.
     *
     * @return Value of urlCarro.
     */
    public String getUrlCarro() {
        return urlCarro;
    }

    /**
     * Sets new urlCarro.
     *
     * @param urlCarro New value of urlCarro.
     */
    public void setUrlCarro(String urlCarro) {
        this.urlCarro = urlCarro;
    }

    /**
     * Gets colorHex.
     *
     * @return Value of colorHex.
     */
    public String getColorHex() {
        return colorHex;
    }

    /**
     * Sets new colorHex.
     *
     * @param colorHex New value of colorHex.
     */
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    /**
     * Gets dirDestino.
     *
     * @return Value of dirDestino.
     */
    public String getDirDestino() {
        return dirDestino;
    }

    /**
     * Sets new dirDestino.
     *
     * @param dirDestino New value of dirDestino.
     */
    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    /**
     * Gets origenLatitud.
     *
     * @return Value of origenLatitud.
     */
    public double getOrigenLatitud() {
        return origenLatitud;
    }

    /**
     * Sets new origenLatitud.
     *
     * @param origenLatitud New value of origenLatitud.
     */
    public void setOrigenLatitud(double origenLatitud) {
        this.origenLatitud = origenLatitud;
    }

    /**
     * Gets origenLongitud.
     *
     * @return Value of origenLongitud.
     */
    public double getOrigenLongitud() {
        return origenLongitud;
    }

    /**
     * Sets new origenLongitud.
     *
     * @param origenLongitud New value of origenLongitud.
     */
    public void setOrigenLongitud(double origenLongitud) {
        this.origenLongitud = origenLongitud;
    }

    /**
     * Gets dirOrigen.
     *
     * @return Value of dirOrigen.
     */
    public String getDirOrigen() {
        return dirOrigen;
    }

    /**
     * Sets new dirOrigen.
     *
     * @param dirOrigen New value of dirOrigen.
     */
    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    /**
     * Gets dirOrigenNumero.
     *
     * @return Value of dirOrigenNumero.
     */
    public String getDirOrigenNumero() {
        return dirOrigenNumero;
    }

    /**
     * Sets new dirOrigenNumero.
     *
     * @param dirOrigenNumero New value of dirOrigenNumero.
     */
    public void setDirOrigenNumero(String dirOrigenNumero) {
        this.dirOrigenNumero = dirOrigenNumero;
    }

    /**
     * Gets tipoServicio.
     *
     * @return Value of tipoServicio.
     */
    public int getTipoServicio() {
        return tipoServicio;
    }

    /**
     * Sets new tipoServicio.
     *
     * @param tipoServicio New value of tipoServicio.
     */
    public void setTipoServicio(int tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    /**
     * Gets referencia.
     *
     * @return Value of referencia.
     */
    public String getReferencia() {
        return referencia;
    }

    /**
     * Sets new referencia.
     *
     * @param referencia New value of referencia.
     */
    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    /**
     * Gets resultado.
     *
     * @return Value of resultado.
     */
    public String getResultado() {
        return resultado;
    }

    /**
     * Sets new resultado.
     *
     * @param resultado New value of resultado.
     */
    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    /**
     * Gets isEmpalme.
     *
     * @return Value of isEmpalme.
     */
    public boolean isEmpalme() {
        return isEmpalme;
    }

    /**
     * Sets new isEmpalme.
     *
     * @param isEmpalme New value of isEmpalme.
     */
    public void setEmpalme(boolean isEmpalme) {
        this.isEmpalme = isEmpalme;
    }

    /**
     * Gets idResultado.
     *
     * @return Value of idResultado.
     */
    public int getIdResultado() {
        return idResultado;
    }

    /**
     * Sets new idResultado.
     *
     * @param idResultado New value of idResultado.
     */
    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    /**
     * Gets stringFlagPagoVisa.
     *
     * @return Value of stringFlagPagoVisa.
     */
    public String getStringFlagPagoVisa() {
        return stringFlagPagoVisa;
    }

    /**
     * Sets new stringFlagPagoVisa.
     *
     * @param stringFlagPagoVisa New value of stringFlagPagoVisa.
     */
    public void setStringFlagPagoVisa(String stringFlagPagoVisa) {
        this.stringFlagPagoVisa = stringFlagPagoVisa;
    }

    /**
     * Gets nombreCompleto.
     *
     * @return Value of nombreCompleto.
     */
    public String getNombreCompleto() {
        return nombreCompleto;
    }

    /**
     * Sets new nombreCompleto.
     *
     * @param nombreCompleto New value of nombreCompleto.
     */
    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    /**
     * Gets totalServicio.
     *
     * @return Value of totalServicio.
     */
    public double getTotalServicio() {
        return totalServicio;
    }

    /**
     * Sets new totalServicio.
     *
     * @param totalServicio New value of totalServicio.
     */
    public void setTotalServicio(double totalServicio) {
        this.totalServicio = totalServicio;
    }

    /**
     * Gets totalParqueo.
     *
     * @return Value of totalParqueo.
     */
    public double getTotalParqueo() {
        return totalParqueo;
    }

    /**
     * Sets new totalParqueo.
     *
     * @param totalParqueo New value of totalParqueo.
     */
    public void setTotalParqueo(double totalParqueo) {
        this.totalParqueo = totalParqueo;
    }

    /**
     * Gets totalPeaje.
     *
     * @return Value of totalPeaje.
     */
    public double getTotalPeaje() {
        return totalPeaje;
    }

    /**
     * Sets new totalPeaje.
     *
     * @param totalPeaje New value of totalPeaje.
     */
    public void setTotalPeaje(double totalPeaje) {
        this.totalPeaje = totalPeaje;
    }

    /**
     * Gets totalExtras.
     *
     * @return Value of totalExtras.
     */
    public double getTotalExtras() {
        return totalExtras;
    }

    /**
     * Sets new totalExtras.
     *
     * @param totalExtras New value of totalExtras.
     */
    public void setTotalExtras(double totalExtras) {
        this.totalExtras = totalExtras;
    }

    /**
     * Gets tiempo.
     *
     * @return Value of tiempo.
     */
    public int getTiempo() {
        return tiempo;
    }

    /**
     * Sets new tiempo.
     *
     * @param tiempo New value of tiempo.
     */
    public void setTiempo(int tiempo) {
        this.tiempo = tiempo;
    }

    /**
     * Gets nomEmpresa.
     *
     * @return Value of nomEmpresa.
     */
    public String getNomEmpresa() {
        return nomEmpresa;
    }

    /**
     * Sets new nomEmpresa.
     *
     * @param nomEmpresa New value of nomEmpresa.
     */
    public void setNomEmpresa(String nomEmpresa) {
        this.nomEmpresa = nomEmpresa;
    }

    /**
     * Gets tipoCliente.
     *
     * @return Value of tipoCliente.
     */
    public String getTipoCliente() {
        return tipoCliente;
    }

    /**
     * Sets new tipoCliente.
     *
     * @param tipoCliente New value of tipoCliente.
     */
    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    /**
     * Gets idMovil.
     *
     * @return Value of idMovil.
     */
    public String getIdMovil() {
        return idMovil;
    }

    /**
     * Sets new idMovil.
     *
     * @param idMovil New value of idMovil.
     */
    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    /**
     * Gets dtfechaServicio.
     *
     * @return Value of dtfechaServicio.
     */
    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    /**
     * Sets new dtfechaServicio.
     *
     * @param dtfechaServicio New value of dtfechaServicio.
     */
    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }

    /**
     * Gets isMultidestino.
     *
     * @return Value of isMultidestino.
     */
    public boolean isMultidestino() {
        return isMultidestino;
    }

    /**
     * Sets new isMultidestino.
     *
     * @param multidestino New value of isMultidestino.
     */
    public void setMultidestino(boolean multidestino) {
        isMultidestino = multidestino;
    }

    /**
     * Gets conductor.
     *
     * @return Value of conductor.
     */
    public BeanConductor getConductor() {
        return conductor;
    }

    /**
     * Sets new conductor.
     *
     * @param conductor New value of conductor.
     */
    public void setConductor(BeanConductor conductor) {
        this.conductor = conductor;
    }

    /**
     * Gets totalOtro.
     *
     * @return Value of totalOtro.
     */
    public double getTotalOtro() {
        return totalOtro;
    }

    /**
     * Sets new totalOtro.
     *
     * @param totalOtro New value of totalOtro.
     */
    public void setTotalOtro(double totalOtro) {
        this.totalOtro = totalOtro;
    }

    /**
     * Gets flagEstado.
     *
     * @return Value of flagEstado.
     */
    public int getFlagEstado() {
        return flagEstado;
    }

    /**
     * Sets new flagEstado.
     *
     * @param flagEstado New value of flagEstado.
     */
    public void setFlagEstado(int flagEstado) {
        this.flagEstado = flagEstado;
    }

    /**
     * Gets servicioXTerminar.
     *
     * @return Value of servicioXTerminar.
     */
    public BeanServicioPorTerminar getServicioXTerminar() {
        return servicioXTerminar;
    }

    /**
     * Sets new servicioXTerminar.
     *
     * @param servicioXTerminar New value of servicioXTerminar.
     */
    public void setServicioXTerminar(BeanServicioPorTerminar servicioXTerminar) {
        this.servicioXTerminar = servicioXTerminar;
    }

    /**
     * Gets promocion.
     *
     * @return Value of promocion.
     */
    public BeanPromocion getPromocion() {
        return promocion;
    }

    /**
     * Sets new promocion.
     *
     * @param promocion New value of promocion.
     */
    public void setPromocion(BeanPromocion promocion) {
        this.promocion = promocion;
    }

    /**
     * Gets dsctoAeropuerto.
     *
     * @return Value of dsctoAeropuerto.
     */
    public double getDsctoAeropuerto() {
        return dsctoAeropuerto;
    }

    /**
     * Sets new dsctoAeropuerto.
     *
     * @param dsctoAeropuerto New value of dsctoAeropuerto.
     */
    public void setDsctoAeropuerto(double dsctoAeropuerto) {
        this.dsctoAeropuerto = dsctoAeropuerto;
    }

    /**
     * Gets beanDestinoList.
     *
     * @return Value of beanDestinoList.
     */
    public List<BeanDestinoServicio> getBeanDestinoList() {
        return beanDestinoList;
    }

    /**
     * Sets new beanDestinoList.
     *
     * @param beanDestinoList New value of beanDestinoList.
     */
    public void setBeanDestinoList(List<BeanDestinoServicio> beanDestinoList) {
        this.beanDestinoList = beanDestinoList;
    }

    /**
     * Gets destinos.
     *
     * @return Value of destinos.
     */
    public List<BeanDestinoServicio> getDestinos() {
        return destinos;
    }

    /**
     * Sets new destinos.
     *
     * @param destinos New value of destinos.
     */
    public void setDestinos(List<BeanDestinoServicio> destinos) {
        this.destinos = destinos;
    }

    /**
     * Gets isPreasignado.
     *
     * @return Value of isPreasignado.
     */
    public boolean isPreasignado() {
        return isPreasignado;
    }

    /**
     * Sets new isPreasignado.
     *
     * @param preasignado New value of isPreasignado.
     */
    public void setPreasignado(boolean preasignado) {
        isPreasignado = preasignado;
    }

    /**
     * Gets isPorTiempo.
     *
     * @return Value of isPorTiempo.
     */
    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    /**
     * Sets new isPorTiempo.
     *
     * @param porTiempo New value of isPorTiempo.
     */
    public void setPorTiempo(boolean porTiempo) {
        isPorTiempo = porTiempo;
    }

    /**
     * Gets fechaHoraEstados.
     *
     * @return Value of fechaHoraEstados.
     */
    public String getFechaHoraEstados() {
        return fechaHoraEstados;
    }

    /**
     * Sets new fechaHoraEstados.
     *
     * @param fechaHoraEstados New value of fechaHoraEstados.
     */
    public void setFechaHoraEstados(String fechaHoraEstados) {
        this.fechaHoraEstados = fechaHoraEstados;
    }

    /**
     * Gets totalMinutosEspera.
     *
     * @return Value of totalMinutosEspera.
     */
    public String getTotalMinutosEspera() {
        return totalMinutosEspera;
    }

    /**
     * Sets new totalMinutosEspera.
     *
     * @param totalMinutosEspera New value of totalMinutosEspera.
     */
    public void setTotalMinutosEspera(String totalMinutosEspera) {
        this.totalMinutosEspera = totalMinutosEspera;
    }

    /**
     * Gets totalEspera.
     *
     * @return Value of totalEspera.
     */
    public double getTotalEspera() {
        return totalEspera;
    }

    /**
     * Sets new totalEspera.
     *
     * @param totalEspera New value of totalEspera.
     */
    public void setTotalEspera(double totalEspera) {
        this.totalEspera = totalEspera;
    }

    /**
     * Gets formaCalculo.
     *
     * @return Value of formaCalculo.
     */
    public String getFormaCalculo() {
        return formaCalculo;
    }

    /**
     * Sets new formaCalculo.
     *
     * @param formaCalculo New value of formaCalculo.
     */
    public void setFormaCalculo(String formaCalculo) {
        this.formaCalculo = formaCalculo;
    }

    /**
     * Gets listBeanDestino.
     *
     * @return Value of listBeanDestino.
     */
    public List<BeanDestino> getListBeanDestino() {
        return listBeanDestino;
    }

    /**
     * Sets new listBeanDestino.
     *
     * @param listBeanDestino New value of listBeanDestino.
     */
    public void setListBeanDestino(List<BeanDestino> listBeanDestino) {
        this.listBeanDestino = listBeanDestino;
    }

    /**
     * Gets factura.
     *
     * @return Value of factura.
     */
    public boolean isFactura() {
        return factura;
    }

    /**
     * Sets new factura.
     *
     * @param factura New value of factura.
     */
    public void setFactura(boolean factura) {
        this.factura = factura;
    }

    /**
     * Gets fechaInicio.
     *
     * @return Value of fechaInicio.
     */
    public String getFechaInicio() {
        return fechaInicio;
    }

    /**
     * Sets new fechaInicio.
     *
     * @param fechaInicio New value of fechaInicio.
     */
    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    /**
     * Gets fechaTermino.
     *
     * @return Value of fechaTermino.
     */
    public String getFechaTermino() {
        return fechaTermino;
    }

    /**
     * Sets new fechaTermino.
     *
     * @param fechaTermino New value of fechaTermino.
     */
    public void setFechaTermino(String fechaTermino) {
        this.fechaTermino = fechaTermino;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    /**
     * Gets totalPagar.
     *
     * @return Value of totalPagar.
     */
    public double getTotalPagar() {
        return totalPagar;
    }

    /**
     * Sets new totalPagar.
     *
     * @param totalPagar New value of totalPagar.
     */
    public void setTotalPagar(double totalPagar) {
        this.totalPagar = totalPagar;
    }

    public boolean isAnticipadoalmomento() {
        return anticipadoalmomento;
    }

    public void setAnticipadoalmomento(boolean anticipadoalmomento) {
        this.anticipadoalmomento = anticipadoalmomento;
    }

    private void subObtener() {
    }
}
