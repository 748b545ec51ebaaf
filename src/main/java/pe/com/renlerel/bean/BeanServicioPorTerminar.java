package pe.com.renlerel.bean;

/**
 * Service about to end; no caller reads or fills a field.
 */
public class BeanServicioPorTerminar {
}
