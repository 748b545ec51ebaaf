/*
 * Carries a status change for one service: its id, a numeric state, a cancellation reason held
 * both as an id and as text, a conductor id and two notification flags. Each value goes through a
 * plain getter and setter.
 */
package pe.com.renlerel.bean;

public class BeanEstadoServicio {
    private int idServicio;

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getIdMotivoCancelacion() {
        return idMotivoCancelacion;
    }

    public void setIdMotivoCancelacion(int idMotivoCancelacion) {
        this.idMotivoCancelacion = idMotivoCancelacion;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public String getMotivoCancelacion() {
        return motivoCancelacion;
    }

    public void setMotivoCancelacion(String motivoCancelacion) {
        this.motivoCancelacion = motivoCancelacion;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public boolean isNotificarCliente() {
        return notificarCliente;
    }

    public void setNotificarCliente(boolean notificarCliente) {
        this.notificarCliente = notificarCliente;
    }

    public boolean isNotificarConductor() {
        return notificarConductor;
    }

    public void setNotificarConductor(boolean notificarConductor) {
        this.notificarConductor = notificarConductor;
    }

    private int estado;
    /**
     * idConductor and motivoCancelacion start as empty strings, not null, so they can be read
     * without a null check until a setter stores null. Their initializers run at construction even
     * though the fields are declared after the accessors.
     */
    private String idConductor = "";
    private String motivoCancelacion = "";
    private int idMotivoCancelacion;
    private boolean notificarCliente;
    private boolean notificarConductor;
}
