/*
 * Names the HTTP verb; RequestExecutor matches GET, POST, PUT, DELETE or HEAD ignoring case, and
 * sets no method for anything else.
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
public @interface HttpMethod2
{
    String value() default "";
}
