package org.velreren.annotation.module;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the static method that gives a module's instance. value says whether the instance is
 * created lazily on first use; registerSubscriber whether it is registered for events.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingletonMethod {

    boolean value();

    boolean registerSubscriber() default false;
}
