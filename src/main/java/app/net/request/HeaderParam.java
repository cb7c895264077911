/*
 * Marks a String field of the request parameter whose value RequestExecutor adds as a header named
 * by this annotation's value.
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
public @interface HeaderParam
{
    String value() default "";
}
