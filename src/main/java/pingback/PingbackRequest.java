package pingback;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a statistics class that goes out as a pingback: the name of its parameter set, the URL
 * its fields are sent to (and the one used for the international service), and whether the field
 * values are encoded. Read at run time.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PingbackRequest {

    String name() default "";

    String requestUrl() default "";

    String internationalRequestUrl() default "";

    boolean isEncode() default true;
}
