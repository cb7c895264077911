package com.velreren.baselib.utils;

/**
 * Checks on plain values: a number counts as empty when it is 0, the value of a field never set.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    public static boolean isEmpty(int value) {
        return value == 0;
    }
}
