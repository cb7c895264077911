/*
 * Stand-in for Lancet's @TargetClass (me.ele.lancet:base, a build-time bytecode weaver; not
 * served). Names the class a hook method is woven into; without the weaver it is only a marker.
 */
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface TargetClass {
    /** Fully qualified name of the target class. */
    String value();
}
