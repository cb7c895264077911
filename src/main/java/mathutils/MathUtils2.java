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
}
