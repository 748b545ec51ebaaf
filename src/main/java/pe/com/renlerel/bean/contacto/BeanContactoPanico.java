package pe.com.renlerel.bean.contacto;

/**
 * Panic contacts of the client; no caller reads or fills a field.
 */
public class BeanContactoPanico {
}
