package keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class, member or enum constant that the code shrinker must keep by name (read by
 * reflection, JSON mapping or module registration).
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR,
        ElementType.PACKAGE, ElementType.ANNOTATION_TYPE})
public @interface KeepAnnotation {
}
