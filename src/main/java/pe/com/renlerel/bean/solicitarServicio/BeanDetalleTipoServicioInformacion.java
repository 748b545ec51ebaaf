package pe.com.renlerel.bean.solicitarServicio;

/**
 * Information about a service type; no caller reads or fills a field.
 */
public class BeanDetalleTipoServicioInformacion {
}
