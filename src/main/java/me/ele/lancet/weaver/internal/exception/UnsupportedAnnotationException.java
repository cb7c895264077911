package me.ele.lancet.weaver.internal.exception;

/**
 * Indicates that an annotation is unrecognizable.
 */
public class UnsupportedAnnotationException extends RuntimeException {

    /**
     * Unchecked and message-only, with no cause attached.
     */
    public UnsupportedAnnotationException(String message) {
        super(message);
    }
}
