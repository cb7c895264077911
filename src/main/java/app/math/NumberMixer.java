/*
 * Packs two ints into one double by shifting the first left 27 bits, adding the second, then
 * scaling down by 2^53.
 */
package app.math;

/**
 * 数字混合
 */
public final class NumberMixer {

    /**
     * 将两个整数混合为双精度浮点数：((long) high << 27) + low 除以 2^53。
     */
    public static final double mixToUnitDouble(int high, int low) {
        // When high is in [0, 2^26) and low in [0, 2^27), the sum is at most 2^53 - 1, so the
        // result lies in [0, 1); for example high 1, low 0 gives 2^27 / 2^53 = 2^-26.
        return (((long) high << 27) + low) / (double) ((long) 1 << 53);
    }
}
