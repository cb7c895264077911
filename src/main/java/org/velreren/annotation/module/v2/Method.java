package org.velreren.annotation.module.v2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a module API interface ({@link ModuleApi}) with the action id it is sent as
 * and whether it is a GET or a SEND.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Method {

    /** The action id within the module (the low bits of the bean's action). */
    int id();

    MethodType type();
}
