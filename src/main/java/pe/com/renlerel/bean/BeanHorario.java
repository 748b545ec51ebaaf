package pe.com.renlerel.bean;

/**
 * Schedule of a corporate client; no caller reads or fills a field.
 */
public class BeanHorario {
}
