package pe.com.renlerel.bean.rpp;

/**
 * Van service (RPP); no caller reads or fills a field.
 */
public class BeanRPP {
}
