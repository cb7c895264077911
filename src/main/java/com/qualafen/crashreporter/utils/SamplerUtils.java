package com.qualafen.crashreporter.utils;

import java.math.BigDecimal;
import java.util.Random;

/**
 * Sampling rates given as decimal text ("0.0001") and the per-process draw against them.
 */
public final class SamplerUtils {

    private static final Random RANDOM = new Random();

    private SamplerUtils() {
    }

    /**
     * The rate as {numerator, denominator}, e.g. "0.05" as {5, 100} and "1" as {1, 1}; throws on
     * text that is not a decimal number.
     */
    public static int[] analysisDecimal(String rate) {
        BigDecimal value = new BigDecimal(rate.trim()).stripTrailingZeros();
        int scale = Math.max(value.scale(), 0);
        BigDecimal denominator = BigDecimal.TEN.pow(scale);
        int numerator = value.multiply(denominator).intValueExact();
        return new int[]{numerator, denominator.intValueExact()};
    }

    /** True with probability numerator / denominator; false for a denominator below 1. */
    public static boolean isSampler(int numerator, int denominator) {
        if (denominator <= 0) {
            return false;
        }
        return RANDOM.nextInt(denominator) < numerator;
    }
}
