/*
 * Converts a decimal into a reduced fraction with denominator at most 100.
 */
package com.iqiyi.videoar.video_ar_sdk;

public class MathUtils {
    static public class Fraction {
        public int numerator;
        public int denominator;
    }

    static public Fraction Decimal2Fraction(float decimal) {
        Fraction ret = new Fraction();

        ret.denominator = 100;
        ret.numerator = (int)(decimal * ret.denominator);

        // Reduce numerator and denominator by their GCD
        int min = ret.numerator < ret.denominator ? ret.numerator : ret.denominator;
        // Works on the value truncated to hundredths and divides out common factors; i-- retries
        // the same divisor until it fails. So 0.75 gives 75/100, then 15/20, then 3/4.
        for (int i = 2; i <= min; i++) {
            if (ret.numerator % i == 0 && ret.denominator % i == 0) {
                ret.numerator /= i;
                ret.denominator /= i;
                i--;
            }
        }

        return ret;
    }
}
