package com.velreren.crashreporter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Where a statistics bean is reported, read when the bean is sent; enabled turns the report on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportConfig {

    String url();

    boolean enabled() default true;
}
