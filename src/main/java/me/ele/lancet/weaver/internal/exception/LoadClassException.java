package me.ele.lancet.weaver.internal.exception;

/**
 * Indicates that a class cannot load.
 */
public class LoadClassException extends RuntimeException {

    /**
     * Unchecked, so it can propagate without throws clauses; the cause is kept as inner.
     */
    public LoadClassException(String message, Throwable inner) {
        super(message, inner);
    }
}
