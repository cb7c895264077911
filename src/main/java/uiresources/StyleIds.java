package uiresources;

/**
 * Holds two resource id constants set once in a static block.
 */
public final class StyleIds {
	public static final int idFirst, idSecond;

	static {
		idFirst = 0x7f110dd2;
		idSecond = 0x7f110dd3;
	}
}
