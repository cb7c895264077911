/*
 * Reports whether a non-empty path ends in "22" or "23"; null or empty gives false.
 */
package app.util9;

import android.text.TextUtils;

public class SuffixChecker {
	
	public static boolean isSpecialSuffix(String path) {
		return !TextUtils.isEmpty(path) && (path.endsWith("22") || path.endsWith("23"));
	}
}
