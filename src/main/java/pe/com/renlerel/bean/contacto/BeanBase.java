package pe.com.renlerel.bean.contacto;

/**
 * Panic report to the base; no caller reads or fills a field.
 */
public class BeanBase {
}
