package pe.com.renlerel.bean.conductor;

/**
 * Driver data; no caller reads or fills a field.
 */
public class BeanConductor {
}
