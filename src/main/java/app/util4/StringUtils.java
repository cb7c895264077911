/*
 * Offers a precompiled pattern matching runs of tab, carriage return and newline characters, a
 * string hash and an emptiness check.
 */
package app.util4;

import java.util.regex.Pattern;

public class StringUtils {

    public final static Pattern NEWLINE_PATTERN = Pattern.compile("([\t\r\n])+");

    /**
     * Hash calculation method
     */
    public static int hash(String string) {
        // Uses the base-31 polynomial with int overflow, so "ab" gives 31*97+98 = 3105; a null
        // string throws.
        int h = 0;
        if (string.length() > 0) {
            char val[] = string.toCharArray();
            for (int i = 0; i < val.length; i++) {
                h = 31 * h + val[i];
            }
        }
        return h;
    }

    public static boolean isEmpty(String mText) {
        // Null and zero-length strings both count as empty.
        return (null == mText) || (mText.length()<=0x00);
    }
}
