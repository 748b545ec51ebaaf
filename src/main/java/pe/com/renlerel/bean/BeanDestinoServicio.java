/*
 * Holds plain mutable state for one origin and destination record: addresses, coordinate pairs,
 * zone numbers, date strings, distance and wait figures, amounts, and passenger and service
 * identifiers. Every member is a private field with a public getter and setter. These store and
 * return the value unchanged, with no validation, conversion or derived values. Several quantities
 * appear in more than one field, and no setter keeps them in step, so the caller decides which
 * ones to fill and which to read.
 */
package pe.com.renlerel.bean;

/**
 * A new instance has every int and double at 0, the boolean false and every String null. A reader
 * therefore can't tell a stored zero from an unset field: getKilometros() returns 0 both before
 * any setter call and after setKilometros(0).
 */
public class BeanDestinoServicio {
    private int	descuento;
    private String dirOrigen;
    /**
     * origenLat/origenLong, pos_Origen_Latitud/pos_Origen_Longitud and
     * pos_Origen_Latitud_Inicial/pos_Origen_Longitud_Inicial are three separate coordinate pairs.
     * Writing one pair leaves the other two as they were.
     */
    private double origenLat;
    private double origenLong;
    private String dirDestino;
    /**
     * The destination side has the same three independent pairs: destinoLat/destinoLong, the
     * pos_Destino_ pair and the pos_Destino_ _Inicial pair.
     */
    private double destinoLat;
    private double destinoLong;
    /**
     * espera is an int and is stored apart from the mEspera and tEspera fields further down;
     * nothing in this class relates them.
     */
    private int	espera;
    private int	zona_Origen;
    private int	zona_Destino;
    private String creacion_Usuario;
    /**
     * Dates are kept as plain Strings with no parsing. Any format, an empty string or null is
     * accepted and returned exactly as given, so comparing or ordering them is left to the caller.
     */
    private String fecha_Contacto;
    private String fecha_Inicio;
    private String fecha_Termino;
    private String fecha_Llegada;
    private boolean realizado;


    private double pos_Origen_Latitud;
    private double pos_Origen_Longitud;
    /**
     * dirOrigen_Inicial and dirDestino_Inicial are Strings kept apart from dirOrigen and
     * dirDestino. Changing one address does not touch its counterpart.
     */
    private String dirOrigen_Inicial;

    private double pos_Destino_Latitud;
    private double pos_Destino_Longitud;
    private String dirDestino_Inicial;

    /**
     * tarifa, tEspera and total are doubles, and total is not computed from tarifa or the wait
     * fields. It holds only what setTotal last wrote: with tarifa 10.0 and tEspera 2.0 set,
     * getTotal() still returns 0.0 until setTotal is called.
     */
    private double tarifa;
    private int kilometros;
    /**
     * kilometros and kilometrosantiguo are ints. A fractional distance must be rounded or
     * truncated by the caller before it is passed to the setter.
     */
    private int kilometrosantiguo;

    private int mEspera;
    private double tEspera;
    private double total;
    private double pos_Origen_Latitud_Inicial;
    private double pos_Origen_Longitud_Inicial;
    private double pos_Destino_Latitud_Inicial;
    private double pos_Destino_Longitud_Inicial;
    /**
     * idPasajero, idServicio and idDestino are ints that default to 0. dni is a String, so leading
     * zeros or letters in it are kept as given.
     */
    private int idPasajero;
    private int idServicio;
    private String dni;
    private String pasajero;
    private String referencia;
    private int idDestino;
    /**
     * dirNumero and dirOrigenNumero are Strings, so values that are not purely numeric are stored
     * without change.
     */
    private String dirNumero;
    private String dirOrigenNumero;

    /**
     * descuento is an int here, so a fractional discount cannot be stored in this class.
     */
    public int getDescuento() {
        return descuento;
    }

