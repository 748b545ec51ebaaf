package pe.com.renlerel.bean;

/**
 * Comment on a service (wmGuardarComentario); no caller reads or fills a field.
 */
public class BeanComentario {
}
