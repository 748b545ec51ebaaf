/*
 * Wraps a generic result on top of whatever SDBean supplies. It holds a numeric code with matching
 * text, an optional BeanServicioEnCurso, a list of untyped objects, and both a single string value
 * and keyed string values.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.SDBean;

public class BeanGeneric extends SDBean {

    private int idResultado=0;
    private String resultado = "";
    private BeanServicioEnCurso servicio;
    /**
     * list and values start as empty collections, and the getters return those same instances. A
     * caller that adds to them changes this bean directly, and a setter can replace either one,
     * including with null.
     */
    private List<Object> list = new ArrayList<>();
    private String value;
    private HashMap<String,String> values = new HashMap<>();

    public int getIdResultado(){
        return idResultado;
    }
    public void setIdResultado(int idResultado){
        this.idResultado = idResultado;
    }
    public String getResultado(){
        return resultado;
    }
    public void setResultado(String resultado){
        this.resultado = resultado;
    }

    public BeanServicioEnCurso getServicio() {
        return servicio;
    }

    public void setServicio(BeanServicioEnCurso servicio) {
        this.servicio = servicio;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }
}
