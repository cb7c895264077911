package com.velreren.baselib.utils.calc;

/**
 * Float comparisons with a tolerance.
 */
public final class FloatUtils {

    private static final float EPSILON = 1.0E-6F;

    private FloatUtils() {
    }

    /**
     * Whether the two floats differ by less than a millionth.
     */
    public static boolean floatsEqual(float f1, float f2) {
        return Math.abs(f1 - f2) < EPSILON;
    }
}
