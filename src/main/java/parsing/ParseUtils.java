/*
 * Parses String.valueOf(o) as an int; null, empty or unparsable input such as "4.2" yields def.
 */
package parsing;

import android.text.TextUtils;

public class ParseUtils {
    public static int parseIntOr(Object o, int def) {
        if (o == null) return def;
        try {
            String str = String.valueOf(o);
            if (TextUtils.isEmpty(str)) return def;
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
