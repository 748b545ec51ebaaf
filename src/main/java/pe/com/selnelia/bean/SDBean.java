package pe.com.selnelia.bean;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the data beans. setDefaults fills what a JSON reply left out: a null String becomes "",
 * a null list an empty ArrayList and a null map an empty HashMap, in this class and its
 * superclasses. Numbers, booleans and nested beans keep their values.
 */
public class SDBean {

    public void setDefaults() {
        for (Class<?> clase = getClass(); clase != null && clase != SDBean.class; clase = clase.getSuperclass()) {
            for (Field field : clase.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    if (field.get(this) != null) continue;
                    Class<?> tipo = field.getType();
                    if (tipo == String.class) {
                        field.set(this, "");
                    } else if (tipo.isAssignableFrom(ArrayList.class) && List.class.isAssignableFrom(tipo)) {
                        field.set(this, new ArrayList<>());
                    } else if (tipo.isAssignableFrom(HashMap.class) && Map.class.isAssignableFrom(tipo)) {
                        field.set(this, new HashMap<>());
                    }
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "setDefaults " + field.getName() + ": " + e.getMessage());
                }
            }
        }
    }
}
