package org.velreren.basecard.common.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness, size and index checks for the card code's lists, maps and arrays.
 */
public class CollectionUtils {

    private CollectionUtils() {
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

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return isEmpty(array);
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

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isEmptyArray(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static boolean isEmptyArray(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isArrayNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Whether index is a valid position in collection. */
    public static boolean isValidIndex(Collection<?> collection, int index) {
        return collection != null && index >= 0 && index < collection.size();
    }

    public static boolean isValidIndex(Object[] array, int index) {
        return array != null && index >= 0 && index < array.length;
    }

    /**
     * The elements from start (inclusive) to end (exclusive), with both bounds clamped to the list,
     * as a new list; an empty list for a null list or an empty range.
     */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        if (list == null) {
            return new ArrayList<>();
        }
        int from = Math.max(0, start);
        int to = Math.min(list.size(), end);
        if (from >= to) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, to));
    }
}
