package com.iqiyi.video.qyplayersdk.util;

/**
 * Argument checks of the player SDK: a null where an object is required fails at once with a
 * NullPointerException, instead of later and further away.
 */
public final class PreconditionUtils {

    private PreconditionUtils() {
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /** As {@link #requireNonNull(Object)}, with the message that says what was missing. */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
