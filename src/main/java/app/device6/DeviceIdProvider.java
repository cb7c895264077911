package app.device6;

import android.content.Context;

import device2.DeviceIdCollector;

/**
 * Thin static front over DeviceIdCollector.
 */
public class DeviceIdProvider {

	@Deprecated
	public static String getDeviceId(Context context) {
		return DeviceIdCollector.generateLegacyQyid(context);
	}

	/**
	 * synchronized on the class, so concurrent callers cannot run getOrCreateQyid at the same
	 * time.
	 */
	public synchronized static String getDeviceIdSync(Context context) {
		return DeviceIdCollector.getOrCreateQyid(context);
	}

	/**
	 * True when DeviceIdCollector reports the stored id should be refreshed.
	 */
	public static boolean hasDeviceFlag(Context context) {
		return DeviceIdCollector.shouldRefresh(context);
	}
}
