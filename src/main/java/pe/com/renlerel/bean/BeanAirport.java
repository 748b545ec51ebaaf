package pe.com.renlerel.bean;

/**
 * Airport shown in the airport list.
 */
public class BeanAirport {
    private String nombre;

    public String getNombre() {
        return nombre;
    }
}
