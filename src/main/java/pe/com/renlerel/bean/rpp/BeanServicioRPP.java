package pe.com.renlerel.bean.rpp;

/**
 * Van service of the client (RPP); no caller reads or fills a field.
 */
public class BeanServicioRPP {
}
