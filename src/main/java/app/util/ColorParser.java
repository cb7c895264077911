/*
 * Converts a color string to a packed int, also accepting eight hex digits with alpha.
 */
package app.util;

import android.graphics.Color;

public class ColorParser {
	/**
	 * 在Color.parseColor方法的基础上，支持aarrggbb的转换
	 */
	public static int parseColor(String colorString) {
		// A missing leading '#' is added, so "112233" becomes "#112233".
		if (colorString.charAt(0) != '#') {
			colorString = "#" + colorString;
		}
		if (colorString.length() != 7 && colorString.length() != 9) {
			throw new IllegalArgumentException("The encoded color space is invalid or unknown");
		}
		if (colorString.length() == 7) {
			return Color.parseColor(colorString);
		}
		// Nine characters are read as #RRGGBBAA and reordered for Color.parseColor: "#11223344"
		// becomes "#44112233".
		return Color.parseColor("#" + colorString.substring(7) + colorString.substring(1, 7));

	}
}
