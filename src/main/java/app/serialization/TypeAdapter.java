package app.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Associates a class with the annotated type or field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeAdapter {
	
	// No default is declared, so every use of this annotation must name a class.
	Class<?> value();
	
	// Defaults to true when the annotation omits it.
	boolean nullSafe() default true;
}
