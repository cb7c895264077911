package mathutils;

/**
 * Rounding helpers.
 */
public final class MathUtils2 {

    private MathUtils2() {
    }

    /**
     * The float rounded to the nearest int (halves up).
     *
     * @throws IllegalArgumentException when the value is NaN
     */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * An angle in degrees rounded to whole degrees.
     */
    public static int roundAngle(float degrees) {
        return roundToInt(degrees);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    /**
     * value limited to [min, max].
     */
    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * value limited to [min, max].
     */
    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
