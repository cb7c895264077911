package app.serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the name to use for the annotated field or method, with optional
 * alternate names.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface FieldName {

	/**
	 * Returns the primary field name of the annotated field.
	 */
	String value();
	
	/**
	 * Returns the alternate field names of the annotated field.
	 */
	String[] alternate() default {};
}
