/*
 * Provides a null-literal string test and a per-thread ParamBuilder, created with capacity 256 on
 * a thread's first read.
 */
package app.device4;

public final class StringUtils {
    private static final ThreadLocal<ParamBuilder> tlLogBuilder = new ThreadLocal<ParamBuilder>() {
        @Override
        public ParamBuilder initialValue() {
            return new ParamBuilder(256, "appendParam");
        }
    };

    public static boolean isNullString(String str) {
        // True for null, empty, or "null" in any letter case. "NULL" and "nUlL" pass, but "null "
        // with a trailing space does not.
        return str == null || "".equals(str) || "null".equals(str) || (str.length() == 4 && str.toLowerCase().equals("null"));
    }
}
