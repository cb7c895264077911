/*
 * Gathers device and account details as strings: process name, URL-encoded text, network state,
 * presence of an su binary, a first-run flag, hardware identifiers, area and membership level. The
 * Android ID, IMEI and MAC address are looked up once and kept in static fields, with "0" stored
 * when a lookup yields nothing. Since "0" is non-empty, a lookup that came back empty is not
 * repeated for the life of the process. Flags such as the su check and the first-run value come
 * back as "0" or "1" strings rather than booleans.
 */
package org.velreren.android.corejar.deliver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.context.mode.AreaMode;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.VipUtils;
import org.velreren.android.corejar.utils.AppChecker;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.utils.StringUtils2;

public class DeliverUtils {
	public static final String TAG = "DeliverUtils";
	private static String mAndroidid = "";
	private static String mIMEI = "";
	private static String mMacAddress = "";
	public static final String PPS_PACKAGE = "tv.pps";
	public static final String QIYI_PACKAGE = "com.velreren";

	/**
	 * Matches this process's pid against the running app processes and returns that entry's name,
	 * or null when no entry matches.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager
				.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
				return processName;
			}
		}

		return processName;
	}

	/**
	 * Input that StringUtils2.isEmpty accepts yields "". Anything else is form-URL-encoded, so "a
	 * b&c" becomes "a+b%26c".
	 */
	public static String encodingUTF8(String str) {
		String strResult = "";
		try {
			strResult = StringUtils2.isEmpty(str) ? "" : java.net.URLEncoder
					.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strResult;

	}

	/**
	 * Only NetworkStatus.OFF counts as offline; every other status returns true.
	 */
	public static boolean checkNetWork() {
		NetworkStatus netStaus = NetworkUtils.getNetworkStatus(QYVideoLib.s_globalContext);
		if (netStaus == NetworkStatus.OFF)
			return false;
		else
			return true;

	}

	/**
	 * Returns "1" if a file named su exists in any of the five listed directories, else "0". The
	 * loop stops at the first hit.
	 */
	public static String isJailBreak() {
		String strResult = "0";

		String[] paths = new String[] { "/system/bin/", "/system/xbin/",
				"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/" };
		for (String path : paths) {
			if (new File(path + "su").exists()) {
				strResult = "1";
				break;
			}
		}

		return strResult;

	}

	/**
	 * Reads the stored isnew value and falls back to "1" only when getOnlySign returns null. It
	 * writes "0" before returning, so the result reflects the stored state from before this call.
	 * A map without an isnew key gives null.
	 */
	public static String isNew(Context context) {
		String result = "1";
		HashMap<String, String> firstrun = FileUtils.getOnlySign(context);
		if (firstrun != null) {
			result = firstrun.get("isnew");
		}
		FileUtils.storeOnlySign2File(context, "0");
		return result;

	}

	/**
	 * Replaces each character outside 0-9, A-F and a-f with 'Z' and keeps the length, so "a1:B2"
	 * gives "a1ZB2". A null argument throws.
	 */
	public static String getHexString(String str) {
		StringBuffer strReturnStaus = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char h = str.charAt(i);
			if (!((h >= '0' && h <= '9') || (h >= 'A' && h <= 'F') || (h >= 'a' && h <= 'f'))) {
				h = 'Z';
			}
			strReturnStaus.append(h);
		}
		return strReturnStaus.toString();
	}

	public static String getAndroidId(Context context) {
		if (!StringUtils2.isEmpty(mAndroidid))
			return mAndroidid;

		String id = "";

		try {
			// A null context and any exception from the settings lookup both leave id empty, which
			// caches "0".
			if(context != null)
				id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			id = "";
		}

		if (!TextUtils.isEmpty(id)) {
			mAndroidid = id;
		} else {
			mAndroidid = "0";
		}

		return mAndroidid;

	}

	public static String getIMEI(Context context) {
		if (!StringUtils2.isEmpty(mIMEI))
			return mIMEI;

		String imei = "";
		// A null context or an empty result from AppChecker caches "0".
		if (context != null) {
			imei = AppChecker.getImei(context);
		}

		if (!StringUtils2.isEmpty(imei)) {
			mIMEI = imei;
		} else {
			mIMEI = "0";
		}

		return mIMEI;

	}

	public static String getMacAddress(Context context) {
		if (!StringUtils2.isEmpty(mMacAddress))
			return mMacAddress;

		String macAddress = "";
		if (context != null) {
			WifiManager wifiMan = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// A null context, an exception from the Wi-Fi lookup or an empty address all cache
			// "0".
			try {
				macAddress = wifiMan.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
				macAddress = "";
			}
		}

		if (!StringUtils2.isEmpty(macAddress)) {
			mMacAddress = macAddress;
		} else {
			mMacAddress = "0";
		}

		return mMacAddress;

	}

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Only AreaMode.Mode.TW maps to "tw_t". ZH, any other mode, and null all give "cn_s".
	 */
	public static String getAreaMode() {
		String areaMode = "cn_s";
		AreaMode.Mode mode = QYVideoLib.getAreaMode();
		if (mode == AreaMode.Mode.TW) {
			areaMode = "tw_t";
		} else if (mode == AreaMode.Mode.ZH) {
			areaMode = "cn_s";
		} else {
			areaMode = "cn_s";
		}

		return areaMode;
	}

	/**
	 * The checks run in order: not logged in gives "-1", then gold "2", then diamond "3", and
	 * anything else stays "1". Each check is passed null rather than a UserInfo.
	 */
	public static String getVIPLevel() {
		String vip = "1";
		if (VipUtils.isNotLogin(null)) {
			vip = "-1";
		} else if (VipUtils.isGold(null)) {
			vip = "2";
		} else if (VipUtils.isDiamond((UserInfo) (null))) {
			vip = "3";
		}
		return vip;
	}

}
