/*
 * An IllegalArgumentException subtype for annotations that are built wrongly. Its four
 * constructors pass the message and cause straight to the superclass, so callers can catch it as
 * IllegalArgumentException.
 */
package me.ele.lancet.weaver.internal.exception;

/**
 * Indicates that an annotation is incorrectly built.
 */
public class IllegalAnnotationException extends IllegalArgumentException {

    public IllegalAnnotationException() {
    }

    public IllegalAnnotationException(String message) {
        super(message);
    }

    public IllegalAnnotationException(String message, Throwable inner) {
        super(message, inner);
    }

    public IllegalAnnotationException(Throwable inner) {
        super(inner);
    }
}
