package com.iqiyi.passportsdk.utils;

/**
 * Holds the Brand enum; no other members.
 */
public class BrandUtil {


    /**
     * Fixed set of brand values, with UNKNOWN as the fallback.
     */
    public enum Brand {
        UNKNOWN,
        SAMSUNG,
        HUAWEI
    }
}
