/*
 * Reads device identifiers from Android system services through static helpers; each method starts
 * from an empty string, logs any exception under the Cupid tag, and returns whatever value it
 * reached.
 */
package com.velreren.cupid.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceInfo {

	private static final String TAG = "Cupid";

	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId may return null and that null is passed on; a null TelephonyManager
			// throws here and is caught, leaving the empty string.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log.e(TAG, "get imei error", e);
		}
		return imei;
	}

	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.e(TAG, "get android id error", e);
		}
		return androidId;
	}

	public static String getMacAddress(Context context) {
		String macAddress = "";
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Unlike getImei, the service and connection info are null-checked, so a missing Wi-Fi
			// service yields the empty string without a logged exception.
			if (wm != null) {
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null) {
					macAddress = wi.getMacAddress();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "get mac address error", e);
		}
		return macAddress;
	}

}
