/*
 * Tells whether a string equals, case-sensitively, some element of an array; a null or empty
 * string, or a null or empty array, gives false.
 */
package pay.channel2;

import app.util8.AppUtils;

public class StringMatcher {
    public static boolean contains(String targetStr, String[] compareTo) {
        if (AppUtils.isNullOrEmpty(targetStr) || compareTo == null || compareTo.length == 0) {
            return false;
        }

        for (String value : compareTo) {
            if (value.equals(targetStr)) {
                return true;
            }
        }
        return false;
    }
}
