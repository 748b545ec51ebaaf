/*
 * Holds the full state of one service request in mutable fields with plain accessors, on top of
 * what BeanServicioDetPrecio already carries: addresses and coordinates, contacts, flight data,
 * payment totals, audit dates and flags. The setters store their argument as given, with no
 * validation, conversion or recalculation. totalPagar, for instance, is never derived from the
 * other totals here. Two deprecated checks, servicioSinDestino and servicioSinOrigen, read the
 * address and coordinate fields to decide whether a trip lacks a destination or an origin. They
 * see only what callers have set before they run.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

import res.AppStrings;

import pe.com.renlerel.bean.courier.BeanCourierDetalle;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;

import app.AppContext;

/**
 * String fields with no initializer start as null, while those given "" below start empty. Null
 * tests and isEmpty tests therefore mean different things depending on the field, and code reading
 * a field must know which default it has.
 */
public class BeanServicioDet extends BeanServicioDetPrecio {

    /**
     * This is public and not final, so it can be reassigned at runtime. idTipoPago copies it only
     * when each bean is built, so a change affects beans created afterwards and leaves existing
     * ones untouched.
     */
    public static byte TIPO_PAGO_DEFAULT = 1;
    /**
     * Read once per bean by the tipoServicio initializer. After this is set to 20, a new bean
     * reports getTipoServicio() as 20, while beans built earlier still report 10.
     */
    public static int TIPO_SERVICIO_DEFAULT = 10;
    /**
     * Starts false, like every boolean without an initializer. It is stored separately from
     * anticipada, and nothing in this class keeps the two in step.
     */
    private boolean anticipadoAlMomento;

