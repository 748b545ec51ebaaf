/*
 * Holds a list of trip entries together with a result code and message.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

/**
 * Trip history or reservations of the client.
 */
public class BeanHistorialCarrera {
    /**
     * The list has no setter or initializer, so it is null until filled from outside; callers
     * should check for null before reading it.
     */
    private ArrayList<BeanHistorialCarreraDet> listHistorialCarrera;
    private int idResultado;
    private String resultado;

    public ArrayList<BeanHistorialCarreraDet> getListHistorialCarrera() {
        return listHistorialCarrera;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
