package app.log5;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.velreren.video.child.utils.StringUtils;

/**
 * Null-safe checks on lists, maps and arrays.
 */
public class ListUtils {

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

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    /** 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** True when {@code index} is a position of the list. */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean hasIndex(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    /**
     * The items from {@code start} (inclusive) to {@code end} (exclusive), clamped to the list; a
     * new list, empty when nothing is in range.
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

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static int toInt(Object value, int defaultValue) {
        return StringUtils.toInt(value, defaultValue);
    }

    public static float toFloat(Object value, float defaultValue) {
        return StringUtils.toFloat(value, defaultValue);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(int timeMs) {
        return StringUtils.formatTime(timeMs);
    }
}
