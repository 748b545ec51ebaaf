package pe.com.renlerel.bean.courier;

/**
 * Courier data of a service; no caller reads or fills a field.
 */
public class BeanCourierDetalle {
}
