/*
 * Returns the Android release string and device model from Build.
 */
package app.push2;

import android.os.Build;

public class SystemInfo {

	public SystemInfo() {
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
