/*
 * Holds two fixed int ids, assigned once in a static initializer.
 */
package uiresources;

public final class AttrIds {
	public static final int idFirst, idSecond;

	static {
		idFirst = 0x7f01009b;
		idSecond = 0x7f01009c;
	}
}
