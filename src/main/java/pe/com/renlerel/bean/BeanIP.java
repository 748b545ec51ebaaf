package pe.com.renlerel.bean;

/**
 * Reply of the card payment service; callers only cast to it.
 */
public class BeanIP {
}
