/*
 * Marks methods for LogAspect's pointcut; runtime retention lets the aspect read action and type
 * by reflection, and both default to empty strings.
 */
package cn.fenvarix.common_api.log;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 日志注解
 * @path cn.fenvarix.common_api.log
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Logable {
    String action() default "";
    String type() default "";
}
