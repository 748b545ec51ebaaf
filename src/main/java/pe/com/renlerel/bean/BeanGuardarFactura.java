package pe.com.renlerel.bean;

/**
 * Invoice data of a service (GuardarFacturaServicio); no caller reads or fills a field.
 */
public class BeanGuardarFactura {
}
