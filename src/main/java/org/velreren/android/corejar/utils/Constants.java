/*
 * Shared static values: a compiled pattern for http URLs, a cached string and an on/off flag.
 */
package org.velreren.android.corejar.utils;

import java.util.regex.Pattern;

public class Constants {
	public final static Pattern URL_PATTERN = Pattern.compile(
			"http://[0-9a-zA-Z|.|/|?|=|&]+", 0);
	public static String cachedString;
	public static boolean enabled = true;
}