    /**
     * Stays 0 until setBanco is called. Being a byte, it can only hold codes from -128 to 127.
     */
    private byte banco = 0; // Banco seleccionado por el pasajero para el registro de la transacción del abono
    /**
     * Null until setBeanPrice is called. The bean keeps the caller's object itself, so later
     * changes to that object are visible here.
     */
    private BeanPrice beanPrice;
    /**
     * Starts as null, unlike campos, which starts as an empty string.
     */
    private String campoXml; // Es el xml personalizado
    /**
     * Null until set. The setter stores the caller's list and the getter hands back that same
     * list, so additions made through either reference show up for both.
     */
    private List<BeanCarseat> lstEdadCarSeat; // Sirve para el bloque de edades que se envía en el carseat
    /**
     * Public as well as having a getter and setter, so code can write it directly. Both routes
     * reach the same field, and neither runs any extra logic.
     */
    public BeanCourierDetalle courierDetalle; //Datos del Courier
    private double descuento;
    private double destinoLatitud;
    private double destinoLongitud;
    private String detalleEnvioCourrier;
    private double distanciaMetros; // Utilizado como variable general de retorno de los cálculos
    private double dsctoAeropuerto;
    private String edadAsiento;
    /**
     * Starts at 0 as a byte. Any value set is stored without a range or meaning check.
     */
    private byte estado;
    private String fechaHoraRetorno;
    private short horaInterurbano;
    private short horaUrbano;
    private int i040_Visita; // Para el seguimiento de los pasos de cada pantalla
    private int idCliente;
    private int idCompany;
    /**
     * Held as text, so it starts as null, while the numeric ids around it start at 0.
     */
    private String idConductor;
    private int idDestino;
    private int idEmpresa;
    private String idMovil;
    private int idPasajero;
    private int idPromoActivacion;
    private int idServicio;
    private String idToken;
    private String instruccion;
    /**
     * The field keeps its is-prefix, but its accessors are isAeropuerto and setAeropuerto.
     * isEmpalme and isPorTiempo follow the same pattern.
     */
    private boolean isAeropuerto;
    private boolean isEmpalme;
    private boolean isPorTiempo;
    private double kilometraje;
    private boolean maleteraAmplia;
    private byte modoReserva;
    private byte motivoCancelado;
    private String motivoTraslado;
    private boolean multidestino;
    private String nombreContactoDestino;
    private boolean notificarCliente; //es una bandera para saber q debe enviarle notificacion al cliente
    private boolean notificarConductor;// es una bandera para saber q debe enviarle notificacion al conductor
    private int nroOperacion;
    private int numAsientoNino;
    private double origenLatitud;
    private double origenLongitud;
    private BeanPromocion promocion;
    private BeanRecargoHorario recargoReserva;
    private int rol;
    /**
     * Declared as ArrayList rather than List, so setRutina accepts only that concrete type. It is
     * null until set.
     */
    private ArrayList<String> rutina;
    /**
     * Only setSinDestino writes this flag. servicioSinDestino computes its answer from addresses
     * and coordinates and neither reads nor updates it, so the two can disagree.
     */
    private boolean sinDestino;
    private String telefonoContactoDestino;
    private String telefonoContactoOrigen;
    private int tipoVehiculo;
    /**
     * Each amount from here through totalVale is an independent double. A setter overwrites
     * exactly one of them, no setter updates totalPagar or any other total, and negative or NaN
     * amounts are kept as given.
     */
    private double totalAbono;
    private double totalAireAcondicionado;
    private double totalCarSeat;
    private double totalCarga;
    private double totalCredito;
    private double totalDesplazamiento;
    private double totalDesvio;
    private double totalEfectivo;
    private double totalEspera;
    private double totalOfertado;
    private double totalOtro;
    private double totalPagar;
    private double totalParqueo;
    private double totalPeaje;
    private double totalServicio;
    private double totalVale;
    private boolean valeEfectivo;
    private int zonaDestino;
    private int zonaOrigen;
    /**
     * The flag and totalAireAcondicionado are stored separately. Turning the flag on or off does
     * not change the amount.
     */
    private boolean aireAcondicionado;
    private boolean anticipada = false;
    private boolean factura;
    private boolean oferta;
    private boolean retorno;
    /**
     * Initialized from TIPO_SERVICIO_DEFAULT when the bean is built; later changes come only
     * through setTipoServicio.
     */
    private int tipoServicio = TIPO_SERVICIO_DEFAULT;
    /**
     * Starts as "A" rather than empty, so a bean that never calls set_app still carries that
     * value.
     */
    private String _app = "A";
    /**
     * Starts as an empty string, so getCampos never returns null unless a caller explicitly sets
     * null.
     */
    private String campos = "";
    private String centroCostoCodigo = "";
    private String clienteCargo = "";
    private String cortesiaCodigo = "";
    /**
     * Starts at 0, paired with cortesiaCodigo starting empty. An untouched bean therefore carries
     * neither a code nor an amount.
     */
    private double cortesiaMonto = 0;
    private String creacionUsuario = "";
    private String dirDestino = "";
    private String dirDestinoDistrito = ""; // Distrito al que pertenece la dirección (destino si existe)
    private String dirDestinoEspecificacion = "";
    private String dirDestinoNumero = "";
    private String dirOrigen = "";
    private String dirOrigenDistrito = "";// Distrito al que pertenece la dirección origen
    private String dirOrigenEspecificacion = "";
    private String dirOrigenNumero = "";
    /**
     * This and the other date and time fields are kept as text with no parsing or format check.
     * Ordering or comparing them is up to callers, and the empty string is what they read until
     * something is set.
     */
    private String dtcreacionFecha = "";
    private String dtfechaOperacion = "";
    private String dtfechaServicio = "";
    private String dtmodificoFecha = "";
    private String email = "";
    private String fechaAnulado = "";
    private String fechaAnuladoOperador = "";
    private String fechaAsignado = "";
    private String fechaContacto = "";
    private String fechaInicio = "";
    private String fechaLectura = "";
    private String fechaLlegada = "";
    private String fechaTermino = "";
    private int idCentroCosto = 0;
    /**
     * Copied from TIPO_PAGO_DEFAULT when the bean is built, so it starts at 1 unless that static
     * was changed before construction.
     */
    private int idTipoPago = TIPO_PAGO_DEFAULT;
    private boolean revisado;
    private String imei = "";
    private String lineaAerea = "";
    private String modificoUsuario = "";
    private String nroVale = "";
    private String numeroContacto = "";
    private String numeroReferencia = "";
    private String numeroVuelo = "";
    private String obsLiquidacion = "";
    private String observacion = "";
    private String pasajero = "";
    private String pinSeguridad = "";
    private String procedenciaVuelo = "";
    private String razonSocial = "";
    private String referencia = "";
    private String referenciaDestino = "";
    private String ruc = "";
    private String telefono = "";
    private String tipoVuelo = "";
    private String usuarioDespachador = "";
    private String usuarioOperador = "";

