package pe.com.renlerel.bean;

/**
 * Position of the client for api/tracking/Save; no caller reads or fills a field.
 */
public class BeanLocalizacionCliente {
}
