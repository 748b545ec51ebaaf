package pe.com.renlerel.bean;

import java.util.ArrayList;

/**
 * Reply of the flight search.
 */
public class BeanVuelo {
    private ArrayList<BeanVueloDet> resultados;

    public ArrayList<BeanVueloDet> getResultados() {
        return resultados;
    }
}
