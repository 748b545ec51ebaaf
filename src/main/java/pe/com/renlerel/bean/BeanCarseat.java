package pe.com.renlerel.bean;

/**
 * Age of a child for the car seat; no caller reads or fills a field.
 */
public class BeanCarseat {
}
