package pe.com.renlerel.bean;

/**
 * Flight detail. Every field starts as an empty string, so getters return "" rather than null
 * until a setter stores something else.
 */
public class BeanVueloDet implements Comparable<BeanVueloDet> {
    private String aerolinea="";
    private String tipope="";
    private String nrovuelo="";
    private String tiporigen="";
    private String fechaprogramada="";
    private String codvuelo="";
    private String horaprogramada="";
    private String destino="";
    private String puertaembarque="";
    private String numfaja="";
    private String estado="";
    private String horaestimada="";

    /**
     * Gets aerolinea.
     *
     * @return Value of aerolinea.
     */
    public String getAerolinea() {
        return aerolinea;
    }

    /**
     * Sets new aerolinea.
     *
     * @param aerolinea New value of aerolinea.
     */
    public void setAerolinea(String aerolinea) {
        this.aerolinea = aerolinea;
    }

    /**
     * Gets tipope.
     *
     * @return Value of tipope.
     */
    public String getTipope() {
        return tipope;
    }

    /**
     * Sets new tipope.
     *
     * @param tipope New value of tipope.
     */
    public void setTipope(String tipope) {
        this.tipope = tipope;
    }

    /**
     * Gets nrovuelo.
     *
     * @return Value of nrovuelo.
     */
    public String getNrovuelo() {
        return nrovuelo;
    }

    /**
     * Sets new nrovuelo.
     *
     * @param nrovuelo New value of nrovuelo.
     */
    public void setNrovuelo(String nrovuelo) {
        this.nrovuelo = nrovuelo;
    }

    /**
     * Gets tiporigen.
     *
     * @return Value of tiporigen.
     */
    public String getTiporigen() {
        return tiporigen;
    }

    /**
     * Sets new tiporigen.
     *
     * @param tiporigen New value of tiporigen.
     */
    public void setTiporigen(String tiporigen) {
        this.tiporigen = tiporigen;
    }

    /**
     * Gets fechaprogramada.
     *
     * @return Value of fechaprogramada.
     */
    public String getFechaprogramada() {
        return fechaprogramada;
    }

    /**
     * Sets new fechaprogramada.
     *
     * @param fechaprogramada New value of fechaprogramada.
     */
    public void setFechaprogramada(String fechaprogramada) {
        this.fechaprogramada = fechaprogramada;
    }

    /**
     * Gets codvuelo.
     *
     * @return Value of codvuelo.
     */
    public String getCodvuelo() {
        return codvuelo;
    }

    /**
     * Sets new codvuelo.
     *
     * @param codvuelo New value of codvuelo.
     */
    public void setCodvuelo(String codvuelo) {
        this.codvuelo = codvuelo;
    }

    /**
     * Gets horaprogramada.
     *
     * @return Value of horaprogramada.
     */
    public String getHoraprogramada() {
        return horaprogramada;
    }

    /**
     * Sets new horaprogramada.
     *
     * @param horaprogramada New value of horaprogramada.
     */
    public void setHoraprogramada(String horaprogramada) {
        this.horaprogramada = horaprogramada;
    }

    /**
     * Gets destino.
     *
     * @return Value of destino.
     */
    public String getDestino() {
        return destino;
    }

    /**
     * Sets new destino.
     *
     * @param destino New value of destino.
     */
    public void setDestino(String destino) {
        this.destino = destino;
    }

    /**
     * Gets puertaembarque.
     *
     * @return Value of puertaembarque.
     */
    public String getPuertaembarque() {
        return puertaembarque;
    }

    /**
     * Sets new puertaembarque.
     *
     * @param puertaembarque New value of puertaembarque.
     */
    public void setPuertaembarque(String puertaembarque) {
        this.puertaembarque = puertaembarque;
    }

    /**
     * Gets numfaja.
     *
     * @return Value of numfaja.
     */
    public String getNumfaja() {
        return numfaja;
    }

    /**
     * Sets new numfaja.
     *
     * @param numfaja New value of numfaja.
     */
    public void setNumfaja(String numfaja) {
        this.numfaja = numfaja;
    }

    /**
     * Gets estado.
     *
     * @return Value of estado.
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Sets new estado.
     *
     * @param estado New value of estado.
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * Gets horaestimada.
     *
     * @return Value of horaestimada.
     */
    public String getHoraestimada() {
        return horaestimada;
    }

    /**
     * Sets new horaestimada.
     *
     * @param horaestimada New value of horaestimada.
     */
    public void setHoraestimada(String horaestimada) {
        this.horaestimada = horaestimada;
    }

    /**
     * Orders by airline, then a space, then scheduled time, compared ignoring case.
     * fechaprogramada is not part of the key. Two flights of one airline at the same time on
     * different dates compare as 0, and a TreeSet or TreeMap keeps only one of them. A null
     * argument throws NullPointerException.
     */
    @Override
    public int compareTo(BeanVueloDet compareTo) {
        // Example: "LA 08:30" sorts before "LA 10:15". Times compare as text, so "9:00" sorts
        // after "10:00" unless hours are zero-padded. A field set to null joins the key as the
        // text "null".
        String      compare=compareTo.getAerolinea()+" "+compareTo.getHoraprogramada();
        return(getAerolinea()+" "+getHoraprogramada()).compareToIgnoreCase(compare);}
}
