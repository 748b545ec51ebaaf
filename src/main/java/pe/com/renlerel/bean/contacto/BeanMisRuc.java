package pe.com.renlerel.bean.contacto;

/**
 * Tax ids (RUC) of the client; no caller reads or fills a field.
 */
public class BeanMisRuc {
}
