/*
 * Returns the SDK version string, fixed in a private static field.
 */
package com.iqiyi.android.dlna.sdk;

public class SDKVersion {
	private static String version = "2024-09-12-01";
	
	public static String getSDKVersion() {
		return version;
	}
}
