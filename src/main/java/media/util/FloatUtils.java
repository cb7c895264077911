/*
 * Compares floats with an absolute tolerance of 0.00001 and treats two NaNs as equal.
 */
package media.util;

public final class FloatUtils {

    public static boolean floatsEqual(float a, float b) {
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        return Math.abs(b - a) < 0.00001f;
    }
}
