/*
 * Path appended to the base URL, which may hold {name} placeholders filled from PathParam fields.
 */
package app.net.request;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Path2
{
    String value() default "";
}
