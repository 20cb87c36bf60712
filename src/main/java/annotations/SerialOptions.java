package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制字段序列化/反序列化行为的注解
 * 默认：当前字段序列化和反序列化都适用
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerialOptions {
    /**
     * 是否在序列化时输出当前字段
     */
    boolean serialize() default true;

    /**
     * 是否在反序列化时为当前字段赋值
     */
    boolean deserialize() default true;
}
