package pe.com.selnelia.binder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field with the id of its view; BaseActivity and BaseFragment bind the marked
 * fields by reflection once the content view is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SDBindView {
    int value();
}
