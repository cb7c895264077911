/*
 * Fixed method headers, each written "Name: value"; RequestExecutor skips empty entries and
 * entries with no name before the colon.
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
public @interface Headers2
{
    String[] value();
}
