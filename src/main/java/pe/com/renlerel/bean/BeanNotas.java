package pe.com.renlerel.bean;

import java.util.ArrayList;

/**
 * Notes the passenger can pick for the driver (api/service/notas), and one note.
 */
public class BeanNotas {
    private ArrayList<BeanNotas> listaNotas;
    private String descripcion;

    public ArrayList<BeanNotas> getListaNotas() {
        return listaNotas;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
