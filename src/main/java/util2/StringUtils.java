/*
 * String helpers: a null-or-empty test that also counts the text null in any letter case, and a
 * stringify that joins arrays and collections.
 */
package util2;

import android.text.TextUtils;

import java.util.Collection;

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str) || (str.length() == 4 && str.toLowerCase().equals("null"));
    }

    public static String stringify(Object object) {
        // Elements are appended without separators, with nulls written as null, so [1, null, "a"]
        // gives 1nulla. Primitive arrays are not Object[] and go through String.valueOf.
        if (object instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object element : (Object[]) object) {
                sb.append(String.valueOf(element));
            }
            return sb.toString();
        } else if (object instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object element : (Collection<Object>) object) {
                sb.append(String.valueOf(element));
            }
            return sb.toString();
        } else {
            return String.valueOf(object);
        }
    }



}
