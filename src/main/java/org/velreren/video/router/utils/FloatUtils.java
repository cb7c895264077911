package org.velreren.video.router.utils;

public final class FloatUtils {

    /**
     * Differences must be below 0.00001, e.g. 1.000001 equals 1.0 but 1.00002 does not.
     */
    private static final float eps = 0.00001f;

    /**
     * 判断两个最多精确到五位小数的浮点数相等
     *
     * @param a 浮点数A
     * @param b 浮点数B
     * @return 如果两个浮点数相等则返回True，否则返回False
     */
    public static boolean floatEquals(float a, float b) {
        if (Float.isNaN(a) || Float.isNaN(b)) {
            // Treats two NaNs as equal, unlike ==.
            return Float.isNaN(a) && Float.isNaN(b);
        }

        // Infinities of the same sign give NaN here, so they compare unequal.
        return Math.abs(b - a) < eps;
    }
}
