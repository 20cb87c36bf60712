/*
 * Reads T from the anonymous subclass's generic superclass, so getType needs a concrete type
 * argument.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型持有者：new TypeHolder<List<X>>() {}.getType()
 */
public abstract class TypeHolder<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
