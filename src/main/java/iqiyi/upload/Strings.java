/*
 * Returns the given string unchanged, or an empty string for null.
 */
package iqiyi.upload;

public class Strings {
	public static String nullToEmpty(String str) {
		if (str == null) {
			str = "";
		}
		return str;
	}
}
