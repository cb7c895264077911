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

	/**
	 * True when called within {@code intervalMs} of the previous call; like {@link #isDoubleClick()},
	 * every call updates the shared last time.
	 */
	public static boolean isDoubleClick(long intervalMs) {
		long time = System.currentTimeMillis();
		boolean flag = time - lastClickTime < intervalMs;
		lastClickTime = time;
		return flag;
	}

	/** Window of the checks called without one. */
	private static final long DEFAULT_INTERVAL_MS = 500;

	public static boolean isFastClick() {
		return isDoubleClick(DEFAULT_INTERVAL_MS);
	}

	public static boolean isFastClick(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	/**
	 * The time of the last {@link #isRapidClick()}, kept apart from the shared time: the sign-in
	 * entry (CartoonPassportUtils.silentLogin) asks it after its caller has checked or recorded the
	 * same tap on the shared time (the user center's recordRapidClick, the settings'
	 * isRapidClickWithin), which would make one tap look like a double tap.
	 */
	private static long lastCheckTime;

	public static boolean isRapidClick() {
		long time = System.currentTimeMillis();
		boolean flag = time - lastCheckTime < DEFAULT_INTERVAL_MS;
		lastCheckTime = time;
		return flag;
	}

	public static boolean isRapidClick(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	public static boolean isRapidClickWithin(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	public static boolean recordRapidClick(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	public static boolean isFastCall(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	public static boolean isFastTrigger(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	public static boolean isThrottled(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	public static boolean isTooFrequent(long intervalMs) {
		return isDoubleClick(intervalMs);
	}

	/**
	 * Wraps the listener so that a click less than 500 ms after the last one it passed on is
	 * dropped. Each wrapper keeps its own time.
	 */
	public static android.view.View.OnClickListener throttleClick(final android.view.View.OnClickListener listener) {
		return new android.view.View.OnClickListener() {
			private long lastTime;

			@Override
			public void onClick(android.view.View v) {
				long now = System.currentTimeMillis();
				if (listener == null || now - lastTime < DEFAULT_INTERVAL_MS) {
					return;
				}
				lastTime = now;
				listener.onClick(v);
			}
		};
	}

	public static android.view.View.OnClickListener throttle(android.view.View.OnClickListener listener) {
		return throttleClick(listener);
	}

	public static android.view.View.OnClickListener wrap(android.view.View.OnClickListener listener) {
		return throttleClick(listener);
	}
}
