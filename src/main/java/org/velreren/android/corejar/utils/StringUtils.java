/*
 * Null-tolerant helpers for emptiness checks and for joining array or collection elements into one
 * string.
 */
package org.velreren.android.corejar.utils;

import java.util.Collection;

public class StringUtils {
    public static boolean isEmpty(String in) {
        // The literal "null" in any letter case, such as "NULL", counts as empty, just like null
        // and "".
        return in == null || "".equals(in) || "null".equals(in) || (in.length() == 4 && in.toLowerCase().equals("null"));
    }

    /**
     * Elements are joined with no separator, so an array holding 1 and null gives "1null"; any
     * other value, including null, goes through String.valueOf.
     */
    public static String valueOf(Object in) {
        if (in instanceof Object[]) {
            StringBuilder str = new StringBuilder();
            for (Object o : (Object[]) in) {
                str.append(String.valueOf(o));
            }
            return str.toString();
        } else if (!(in instanceof Collection)) {
            return String.valueOf(in);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object o2 : (Collection) in) {
                sb.append(String.valueOf(o2));
            }
            return sb.toString();
        }
    }

    /**
     * An empty primitive array such as new int[0] is not an Object[], so it returns false.
     */
    public static boolean isEmptyArray(Object in) {
        return in == null || (in instanceof Object[] && ((Object[]) in).length == 0) || (in instanceof Collection && ((Collection) in).isEmpty());
    }
}
