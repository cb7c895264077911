/*
 * Holds two fixed int ids, assigned once in a static initializer.
 */
package uiresources;

public final class DrawableIds {
	public static final int idFirst, idSecond;

	static {
		idFirst = 0x7f080849;
		idSecond = 0x7f08084a;
	}
}
