package com.velreren.baselib.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections, maps and arrays, and a check that an argument array
 * reaches a given length.
 */
public class CollectionUtils2 {

    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    /** Whether array is null or shorter than minLength. */
    public static boolean isNullOrEmpty(Object[] array, int minLength) {
        return array == null || array.length < minLength;
    }

    /** Whether array lacks position count - 1, i.e. holds fewer than count elements. */
    public static boolean isIndexMissing(Object[] array, int count) {
        return array == null || array.length < count;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isMapNullOrEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /** Whether collection has at least one element. */
    public static boolean isValid(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
