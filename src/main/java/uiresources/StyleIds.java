/*
 * Holds two fixed int ids assigned in a static initializer, plus two string resource ids read from
 * the app's R class.
 */
package uiresources;

public final class StyleIds {
	public static final int idFirst, idSecond;
	/** The points-unlock confirmation's button texts (ConvertDialogUtil). */
	public static final int cancelText = com.velreren.video.child.R.string.vip_convert_cancel;
	public static final int confirmText = com.velreren.video.child.R.string.vip_convert_confirm;

	static {
		idFirst = 0x7f110dd2;
		idSecond = 0x7f110dd3;
	}
}
