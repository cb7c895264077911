package app.ui;

public class ClickThrottle {

	/**
	 * Shared by all callers across the app, so a click anywhere resets the window for every other
	 * check.
	 */
	private static long lastClickTime;

	/**
	 * True when called within 300 ms of the previous call. Every call updates the last time, so
	 * rapid repeated taps keep returning true.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		boolean flag = time - lastClickTime < 300;
		lastClickTime = time;
		return flag;
	}
}
