/*
 * Stand-in for Lancet's @Insert (me.ele.lancet:base, a build-time bytecode weaver; not served).
 * Marks a hook method whose body the weaver inserts into the named method of the target class;
 * without the weaver it is only a marker.
 */
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Insert {
    /** Name of the target method. */
    String value();

    /** Whether to create the method in the target class when it does not exist. */
    boolean mayCreateSuper() default false;
}
