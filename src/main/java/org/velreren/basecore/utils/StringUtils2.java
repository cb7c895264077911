package org.velreren.basecore.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Null-safe checks and conversions for strings, collections and arrays, URL encoding, and the
 * time and count texts the UI shows.
 */
public class StringUtils2 {

    private StringUtils2() {
    }

    // ---- emptiness -------------------------------------------------------------------------

    /** Whether s is null, empty, or the text "null". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".contentEquals(s);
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

    public static boolean isEmptyStr(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isEmptyString(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isEmptyOrNull(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    /** Whether both texts have content. */
    public static boolean bothNotEmpty(CharSequence a, CharSequence b) {
        return !isEmpty(a) && !isEmpty(b);
    }

    /** Whether o is null, or an empty text, collection, map or array. */
    public static boolean isEmptyObject(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return isEmpty((CharSequence) o);
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Object[]) {
            return ((Object[]) o).length == 0;
        }
        return false;
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    /** Whether array is null or holds fewer than minLength elements. */
    public static boolean isEmptyArray(Object[] array, int minLength) {
        return array == null || array.length < minLength;
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    /** Whether list is null or holds fewer than minSize elements. */
    public static boolean isEmptyList(List<?> list, int minSize) {
        return list == null || list.size() < minSize;
    }

    public static boolean isSizeBelow(Collection<?> collection, int minSize) {
        return collection == null || collection.size() < minSize;
    }

    public static boolean isShorterThan(Object[] array, int minLength) {
        return array == null || array.length < minLength;
    }

    public static boolean isShorterThan(Collection<?> collection, int minSize) {
        return collection == null || collection.size() < minSize;
    }

    // ---- conversions -----------------------------------------------------------------------

    /** s, or "" for null. */
    public static String maskNull(String s) {
        return s == null ? "" : s;
    }

    /** s trimmed, "" for null or "null". */
    public static String normalize(String s) {
        return isEmpty(s) ? "" : s.trim();
    }

    public static String toStr(Object o) {
        return toStr(o, "");
    }

    public static String toStr(Object o, String defaultValue) {
        return o == null ? defaultValue : String.valueOf(o);
    }

    public static int toInt(Object o, int defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(Object o, float defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        if (o == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** UTF-8 URL encoding; "" for null. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String encodeParam(String s) {
        return encode(s);
    }

    // ---- texts -----------------------------------------------------------------------------

    /** A badge count: the number, or "99+" above 99. */
    public static String formatNumber(int count) {
        return count > 99 ? "99+" : String.valueOf(Math.max(count, 0));
    }

    /** A play position in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * How long ago time was, seen from now (both in milliseconds, or time in seconds): "刚刚"
     * under a minute, "n分钟前", "n小时前", "n天前" within a week, the date after that.
     */
    public static String formatTime(long now, long time) {
        if (time > 0 && time < 100_000_000_000L) {
            time *= 1000;
        }
        long diff = Math.max(0, now - time) / 1000;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        if (diff < 7 * 86400) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
