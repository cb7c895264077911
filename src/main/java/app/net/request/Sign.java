/*
 * Marker on a request method that makes RequestExecutor call autoAddNetSecurityParams on the
 * request builder.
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
public @interface Sign
{
}
