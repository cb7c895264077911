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

    /**
     * The device's brand class: the ordinal of its Brand (from the manufacturer name), 0 for a
     * brand not listed.
     */
    public static int classifyBrand() {
        String manufacturer = android.os.Build.MANUFACTURER == null ? "" : android.os.Build.MANUFACTURER.toLowerCase(java.util.Locale.ROOT);
        if (manufacturer.contains("samsung")) {
            return Brand.SAMSUNG.ordinal();
        }
        if (manufacturer.contains("huawei")) {
            return Brand.HUAWEI.ordinal();
        }
        return Brand.UNKNOWN.ordinal();
    }
}