    /**
     * Getters from here on return the stored value directly. For object fields such as beanPrice,
     * promocion, lstEdadCarSeat and rutina, the caller receives the same instance the bean holds.
     */
    public byte getBanco() {
        return banco;
    }

    public BeanPrice getBeanPrice() {
        return beanPrice;
    }

    public String getCampoXml() {
        return campoXml;
    }

    public String getCampos() {
        return campos;
    }

    public String getCentroCostoCodigo() {
        return centroCostoCodigo;
    }

    public String getClienteCargo() {
        return clienteCargo;
    }

    public String getCortesiaCodigo() {
        return cortesiaCodigo;
    }

    public double getCortesiaMonto() {
        return cortesiaMonto;
    }

    /**
     * Returns the same object as reading the public courierDetalle field directly.
     */
    public BeanCourierDetalle getCourierDetalle() {
        return courierDetalle;
    }

    public String getCreacionUsuario() {
        return creacionUsuario;
    }

    public double getDescuento() {
        return descuento;
    }

    /**
     * Returns whatever was last set, with 0 by default. servicioSinDestino treats 0, or a value
     * equal to the origin latitude, as having no destination.
     */
    public double getDestinoLatitud() {
        return destinoLatitud;
    }

    public double getDestinoLongitud() {
        return destinoLongitud;
    }

    public String getDetalleEnvioCourrier() {
        return detalleEnvioCourrier;
    }

    /**
     * Starts as "" and can become null only through setDirDestino. servicioSinDestino tests for
     * null before calling any method on it.
     */
    public String getDirDestino() {
        return dirDestino;
    }

    public String getDirDestinoDistrito() {
        return dirDestinoDistrito;
    }

    public String getDirDestinoEspecificacion() {
        return dirDestinoEspecificacion;
    }

    public String getDirDestinoNumero() {
        return dirDestinoNumero;
    }

    /**
     * Starts as "". servicioSinOrigen treats null and "" alike as a missing origin.
     */
    public String getDirOrigen() {
        return dirOrigen;
    }

    public String getDirOrigenDistrito() {
        return dirOrigenDistrito;
    }

    public String getDirOrigenEspecificacion() {
        return dirOrigenEspecificacion;
    }

    public String getDirOrigenNumero() {
        return dirOrigenNumero;
    }

    public double getDistanciaMetros() {
        return distanciaMetros;
    }

    public double getDsctoAeropuerto() {
        return dsctoAeropuerto;
    }

    public String getDtcreacionFecha() {
        return dtcreacionFecha;
    }

    public String getDtfechaOperacion() {
        return dtfechaOperacion;
    }

    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    public String getDtmodificoFecha() {
        return dtmodificoFecha;
    }

    public String getEdadAsiento() {
        return edadAsiento;
    }

    public String getEmail() {
        return email;
    }

    public byte getEstado() {
        return estado;
    }

    public String getFechaAnulado() {
        return fechaAnulado;
    }

    public String getFechaAnuladoOperador() {
        return fechaAnuladoOperador;
    }

    public String getFechaAsignado() {
        return fechaAsignado;
    }

    public String getFechaContacto() {
        return fechaContacto;
    }

