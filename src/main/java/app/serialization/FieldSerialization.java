package app.serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks whether the annotated field should be serialized, deserialized,
 * or both.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldSerialization {
	
	/**
	 * Whether the annotated field should be serialized.
	 */
	boolean serialize() default true;
	
	/**
	 * Whether the annotated field should be deserialized.
	 */
	boolean deserialize() default true;
}
