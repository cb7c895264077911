/*
 * Writes a display mode id into window layout params as the preferred mode.
 */
package player.display;

import android.view.WindowManager;

public final class DisplayModeUtils {
	public static void setPreferredDisplayMode(WindowManager.LayoutParams layoutParams, int mode) {
		layoutParams.preferredDisplayModeId = mode;
	}
}