    public void setDescuento(int descuento) {
        this.descuento = descuento;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public double getOrigenLat() {
        return origenLat;
    }

    public void setOrigenLat(double origenLat) {
        this.origenLat = origenLat;
    }

    public double getOrigenLong() {
        return origenLong;
    }

    public void setOrigenLong(double origenLong) {
        this.origenLong = origenLong;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public double getDestinoLat() {
        return destinoLat;
    }

    public void setDestinoLat(double destinoLat) {
        this.destinoLat = destinoLat;
    }

    public double getDestinoLong() {
        return destinoLong;
    }

    public void setDestinoLong(double destinoLong) {
        this.destinoLong = destinoLong;
    }

    public int getEspera() {
        return espera;
    }

    public void setEspera(int espera) {
        this.espera = espera;
    }

    public int getZona_Origen() {
        return zona_Origen;
    }

    public void setZona_Origen(int zona_Origen) {
        this.zona_Origen = zona_Origen;
    }

    public int getZona_Destino() {
        return zona_Destino;
    }

    public void setZona_Destino(int zona_Destino) {
        this.zona_Destino = zona_Destino;
    }

    public String getCreacion_Usuario() {
        return creacion_Usuario;
    }

    public void setCreacion_Usuario(String creacion_Usuario) {
        this.creacion_Usuario = creacion_Usuario;
    }

    public String getFecha_Contacto() {
        return fecha_Contacto;
    }

    public void setFecha_Contacto(String fecha_Contacto) {
        this.fecha_Contacto = fecha_Contacto;
    }

    public String getFecha_Inicio() {
        return fecha_Inicio;
    }

    public void setFecha_Inicio(String fecha_Inicio) {
        this.fecha_Inicio = fecha_Inicio;
    }

    public String getFecha_Termino() {
        return fecha_Termino;
    }

    public void setFecha_Termino(String fecha_Termino) {
        this.fecha_Termino = fecha_Termino;
    }

    /**
     * The boolean getter uses the is prefix, so bean introspection exposes this property as
     * realizado.
     */
    public boolean isRealizado() {
        return realizado;
    }

    public void setRealizado(boolean realizado) {
        this.realizado = realizado;
    }

    public String getFecha_Llegada() {
        return fecha_Llegada;
    }

    public void setFecha_Llegada(String fecha_Llegada) {
        this.fecha_Llegada = fecha_Llegada;
    }

    public double getPos_Origen_Latitud() {
        return pos_Origen_Latitud;
    }

    public void setPos_Origen_Latitud(double pos_Origen_Latitud) {
        this.pos_Origen_Latitud = pos_Origen_Latitud;
    }

    public double getPos_Origen_Longitud() {
        return pos_Origen_Longitud;
    }

    public void setPos_Origen_Longitud(double pos_Origen_Longitud) {
        this.pos_Origen_Longitud = pos_Origen_Longitud;
    }

    public String getDirOrigen_Inicial() {
        return dirOrigen_Inicial;
    }

    public void setDirOrigen_Inicial(String dirOrigen_Inicial) {
        this.dirOrigen_Inicial = dirOrigen_Inicial;
    }

    public double getPos_Destino_Latitud() {
        return pos_Destino_Latitud;
    }

    public void setPos_Destino_Latitud(double pos_Destino_Latitud) {
        this.pos_Destino_Latitud = pos_Destino_Latitud;
    }

    public double getPos_Destino_Longitud() {
        return pos_Destino_Longitud;
    }

    public void setPos_Destino_Longitud(double pos_Destino_Longitud) {
        this.pos_Destino_Longitud = pos_Destino_Longitud;
    }

    public String getDirDestino_Inicial() {
        return dirDestino_Inicial;
    }

    public void setDirDestino_Inicial(String dirDestino_Inicial) {
        this.dirDestino_Inicial = dirDestino_Inicial;
    }

    public double getTarifa() {
        return tarifa;
    }

    public void setTarifa(double tarifa) {
        this.tarifa = tarifa;
    }

    public int getKilometros() {
        return kilometros;
    }

    public void setKilometros(int kilometros) {
        this.kilometros = kilometros;
    }

    public int getKilometrosantiguo() {
        return kilometrosantiguo;
    }

    public void setKilometrosantiguo(int kilometrosantiguo) {
        this.kilometrosantiguo = kilometrosantiguo;
    }

    /**
     * The lowercase letter after get and set makes JavaBeans introspection read these property
     * names as mEspera and tEspera. Renaming the accessors changes the property names seen by any
     * code that binds by name.
     */
    public int  getmEspera() {
        return mEspera;
    }

    public void setmEspera(int mEspera) {
        this.mEspera = mEspera;
    }

    public double gettEspera() {
        return tEspera;
    }

    public void settEspera(double tEspera) {
        this.tEspera = tEspera;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getPos_Origen_Latitud_Inicial() {
        return pos_Origen_Latitud_Inicial;
    }

    public void setPos_Origen_Latitud_Inicial(double pos_Origen_Latitud_Inicial) {
        this.pos_Origen_Latitud_Inicial = pos_Origen_Latitud_Inicial;
    }

    public double getPos_Origen_Longitud_Inicial() {
        return pos_Origen_Longitud_Inicial;
    }

    public void setPos_Origen_Longitud_Inicial(double pos_Origen_Longitud_Inicial) {
        this.pos_Origen_Longitud_Inicial = pos_Origen_Longitud_Inicial;
    }

    public double getPos_Destino_Latitud_Inicial() {
        return pos_Destino_Latitud_Inicial;
    }

    public void setPos_Destino_Latitud_Inicial(double pos_Destino_Latitud_Inicial) {
        this.pos_Destino_Latitud_Inicial = pos_Destino_Latitud_Inicial;
    }

    public double getPos_Destino_Longitud_Inicial() {
        return pos_Destino_Longitud_Inicial;
    }

    public void setPos_Destino_Longitud_Inicial(double pos_Destino_Longitud_Inicial) {
        this.pos_Destino_Longitud_Inicial = pos_Destino_Longitud_Inicial;
    }


    public int getIdPasajero() {
        return idPasajero;
    }

    public void setIdPasajero(int idPasajero) {
        this.idPasajero = idPasajero;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }


    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getPasajero() {
        return pasajero;
    }

    public void setPasajero(String pasajero) {
        this.pasajero = pasajero;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public String getDirNumero() {
        return dirNumero;
    }

    public void setDirNumero(String dirNumero) {
        this.dirNumero = dirNumero;
    }

    public String getDirOrigenNumero() {
        return dirOrigenNumero;
    }

    public void setDirOrigenNumero(String dirOrigenNumero) {
        this.dirOrigenNumero = dirOrigenNumero;
    }

}
