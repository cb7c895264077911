package app.image5;

import android.text.TextUtils;

/**
 * 值解析器
 */
public class ValueParser {

    /**
     * 判断字符串是否为空
     *
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 转换为浮点数
     *
     * @param value 任意值
     * @return 浮点数
     */
    public static float toFloat(Object value) {
        try {
            // String.valueOf turns null into "null", which fails to parse and falls back to 0.
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            // Any unparsable text, such as "abc" or "", yields 0 rather than throwing.
            return 0.f;
        }
    }

    /**
     * 转换为浮点数
     *
     * @param value       任意值
     * @param defaultValue 默认值
     * @return 浮点数
     */
    public static float toFloat(Object value, float defaultValue) {
        try {
            // Same parsing as toFloat(Object), but the caller picks the fallback.
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    /**
     * 转换为整数
     *
     * @param value 任意值
     * @return 整数
     */
    public static int toInt(Object value) {
        try {
            // Decimal text such as "1.5" fails here and returns 0; it is not truncated.
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
