/*
 * Static string helpers that fold ASCII case, format numbers in the default locale, fold
 * full-width characters to half-width, and dump an Intent's extras as text. No method keeps state.
 * Both character-folding methods return an empty string, not null, for null or empty input.
 */
package com.baidu.duersdk.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Set;

public class StringUtil {
    /**
     * 
     * @Description: 小写变大写
     */

    public static String UpperCaseLetter(String s) {
        if(TextUtils.isEmpty(s)){
            return "";
        }
        char cArr[] = new char[s.length()];
        char ch;
        for (int i = 0; i < s.length(); i++) {
            ch = s.charAt(i);
            // Only ASCII 'a' to 'z' (97–122) are shifted down by 32 to 'A' to 'Z'. Accented and
            // other non-ASCII letters pass through unchanged, unlike String.toUpperCase.
            if (ch >= 97 && ch <= 122) {
                ch -= 32;
            }
            cArr[i] = ch;
        }
        return new String(cArr);
    }

    /**
     * 
     * @Description: double转换成字符串
     */
    public static String toDoubleString(Double number) {
        // Separators follow the device's default locale and grouping stays on, keeping up to 10
        // fraction digits, so 1234.5 gives "1,234.5" in an English locale.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(10);
        return df.format(number);
    }

    /**
     * 
     * @Description: Long转换成字符串
     */
    public static String toLongString(Long number) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(20);
        df.setMaximumIntegerDigits(20);
        df.setGroupingUsed(false);
        // Grouping is off, so 1234567 becomes "1234567" whatever the locale's separator; with
        // integer digits capped at 20 every long value fits.
        String longString = df.format(number).replace(",", "");
        return longString;
    }

    /**
     * 
     * @Description: 全角切换半角
     */
    public static String fullWidth2halfWidth(String str) {
        if (str == null || str.length() <= 0) {
            return "";
        }
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Full-width forms U+FF01 to U+FF5E map onto ASCII 33 to 126 by subtracting 65248, so
            // full-width 'Ａ' (65313) becomes 'A' (65). The ideographic space U+3000 becomes a
            // plain space.
            if (c[i] >= 65281 && c[i] <= 65374) {
                c[i] = (char) (c[i] - 65248);
            }
            else if (c[i] == 12288) {
                c[i] = (char) 32;
            }
        }
        return new String(c);
    }

    public static String dumpIntent(Intent intent) {
        if (intent == null) {
            return "";
        }
        if (intent.getExtras() == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                // Each extra becomes one key=value line using the value's string form, in the
                // bundle's key-set order. A null value prints as "null".
                buffer.append(key + "=" + bundle.get(key) + "\n");
            }
        }
        return buffer.toString();
    }
}
