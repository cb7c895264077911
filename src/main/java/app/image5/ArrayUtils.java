/*
 * Holds a shared instance and an emptiness check for object arrays, treating null and zero length
 * alike.
 */
package app.image5;

/**
 * 数组工具类
 */
public final class ArrayUtils {

    /**
     * 数组工具类实例
     */
    public static final ArrayUtils instance = new ArrayUtils();

    private ArrayUtils() {

    }

    public static final <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
