package pe.com.renlerel.bean.price;

/**
 * Price detail of a service; no caller reads or fills a field.
 */
public class BeanPrice {
}
