package pe.com.renlerel.bean;

/**
 * Survey model (getModeloEncuesta); no caller reads or fills a field.
 */
public class BeanCampoDinamico {
}
