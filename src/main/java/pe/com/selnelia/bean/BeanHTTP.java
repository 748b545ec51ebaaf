package pe.com.selnelia.bean;

/**
 * Base of the beans the REST services answer with.
 */
public class BeanHTTP extends SDBean {
}
