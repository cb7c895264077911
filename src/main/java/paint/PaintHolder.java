/*
 * Holds one Paint and reports it as enabled when either its own flag or the flag shared by every
 * instance is set.
 */
package paint;

import android.graphics.Paint;

public class PaintHolder {

	private Paint paint = new Paint();

	private boolean enabled = false;

	private static boolean globalFlag = false;

	public Paint getPaint() {
		return paint;
	}

	public boolean isEnabled() {
		return enabled || globalFlag;
	}

}
