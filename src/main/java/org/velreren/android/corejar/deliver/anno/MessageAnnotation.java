package org.velreren.android.corejar.deliver.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a statistics message class for DeliverHelper: the URL its fields are sent to, the name
 * that picks its public parameter set, and whether field values are URL-encoded. Read at run time.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageAnnotation {

    String name() default "";

    String requestUrl() default "";

    boolean isEncode() default true;
}
