package com.velreren.baselib.utils;

import java.util.Collection;

/**
 * Checks on plain values: a number counts as empty when it is 0, the value of a field never set.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    public static boolean isEmpty(int value) {
        return value == 0;
    }

    /** True for a null or empty collection. */
    public static boolean isNullOrEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** True for null or "". */
    public static boolean isEmptyString(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** value, or def when value is null. */
    public static String getOrDefault(String value, String def) {
        return value == null ? def : value;
    }
}
