package pe.com.renlerel.bean;

/**
 * Layer between the points of a trip (BeanServicioDetMulti) and the service detail.
 */
public class BeanServicioDetPrecio extends BeanServicioDetMulti {
}
