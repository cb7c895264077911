/*
 * Holds two integer resource ids assigned in a static initializer.
 */
package resources2;

public final class ResourceIds {
	public static final int ACCENT_RES;
	public static final int TITLE_RES;

	static {
		ACCENT_RES = 2131886473;
		TITLE_RES = 2131886699;
	}
}