    public String getFechaHoraRetorno() {
        return fechaHoraRetorno;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public String getFechaLectura() {
        return fechaLectura;
    }

    public String getFechaLlegada() {
        return fechaLlegada;
    }

    public String getFechaTermino() {
        return fechaTermino;
    }

    public short getHoraInterurbano() {
        return horaInterurbano;
    }

    public short getHoraUrbano() {
        return horaUrbano;
    }

    public int getI040_Visita() {
        return i040_Visita;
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

    public String getIdConductor() {
        return idConductor;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public int getIdPasajero() {
        return idPasajero;
    }

    public int getIdPromoActivacion() {
        return idPromoActivacion;
    }

    public int getIdServicio() {
        return idServicio;
    }

    /**
     * Returns 1 on a fresh bean unless TIPO_PAGO_DEFAULT was reassigned before the bean was built.
     */
    public int getIdTipoPago() {
        return idTipoPago;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getImei() {
        return imei;
    }

    public String getInstruccion() {
        return instruccion;
    }

    public double getKilometraje() {
        return kilometraje;
    }

    public String getLineaAerea() {
        return lineaAerea;
    }

    /**
     * May return null when nothing was set. Otherwise it returns the very list given to the
     * setter, not a copy.
     */
    public List<BeanCarseat> getLstEdadCarSeat() {
        return lstEdadCarSeat;
    }

    public String getModificoUsuario() {
        return modificoUsuario;
    }

    public byte getModoReserva() {
        return modoReserva;
    }

    public byte getMotivoCancelado() {
        return motivoCancelado;
    }

    public String getMotivoTraslado() {
        return motivoTraslado;
    }

    public String getNombreContactoDestino() {
        return nombreContactoDestino;
    }

    public int getNroOperacion() {
        return nroOperacion;
    }

    public String getNroVale() {
        return nroVale;
    }

    public int getNumAsientoNino() {
        return numAsientoNino;
    }

    public String getNumeroContacto() {
        return numeroContacto;
    }

    public String getNumeroReferencia() {
        return numeroReferencia;
    }

    public String getNumeroVuelo() {
        return numeroVuelo;
    }

    public String getObsLiquidacion() {
        return obsLiquidacion;
    }

    public String getObservacion() {
        return observacion;
    }

    /**
     * 0 on a fresh bean, which servicioSinOrigen counts as a missing origin.
     */
    public double getOrigenLatitud() {
        return origenLatitud;
    }

    public double getOrigenLongitud() {
        return origenLongitud;
    }

    public String getPasajero() {
        return pasajero;
    }

    public String getPinSeguridad() {
        return pinSeguridad;
    }

    public String getProcedenciaVuelo() {
        return procedenciaVuelo;
    }

    public BeanPromocion getPromocion() {
        return promocion;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public BeanRecargoHorario getRecargoReserva() {
        return recargoReserva;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getReferenciaDestino() {
        return referenciaDestino;
    }

    public int getRol() {
        return rol;
    }

    public String getRuc() {
        return ruc;
    }

    /**
     * Null until setRutina is called. Changes made to the returned list alter the bean's own list.
     */
    public ArrayList<String> getRutina() {
        return rutina;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTelefonoContactoDestino() {
        return telefonoContactoDestino;
    }

    public String getTelefonoContactoOrigen() {
        return telefonoContactoOrigen;
    }

    /**
     * Reports 10 on a fresh bean unless TIPO_SERVICIO_DEFAULT was reassigned first.
     */
    public int getTipoServicio() {
        return tipoServicio;
    }

    public int getTipoVehiculo() {
        return tipoVehiculo;
    }

    public String getTipoVuelo() {
        return tipoVuelo;
    }

    public double getTotalAbono() {
        return totalAbono;
    }

    public double getTotalAireAcondicionado() {
        return totalAireAcondicionado;
    }

    public double getTotalCarSeat() {
        return totalCarSeat;
    }

    public double getTotalCarga() {
        return totalCarga;
    }

    public double getTotalCredito() {
        return totalCredito;
    }

    public double getTotalDesplazamiento() {
        return totalDesplazamiento;
    }

    public double getTotalDesvio() {
        return totalDesvio;
    }

    public double getTotalEfectivo() {
        return totalEfectivo;
    }

    public double getTotalEspera() {
        return totalEspera;
    }

    public double getTotalOfertado() {
        return totalOfertado;
    }

    public double getTotalOtro() {
        return totalOtro;
    }

    /**
     * Returns the last value passed to setTotalPagar. Nothing here adds up the other totals to
     * produce it.
     */
    public double getTotalPagar() {
        return totalPagar;
    }

    public double getTotalParqueo() {
        return totalParqueo;
    }

    public double getTotalPeaje() {
        return totalPeaje;
    }

    public double getTotalServicio() {
        return totalServicio;
    }

    public double getTotalVale() {
        return totalVale;
    }

    public String getUsuarioDespachador() {
        return usuarioDespachador;
    }

    public String getUsuarioOperador() {
        return usuarioOperador;
    }

    public int getZonaDestino() {
        return zonaDestino;
    }

    public int getZonaOrigen() {
        return zonaOrigen;
    }

    /**
     * The accessor keeps the field's leading underscore. On a fresh bean it returns "A".
     */
    public String get_app() {
        return _app;
    }

    /**
     * Reads the field that shares this method's name. The matching setter is setAeropuerto.
     */
    public boolean isAeropuerto() {
        return isAeropuerto;
    }

    public boolean isAireAcondicionado() {
        return aireAcondicionado;
    }

    public boolean isAnticipada() {
        return anticipada;
    }

    public boolean isAnticipadoAlMomento() {
        return anticipadoAlMomento;
    }

    public boolean isEmpalme() {
        return isEmpalme;
    }

    public boolean isFactura() {
        return factura;
    }

    public boolean isMaleteraAmplia() {
        return maleteraAmplia;
    }

    public boolean isMultidestino() {
        return multidestino;
    }

    public boolean isNotificarCliente() {
        return notificarCliente;
    }

    public boolean isNotificarConductor() {
        return notificarConductor;
    }

    public boolean isOferta() {
        return oferta;
    }

    /**
     * Reads isPorTiempo. The matching setter is setPorTiempo, without the is-prefix.
     */
    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    public boolean isRetorno() {
        return retorno;
    }

    public boolean isRevisado() {
        return revisado;
    }

    /**
     * Returns the stored flag as set, without looking at addresses or coordinates. For the
     * computed answer, servicioSinDestino is the separate check.
     */
    public boolean isSinDestino() {
        return sinDestino;
    }

    public boolean isValeEfectivo() {
        return valeEfectivo;
    }

    /**
     * Decides that a trip has no destination when any clause below holds. Short-circuit order
     * matters. Origin (-12.1, -77.0), destination (-12.1, -77.0) and dirDestino "Calle 1" gives
     * true from the first clause alone. Destination (-12.2, -77.1) with dirDestino "" gets past
     * the null test and the localized text lookup, then the isEmpty test yields true. A fresh
     * bean, with every coordinate at 0, returns true from the first clause.
     */
    @Deprecated
    public boolean servicioSinDestino() {
        // Any exception raised while the expression is evaluated ends in the catch below rather
        // than reaching the caller.
        try {
            // The null test must come before toUpperCase and isEmpty, or a null address would
            // throw. The localized SIN_DESTINO text is fetched through AppContext before the empty
            // test, so even an empty address reaches that lookup. A coordinate that is exactly 0
            // counts as missing on its own.
            return (getOrigenLatitud() == getDestinoLatitud() && getOrigenLongitud() == getDestinoLongitud())
            || getDirDestino() == null
            || getDirDestino().toUpperCase().equalsIgnoreCase(AppContext.getContext().getString(AppStrings.SIN_DESTINO))
            || getDirDestino().isEmpty()
            || getDestinoLatitud() == 0
            || getDestinoLongitud() == 0;
        } catch (Exception e) {
            // The failure is only printed, and the method answers false. Callers cannot tell an
            // error apart from a trip that has a destination.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides that a trip has no origin when dirOrigen is null or empty, or either origin
     * coordinate is exactly 0. Origin "Calle 1" at (-12.1, 0) returns true because the longitude
     * is 0. On a fresh bean, dirOrigen is "", so the answer is true.
     */
    @Deprecated
    public boolean servicioSinOrigen() {
        try {
            // Testing for null first keeps isEmpty from being called on a null reference. The
            // coordinate tests run only when the address is present and not empty.
            return getDirOrigen() == null
            || (getDirOrigen().isEmpty())
            || getOrigenLatitud() == 0
            || getOrigenLongitud() == 0;
        } catch (Exception e) {
            // As in servicioSinDestino, any exception is printed and the answer is false, which
            // reads the same as having an origin.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Setters from here on assign their argument with no checks. Null is accepted even for strings
     * that start empty, and out-of-range numbers are kept as given.
     */
    public void setAeropuerto(boolean isAeropuerto) {
        this.isAeropuerto = isAeropuerto;
    }

    public void setAireAcondicionado(boolean aireAcondicionado) {
        this.aireAcondicionado = aireAcondicionado;
    }

    public void setAnticipada(boolean anticipada) {
        this.anticipada = anticipada;
    }

    public void setAnticipadoAlMomento(boolean anticipadoAlMomento) {
        this.anticipadoAlMomento = anticipadoAlMomento;
    }

    public void setBanco(byte banco) {
        this.banco = banco;
    }

    public void setBeanPrice(BeanPrice beanPrice) {
        this.beanPrice = beanPrice;
    }

    public void setCampoXml(String campoXml) {
        this.campoXml = campoXml;
    }

    public void setCampos(String campos) {
        this.campos = campos;
    }

    public void setCentroCostoCodigo(String centroCostoCodigo) {
        this.centroCostoCodigo = centroCostoCodigo;
    }

    public void setClienteCargo(String clienteCargo) {
        this.clienteCargo = clienteCargo;
    }

    public void setCortesiaCodigo(String cortesiaCodigo) {
        this.cortesiaCodigo = cortesiaCodigo;
    }

    public void setCortesiaMonto(double cortesiaMonto) {
        this.cortesiaMonto = cortesiaMonto;
    }

    /**
     * Writes the same field as direct assignment to the public courierDetalle. The bean keeps the
     * given object, not a copy.
     */
    public void setCourierDetalle(BeanCourierDetalle courierDetalle) {
        this.courierDetalle = courierDetalle;
    }

    public void setCreacionUsuario(String creacionUsuario) {
        this.creacionUsuario = creacionUsuario;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    /**
     * Setting 0, or the same value as the origin latitude (together with a matching longitude),
     * makes servicioSinDestino return true.
     */
    public void setDestinoLatitud(double destinoLatitud) {
        this.destinoLatitud = destinoLatitud;
    }

    public void setDestinoLongitud(double destinoLongitud) {
        this.destinoLongitud = destinoLongitud;
    }

    public void setDetalleEnvioCourrier(String detalleEnvioCourrier) {
        this.detalleEnvioCourrier = detalleEnvioCourrier;
    }

    /**
     * Passing null is allowed. servicioSinDestino then returns true from its null test without
     * consulting the localized text.
     */
    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public void setDirDestinoDistrito(String dirDestinoDistrito) {
        this.dirDestinoDistrito = dirDestinoDistrito;
    }

    public void setDirDestinoEspecificacion(String dirDestinoEspecificacion) {
        this.dirDestinoEspecificacion = dirDestinoEspecificacion;
    }

    public void setDirDestinoNumero(String dirDestinoNumero) {
        this.dirDestinoNumero = dirDestinoNumero;
    }

    /**
     * Passing null or "" makes servicioSinOrigen return true, whatever the origin coordinates are.
     */
    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public void setDirOrigenDistrito(String dirOrigenDistrito) {
        this.dirOrigenDistrito = dirOrigenDistrito;
    }

    public void setDirOrigenEspecificacion(String dirOrigenEspecificacion) {
        this.dirOrigenEspecificacion = dirOrigenEspecificacion;
    }

    public void setDirOrigenNumero(String dirOrigenNumero) {
        this.dirOrigenNumero = dirOrigenNumero;
    }

    public void setDistanciaMetros(double distanciaMetros) {
        this.distanciaMetros = distanciaMetros;
    }

    public void setDsctoAeropuerto(double dsctoAeropuerto) {
        this.dsctoAeropuerto = dsctoAeropuerto;
    }

    public void setDtcreacionFecha(String dtcreacionFecha) {
        this.dtcreacionFecha = dtcreacionFecha;
    }

    public void setDtfechaOperacion(String dtfechaOperacion) {
        this.dtfechaOperacion = dtfechaOperacion;
    }

    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }

    public void setDtmodificoFecha(String dtmodificoFecha) {
        this.dtmodificoFecha = dtmodificoFecha;
    }

    public void setEdadAsiento(String edadAsiento) {
        this.edadAsiento = edadAsiento;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmpalme(boolean isEmpalme) {
        this.isEmpalme = isEmpalme;
    }

    public void setEstado(byte estado) {
        this.estado = estado;
    }

    public void setFactura(boolean factura) {
        this.factura = factura;
    }

    public void setFechaAnulado(String fechaAnulado) {
        this.fechaAnulado = fechaAnulado;
    }

    public void setFechaAnuladoOperador(String fechaAnuladoOperador) {
        this.fechaAnuladoOperador = fechaAnuladoOperador;
    }

    public void setFechaAsignado(String fechaAsignado) {
        this.fechaAsignado = fechaAsignado;
    }

    public void setFechaContacto(String fechaContacto) {
        this.fechaContacto = fechaContacto;
    }

    public void setFechaHoraRetorno(String fechaHoraRetorno) {
        this.fechaHoraRetorno = fechaHoraRetorno;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public void setFechaLectura(String fechaLectura) {
        this.fechaLectura = fechaLectura;
    }

    public void setFechaLlegada(String fechaLlegada) {
        this.fechaLlegada = fechaLlegada;
    }

    public void setFechaTermino(String fechaTermino) {
        this.fechaTermino = fechaTermino;
    }

    public void setHoraInterurbano(short horaInterurbano) {
        this.horaInterurbano = horaInterurbano;
    }

    public void setHoraUrbano(short horaUrbano) {
        this.horaUrbano = horaUrbano;
    }

    public void setI040_Visita(int i040_Visita) {
        this.i040_Visita = i040_Visita;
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

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public void setIdPasajero(int idPasajero) {
        this.idPasajero = idPasajero;
    }

    public void setIdPromoActivacion(int idPromoActivacion) {
        this.idPromoActivacion = idPromoActivacion;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    /**
     * Replaces the value copied from TIPO_PAGO_DEFAULT at construction. The static default is left
     * unchanged.
     */
    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInstruccion(String instruccion) {
        this.instruccion = instruccion;
    }

    public void setKilometraje(double kilometraje) {
        this.kilometraje = kilometraje;
    }

    public void setLineaAerea(String lineaAerea) {
        this.lineaAerea = lineaAerea;
    }

    /**
     * Stores the caller's list reference, so later additions by the caller are seen by this bean.
     */
    public void setLstEdadCarSeat(List<BeanCarseat> lstEdadCarSeat) {
        this.lstEdadCarSeat = lstEdadCarSeat;
    }

    public void setMaleteraAmplia(boolean maleteraAmplia) {
        this.maleteraAmplia = maleteraAmplia;
    }

    public void setModificoUsuario(String modificoUsuario) {
        this.modificoUsuario = modificoUsuario;
    }

    public void setModoReserva(byte modoReserva) {
        this.modoReserva = modoReserva;
    }

    public void setMotivoCancelado(byte motivoCancelado) {
        this.motivoCancelado = motivoCancelado;
    }

    public void setMotivoTraslado(String motivoTraslado) {
        this.motivoTraslado = motivoTraslado;
    }

    public void setMultidestino(boolean multidestino) {
        this.multidestino = multidestino;
    }

    public void setNombreContactoDestino(String nombreContactoDestino) {
        this.nombreContactoDestino = nombreContactoDestino;
    }

    public void setNotificarCliente(boolean notificarCliente) {
        this.notificarCliente = notificarCliente;
    }

    public void setNotificarConductor(boolean notificarConductor) {
        this.notificarConductor = notificarConductor;
    }

    public void setNroOperacion(int nroOperacion) {
        this.nroOperacion = nroOperacion;
    }

    public void setNroVale(String nroVale) {
        this.nroVale = nroVale;
    }

    public void setNumAsientoNino(int numAsientoNino) {
        this.numAsientoNino = numAsientoNino;
    }

    public void setNumeroContacto(String numeroContacto) {
        this.numeroContacto = numeroContacto;
    }

    public void setNumeroReferencia(String numeroReferencia) {
        this.numeroReferencia = numeroReferencia;
    }

    public void setNumeroVuelo(String numeroVuelo) {
        this.numeroVuelo = numeroVuelo;
    }

    public void setObsLiquidacion(String obsLiquidacion) {
        this.obsLiquidacion = obsLiquidacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setOferta(boolean oferta) {
        this.oferta = oferta;
    }

    /**
     * Setting 0 makes servicioSinOrigen report a missing origin. A value equal to destinoLatitud,
     * with matching longitudes, makes servicioSinDestino return true.
     */
    public void setOrigenLatitud(double origenLatitud) {
        this.origenLatitud = origenLatitud;
    }

    public void setOrigenLongitud(double origenLongitud) {
        this.origenLongitud = origenLongitud;
    }

    public void setPasajero(String pasajero) {
        this.pasajero = pasajero;
    }

    public void setPinSeguridad(String pinSeguridad) {
        this.pinSeguridad = pinSeguridad;
    }

    public void setPorTiempo(boolean isPorTiempo) {
        this.isPorTiempo = isPorTiempo;
    }

    public void setProcedenciaVuelo(String procedenciaVuelo) {
        this.procedenciaVuelo = procedenciaVuelo;
    }

    public void setPromocion(BeanPromocion promocion) {
        this.promocion = promocion;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setRecargoReserva(BeanRecargoHorario recargoReserva) {
        this.recargoReserva = recargoReserva;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setReferenciaDestino(String referenciaDestino) {
        this.referenciaDestino = referenciaDestino;
    }

    public void setRetorno(boolean retorno) {
        this.retorno = retorno;
    }

    public void setRevisado(boolean revisado) {
        this.revisado = revisado;
    }

    public void setRol(int rol) {
        this.rol = rol;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    /**
     * Keeps the given ArrayList itself. Passing null makes getRutina return null.
     */
    public void setRutina(ArrayList<String> rutina) {
        this.rutina = rutina;
    }

    /**
     * Changes only the stored flag. It has no effect on servicioSinDestino, which computes its own
     * answer.
     */
    public void setSinDestino(boolean sinDestino) {
        this.sinDestino = sinDestino;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setTelefonoContactoDestino(String telefonoContactoDestino) {
        this.telefonoContactoDestino = telefonoContactoDestino;
    }

    public void setTelefonoContactoOrigen(String telefonoContactoOrigen) {
        this.telefonoContactoOrigen = telefonoContactoOrigen;
    }

    /**
     * Overrides the default taken from TIPO_SERVICIO_DEFAULT for this bean only.
     */
    public void setTipoServicio(int tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public void setTipoVehiculo(int tipoVehiculo) {
        this.tipoVehiculo = tipoVehiculo;
    }

    public void setTipoVuelo(String tipoVuelo) {
        this.tipoVuelo = tipoVuelo;
    }

    public void setTotalAbono(double totalAbono) {
        this.totalAbono = totalAbono;
    }

    public void setTotalAireAcondicionado(double totalAireAcondicionado) {
        this.totalAireAcondicionado = totalAireAcondicionado;
    }

    public void setTotalCarSeat(double totalCarSeat) {
        this.totalCarSeat = totalCarSeat;
    }

    public void setTotalCarga(double totalCarga) {
        this.totalCarga = totalCarga;
    }

    public void setTotalCredito(double totalCredito) {
        this.totalCredito = totalCredito;
    }

    public void setTotalDesplazamiento(double totalDesplazamiento) {
        this.totalDesplazamiento = totalDesplazamiento;
    }

    public void setTotalDesvio(double totalDesvio) {
        this.totalDesvio = totalDesvio;
    }

    public void setTotalEfectivo(double totalEfectivo) {
        this.totalEfectivo = totalEfectivo;
    }

    public void setTotalEspera(double totalEspera) {
        this.totalEspera = totalEspera;
    }

    public void setTotalOfertado(double totalOfertado) {
        this.totalOfertado = totalOfertado;
    }

    public void setTotalOtro(double totalOtro) {
        this.totalOtro = totalOtro;
    }

    /**
     * Stored as given. Changing any other total afterwards leaves this value unchanged.
     */
    public void setTotalPagar(double totalPagar) {
        this.totalPagar = totalPagar;
    }

    public void setTotalParqueo(double totalParqueo) {
        this.totalParqueo = totalParqueo;
    }

    public void setTotalPeaje(double totalPeaje) {
        this.totalPeaje = totalPeaje;
    }

    public void setTotalServicio(double totalServicio) {
        this.totalServicio = totalServicio;
    }

    public void setTotalVale(double totalVale) {
        this.totalVale = totalVale;
    }

    public void setUsuarioDespachador(String usuarioDespachador) {
        this.usuarioDespachador = usuarioDespachador;
    }

    public void setUsuarioOperador(String usuarioOperador) {
        this.usuarioOperador = usuarioOperador;
    }

    public void setValeEfectivo(boolean valeEfectivo) {
        this.valeEfectivo = valeEfectivo;
    }

    public void setZonaDestino(int zonaDestino) {
        this.zonaDestino = zonaDestino;
    }

    public void setZonaOrigen(int zonaOrigen) {
        this.zonaOrigen = zonaOrigen;
    }

    /**
     * Replaces the initial "A". Null is accepted, and get_app will then return null.
     */
    public void set_app(String _app) {
        this._app = _app;
    }
}
