/*
 * Marks a String field whose value RequestExecutor adds as a request parameter named by this
 * annotation's value.
 */
package app.net.request;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QueryParam
{
    String value() default "";
}
