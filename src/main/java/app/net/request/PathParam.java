/*
 * Marks a String field whose value replaces every "{value}" placeholder in the Path2 path; the
 * field is ignored when the path lacks that placeholder.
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
public @interface PathParam
{
    String value() default "";
}
