/*
 * Declares a parameter annotation holding one string label, kept at runtime so reflection can read
 * it.
 */
package player.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamLabel {
    String value();
}
