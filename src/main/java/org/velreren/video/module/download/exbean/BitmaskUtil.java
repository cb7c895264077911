/*
 * Turns a list of 1-based numbers into an int with one bit set per number. Input n sets bit n-1,
 * and null or empty input gives 0.
 */
package org.velreren.video.module.download.exbean;

/**
 * bit运算
 */
public class BitmaskUtil {

    /**
     * 将若干个值转换为位掩码
     */
    public static int toBitmask(int... values) {
        if (values != null && values.length > 0) {
            int mask = 0;
            for (int i = 0; i < values.length; i++) {
                // Values of 0 or below give a negative offset and are skipped. For example, inputs
                // 1 and 3 set bits 0 and 2, giving mask 5.
                int offset = values[i] - 1;
                if (offset >= 0) {
                    mask |= (1 << offset);
                }
            }

            return mask;
        } else {
            return 0;
        }
    }
}
