package org.velreren.annotation.module;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module implementation: its name (what ModuleManager looks it up by), the API interface
 * it implements, and whether it is a v2 module (reached through that interface).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {

    String value();

    Class<?> api() default Object.class;

    boolean v2() default false;
}
