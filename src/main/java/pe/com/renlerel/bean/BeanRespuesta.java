package pe.com.renlerel.bean;

import java.util.List;

/**
 * Reply of the cloud configuration: a list of parameters.
 */
public class BeanRespuesta {
    private List<Object> lista;

    public List<Object> getLista() {
        return lista;
    }
}
