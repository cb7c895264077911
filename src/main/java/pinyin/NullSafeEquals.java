package pinyin;

import java.util.List;

/**
 * Equality checks for the query and data classes' equals methods, where either side may be null:
 * two nulls are equal, a null and a value are not.
 */
public final class NullSafeEquals {

    private NullSafeEquals() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean areEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean stringsEqual(String a, String b) {
        return equals(a, b);
    }

    /** Equal when both are null, or both hold equal strings in the same order. */
    public static boolean listsEqual(List<String> a, List<String> b) {
        return equals(a, b);
    }
}
