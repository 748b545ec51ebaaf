/*
 * Carries the data for a time-of-day surcharge: a flag for whether one applies, the surcharge as
 * text, one message for an immediate request, two message lines for a reservation, and an integer
 * increment type. The accessors only store and return values, with no checks or conversions.
 */
package pe.com.renlerel.bean;

public class BeanRecargoHorario {
    /**
     * Defaults to false, so an object that was never filled in reports no surcharge.
     */
    private boolean tieneRecargo;
    private String recargoHorario;
    private String msgInmediato;
    private String msgReservaLine1;
    private String msgReservaLine2;
    /**
     * Starts at 0 until set; its values are not interpreted anywhere in this class.
     */
    private int tipoIncremento;

    public String getMsgInmediato() {
        return msgInmediato;
    }

    public String getMsgReservaLine1() {
        return msgReservaLine1;
    }

    public String getMsgReservaLine2() {
        return msgReservaLine2;
    }

    public String getRecargoHorario() {
        return recargoHorario;
    }

    public int getTipoIncremento() {
        return tipoIncremento;
    }

    public boolean isTieneRecargo() {
        return tieneRecargo;
    }

    public void setMsgInmediato(String msgInmediato) {
        this.msgInmediato = msgInmediato;
    }

    public void setMsgReservaLine1(String msgReservaLine1) {
        this.msgReservaLine1 = msgReservaLine1;
    }

    public void setMsgReservaLine2(String msgReservaLine2) {
        this.msgReservaLine2 = msgReservaLine2;
    }

    public void setRecargoHorario(String recargoHorario) {
        this.recargoHorario = recargoHorario;
    }

    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }

    public void setTipoIncremento(int tipoIncremento) {
        this.tipoIncremento = tipoIncremento;
    }
}
