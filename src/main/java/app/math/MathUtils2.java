package app.math;

/**
 * Small integer and float helpers for layout arithmetic: clamping to a range or to one bound.
 */
public final class MathUtils2 {

    private MathUtils2() {
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    /** The value, or {@code max} when it is larger. */
    public static int coerceAtMost(int value, int max) {
        return Math.min(value, max);
    }

    /** The value, or {@code min} when it is smaller. */
    public static int coerceAtLeast(int value, int min) {
        return Math.max(value, min);
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
