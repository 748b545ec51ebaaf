package pe.com.renlerel.bean;

/**
 * Rating of the driver for wmCalificarConductor_refactor; no caller reads or fills a field.
 */
public class BeanServicioCalifRef {
}
