/*
 * Abstract base exposing one static helper that forwards withAlpha to ColorParser unchanged.
 */
package ui2;

import app.image5.ColorParser;

public abstract class Dimens {

	public static int withAlpha(int color, float alpha) {
		return ColorParser.withAlpha(color, alpha);
	}
}
