/*
 * Wraps a target object so that hashing, equality and string form all delegate to it, making two
 * wrappers equal when their targets are equal.
 */
package com.iqiyi.android.qigsaw.core.common;

/**
 * A wrapper utils for Java reflection
 */
public class ReflectionUtils {

    public static class ReflectException extends RuntimeException {
        /**
         * Constructs a new {@code ReflectException} with nested
         * {@code Exception}.
         */
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }

    private Object target;

    public <T> T getTarget() {
        // Unchecked cast: a wrong type argument fails with ClassCastException where the caller
        // assigns the result, not here.
        return (T) target;
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ReflectionUtils) {
            // A non-wrapper argument, null included, falls through to false.
            return target.equals(((ReflectionUtils) obj).getTarget());
        }

        return false;
    }

    @Override
    public String toString() {
        return target.toString();
    }
}
