package pe.com.renlerel.bean;

/**
 * Destination of a service in progress; no caller reads or fills a field.
 */
public class BeanDestino {
}
