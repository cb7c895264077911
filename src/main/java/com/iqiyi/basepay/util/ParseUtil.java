/*
 * Converts strings to numbers and colors without throwing. Each parser returns its fallback for
 * empty or "null" text and for anything the platform parser rejects.
 */
package com.iqiyi.basepay.util;

import android.graphics.Color;

public class ParseUtil {

    private ParseUtil() {
    }

    /**
     * 字符串解析成long类型
     * @param str
     * @param defaultValue
     * @return
     */
    public static long parseLong(String str, long defaultValue) {
        if (!BaseCoreUtil.isEmpty(str)) {
            try {
                // Surrounding spaces make parsing fail, so " 12" yields defaultValue, as does a
                // value outside the long range.
                return Long.parseLong(str);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * 字符串解析成int
     *
     * @param str
     * @param defaultValue
     * @return
     */
    public static int parseInt(String str, int defaultValue) {
        if (!BaseCoreUtil.isEmpty(str)) {
            try {
                // For example, parseInt("12a", 0) returns 0, and "2147483648" also falls back
                // because it overflows int.
                return Integer.parseInt(str);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * 字符串解析成double
     * @param str
     * @param defaultValue
     * @return
     */
    public static double parseDouble(String str, double defaultValue) {
        if (!BaseCoreUtil.isEmpty(str)) {
            try {
                return Double.parseDouble(str);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 字符串解析成颜色
     *
     * @param color
     * @return
     */
    public static int parseColor(String color) {
        int defColor = Color.WHITE;
        // Only text starting with "#" is tried, so a name such as "red" returns white. Invalid hex
        // such as "#GG" is rejected by Color.parseColor and also leaves white.
        if (!BaseCoreUtil.isEmpty(color) && color.startsWith("#")) {
            try {
                defColor = Color.parseColor(color);
            } catch (Exception e) {
            }
        }
        return defColor;
    }
}
