/*
 * Converts loosely typed values to primitives without throwing on bad input: null, empty text or a
 * NumberFormatException gives the caller's default. The toX(Object) methods go through
 * String.valueOf first, so any object whose text form parses is accepted; the parseX(String)
 * methods take the text directly. toInt and toLong parse via double and then round, so they accept
 * decimals, while toInt3, toLong2, parseInt and parseInt2 require a whole integer.
 */
package com.velreren.baselib.utils;

import com.velreren.video.child.utils.StringUtils;

public class ValueParser {
    public static int toInt(Object intValue, int nullThen) {
        return toInt(intValue, nullThen, true);
    }

    /**
     * Parsing as a double and then rounding lets "3.7" become 3 with useFloor or 4 without it, and
     * "-3.2" floors to -4. The int cast saturates, so "1e10" gives 2147483647, and "NaN" gives 0.
     */
    public static int toInt(Object obj, int nullThen, boolean useFloor) {
        if (obj == null) {
            return nullThen;
        }
        final int DEFAULT_ON_FORMAT_ERROR = nullThen;
        try {
            String sRaw = String.valueOf(obj);
            double v = (!StringUtils.isEmpty(sRaw)) ? Double.parseDouble(sRaw) : DEFAULT_ON_FORMAT_ERROR;
            return (useFloor ? ((int) Math.floor(v)) : ((int) Math.ceil(v)));
        } catch (NumberFormatException e) {
            return DEFAULT_ON_FORMAT_ERROR;
        }
    }

    public static long toLong(Object longValue, long defValue) {
        return toLong(longValue, defValue, true);
    }

    public static long toLong(Object obj, long nullThen, boolean useFloor) {
        if (obj == null) {
            return nullThen;
        }
        final long DEFAULT_ON_FORMAT_ERROR = nullThen;
        try {
            String sRaw = String.valueOf(obj);
            // Here an empty string parses as 0.0, so the result is 0 whatever nullThen is.
            double v = (!StringUtils.isEmpty(sRaw)) ? Double.parseDouble(sRaw) : 0.0d;
            return (useFloor ? ((long) Math.floor(v)) : ((long) Math.ceil(v)));
        } catch (NumberFormatException e) {
            return DEFAULT_ON_FORMAT_ERROR;
        }
    }

    /**
     * 带默认值的解析
     */
    public static int parseInt(String value, int default_val) {
        // Integer.parseInt rejects a decimal point, surrounding whitespace and out-of-range
        // values, so "3.5", " 7" and "3000000000" all return default_val.
        try {
            if (!StringUtils.isEmpty(value)) {
                return Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            return default_val;
        }
        return default_val;
    }

    public static float parseFloat(String text, float defValue) {
        if (StringUtils.isEmpty(text)) {
            return defValue;
        }
        try {
            // Float.parseFloat does not throw on overflow: "1e50" returns Infinity rather than
            // defValue.
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt2(Object obj, int defValue) {
        // Only Integer and String are handled; a Long, a Double or any other type returns defValue
        // even when it holds a whole number, so 5L gives defValue.
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        if (obj instanceof String) {
            return parseInt2((String) obj, defValue);
        }
        return defValue;
    }

    public static int parseInt(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt2(String text, int defValue) {
        if (StringUtils.isEmpty(text)) {
            return defValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(String text, long defValue) {
        if (StringUtils.isEmpty(text)) {
            return defValue;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean toBoolean(Object obj, boolean defValue) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so every other non-null
        // value, including 1 or "yes", yields false; defValue applies only to null.
        return obj == null ? defValue : Boolean.parseBoolean(String.valueOf(obj));
    }

    public static double toDouble(Object obj, double defValue) {
        if (obj == null) {
            return defValue;
        }
        try {
            String sRaw = String.valueOf(obj);
            return (StringUtils.isEmpty(sRaw) ? defValue : Double.parseDouble(sRaw));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float toFloat(Object obj, float defValue) {
        if (obj == null) {
            return defValue;
        }
        try {
            String sRaw = String.valueOf(obj);
            return (StringUtils.isEmpty(sRaw) ? defValue : Float.parseFloat(sRaw));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt3(Object obj, int defValue) {
        if (obj == null) {
            return defValue;
        }
        try {
            String sRaw = String.valueOf(obj);
            // Unlike toInt, this parses strictly as an integer, so "3.0" falls back to defValue.
            return (StringUtils.isEmpty(sRaw) ? defValue : Integer.parseInt(sRaw));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long toLong2(Object obj, long defValue) {
        if (obj == null) {
            return defValue;
        }
        try {
            String sRaw = String.valueOf(obj);
            return (StringUtils.isEmpty(sRaw) ? defValue : Long.parseLong(sRaw));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
