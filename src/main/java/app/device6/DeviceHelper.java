/*
 * Collects device and build details for identification and reporting. Sources are Build fields,
 * values read by reflection from android.os.SystemProperties, installed-package checks through
 * PackageManager, and identifiers whose lookup is handed to PrivacyApi2. Failures are caught and
 * turned into empty strings, false or null instead of being thrown. getTerminalInfoJson gathers
 * several of these getters into one JSON string with URL-encoded values. getModelName keeps its
 * answer in static fields after the first call, and the vendor checks decide from system
 * properties and manufacturer or brand strings.
 */
package app.device6;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import passport.util.ExceptionLogger;
import logging.Logger2;
import privacy.PrivacyApi2;

public class DeviceHelper {
	
	private final static List<String> invalidIds = new ArrayList<>();
	
	static {
		invalidIds.add("unknown");
		invalidIds.add("0x00000000");
		invalidIds.add("0x80f28490");
		invalidIds.add("android-box");
		invalidIds.add("dummy_phone_device");
	}
	
	private static volatile boolean ready = true;
	
	/**
	 * Uses the named charset when one is given and the platform-default URLEncoder.encode
	 * otherwise; empty input or an unsupported charset yields an empty string, e.g. "Mi 9" with
	 * UTF-8 becomes "Mi+9".
	 */
	private static String urlEncodeWith(String str, String encode) {
		try {
			return !TextUtils.isEmpty(str) && !TextUtils.isEmpty(encode) ? URLEncoder.encode(str, encode)
					: !TextUtils.isEmpty(str) && TextUtils.isEmpty(encode) ? URLEncoder.encode(str)
					: "";
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return "";
		}
	}
	
	public static String urlEncodeUtf8(String str) {
		return urlEncodeWith(str, "UTF-8");
	}
	
	public static String getDeviceKey(Context context) {
		return PrivacyApi2.getPhoneAndId(context);
	}
	
	public static String getAccountKey(Context context) {
		return "";
	}
	
	public static String getBoard() {
		return Build.BOARD;
	}

	@SuppressWarnings("java:S3011")
	private static String getSystemProperty(String str) {
		// Calls the hidden one-argument SystemProperties.get by reflection; any failure, including
		// a missing class, is logged and gives an empty string.
		try {
			Class<?> cls = Class.forName("android.os.SystemProperties");
			Method method = cls.getDeclaredMethod("get", String.class);
			return (String) method.invoke(cls, str);
		} catch (Exception e) {
			ExceptionLogger.log(e);
			return "";
		}
	}
	
	public static String getDevice() {
		return Build.DEVICE;
	}
	
	/**
	 * Returns the first of three package names that is installed, checked in this order; when none
	 * is installed it still returns the first name as a default.
	 */
	public static String getHuaweiPackage(Context context) {
		if (hasPackage(context, "com.huawei.hwid")) {
			return "com.huawei.hwid";
		} else if (hasPackage(context, "com.huawei.hms")) {
			return "com.huawei.hms";
		} else if (hasPackage(context, "com.huawei.hwid.tv")) {
			return "com.huawei.hwid.tv";
		} else {
			return "com.huawei.hwid";
		}
	}
	
	@SuppressLint("MissingPermission")
	public static String getDeviceSerial(Context context) {
		// Falls back to PrivacyApi2.getImei only on API 26 or later and only when the device id is
		// empty; below 26 an empty id is returned as is.
		String serial = PrivacyApi2.getDeviceId(context);
		if (TextUtils.isEmpty(serial) && Build.VERSION.SDK_INT >= 26) {
			return PrivacyApi2.getImei(context);
		} else {
			return serial;
		}
	}
	
	@SuppressLint("MissingPermission")
	public static String getSerialNumber(Context context) {
		return PrivacyApi2.getSubscriberId(context);
	}
	
	@SuppressWarnings("JavaReflectionMemberAccess")
	private static String getMacByInterface(Context context, String interfaceName) throws SocketException {
		return PrivacyApi2.getWhiteMacByInterface(context, interfaceName);
	}

	/**
	 * Tries wlan0 first and eth0 only when wlan0 gives nothing; a SocketException from either call
	 * keeps whatever str held before, so the result can be empty.
	 */
	private static String getMacFromInterfaces(Context context) {
		String str = "";
		try {
			str = getMacByInterface(context, "wlan0");
			if (TextUtils.isEmpty(str)) {
				str = getMacByInterface(context, "eth0");
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	@SuppressLint("MissingPermission")
	public static String getMacAddress(Context context) {
		// Returns empty at once when PrivacyApi2 reports a privacy block, before any source is
		// queried.
		if (PrivacyApi2.isPrivacyBlocked(context)) {
			return "";
		}
		String mac;
		// Try the other source when the first one yields nothing or a known placeholder
		if (Build.VERSION.SDK_INT >= 23) {
			// On API 23 and later the interface lookup comes first and the Wi-Fi source second;
			// below 23 the order is reversed.
			mac = getMacFromInterfaces(context);
			if (Logger2.isDebugEnabled()) {
				Logger2.logValues("QyContext_IQSDK_DeviceId", "Qsdk_getMacAddress_first#getMacByConfig:", mac);
			}
			if (TextUtils.isEmpty(mac) || PrivacyApi2.invalidMacAddresses.contains(mac)) {
				mac = PrivacyApi2.getWifiMacChecked(context);
			}
		} else {
			mac = PrivacyApi2.getWifiMacChecked(context);
			if (Logger2.isDebugEnabled()) {
				Logger2.logValues("QyContext_IQSDK_DeviceId", "Qsdk_getMacAddress_first#getPhWifiMac:", mac);
			}
			if (TextUtils.isEmpty(mac) || PrivacyApi2.invalidMacAddresses.contains(mac)) {
				mac = getMacFromInterfaces(context);
			}
		}
		// A null from either source becomes an empty string, so callers never get null.
		return (mac != null) ? mac : "";
	}

    /**
     * Memo for getModelName; modelCached, not an empty cachedModel, marks it resolved, so an empty
     * answer is kept as well and never retried.
     */
    private static String cachedModel = "";
	private static boolean modelCached = false;
	public static String getModelName() {
		if (modelCached) return cachedModel;

		if (isMiui()) {
			// On MIUI prefer the market name, then fall back to ro.product.model
			String modelName = "";
			try {
				Class c = Class.forName("android.os.SystemProperties");
				Method get = c.getDeclaredMethod("get", String.class, String.class);
				modelName = (String) get.invoke(c, "ro.product.marketname", "");
				if (TextUtils.isEmpty(modelName)) {
					modelName = (String) get.invoke(c, "ro.product.model", "");
				}
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Any reflection failure above leaves modelName empty, and that empty value is still
			// cached.
			cachedModel = modelName;
		} else {
			cachedModel = Build.MODEL;
		}

		// Guards against null so the cache always holds a non-null string.
		if (cachedModel == null) {
			cachedModel = "";
		}
		modelCached = true;
		return cachedModel;
	}
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Returns null for an empty name, a null context or PackageManager, or any exception such as
	 * NameNotFoundException; hasPackage reads null as not installed.
	 */
	private static PackageInfo getPackageInfoOrNull(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) return null;
		
		try {
			if (context == null) {
				return null;
			}
			PackageManager packageManager = context.getPackageManager();
			if (packageManager == null) {
				return null;
			}
			return packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (Exception e) {
			ExceptionLogger.log(e);
			return null;
		}
	}
	
	public static String getProductName() {
		return Build.PRODUCT;
	}
	
	@SuppressWarnings("JavaReflectionMemberAccess")
	public static String getSystemPropertyWithDefault(String key, String defaultValue) {
		try {
			Class systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", new Class[]{String.class, String.class});
			return (String) get.invoke(systemProperties, new Object[]{key, defaultValue});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	
	/**
	 * Builds a flat JSON object of string values. Text fields are URL-encoded in UTF-8, so spaces
	 * become '+'; api_level is plain digits, and isHonorNewDevice is "true" or "false". If any put
	 * throws, the result stays empty.
	 */
	public static String getTerminalInfoJson(Context context) {
		String terminalInfo = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ua", urlEncodeUtf8(getModelName()));
			jsonObject.put("bran", urlEncodeUtf8(Build.BRAND));
			jsonObject.put("factory", urlEncodeUtf8(Build.MANUFACTURER));
			jsonObject.put("os_version", urlEncodeUtf8(getOsVersion()));
			jsonObject.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
			jsonObject.put("device", urlEncodeUtf8(getDevice()));
			jsonObject.put("product", urlEncodeUtf8(getProductName()));
			jsonObject.put("board", urlEncodeUtf8(getBoard()));
			jsonObject.put("isHonorNewDevice", "" + isHonorNewDevice());
			terminalInfo = jsonObject.toString();
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
		if (Logger2.isDebugEnabled()) {
			Logger2.logValues("QyContext_IQSDK_DeviceId", "getTerm, terminal:", terminalInfo);
		}
		return terminalInfo;
	}
	
	private static boolean hasPackage(Context context, String str) {
		return getPackageInfoOrNull(context, str) != null;
	}
	
	public static boolean isHonor() {
		return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
	}
	
	public static boolean isHonorNewDevice() {
		// A HONOR manufacturer in any case with an empty EMUI version property counts as new; when
		// that property is set, the answer is false.
		return isHonor() && !isEmui();
	}
	
	private static boolean isEmui() {
		return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
	}
	
	public static boolean isHuaweiEmui() {
		// True only when the EMUI property is non-empty and the URL-encoded brand is not honor in
		// any letter case; any reflection failure leaves it false.
		boolean result = false;
		try {
			Class systemProperty = Class.forName("android.os.SystemProperties");
			Method declaredMethod = systemProperty.getDeclaredMethod("get", new Class[]{String.class});
			declaredMethod.setAccessible(true);
			if (!TextUtils.isEmpty((String) declaredMethod.invoke(null, new Object[]{"ro.build.version.emui"}))) {
				if (!"honor".equalsIgnoreCase(urlEncodeWith(Build.BRAND, "UTF-8"))) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Logger2.isDebugEnabled()) {
			Logger2.log("QyContext_IQSDK_DeviceId", "isHuaweiEmui:" + result);
		}
		return result;
	}

	public static boolean isMiui() {
		// Any non-empty MIUI version name counts as MIUI, and getModelName uses this to choose the
		// market-name path.
		String name = getSystemPropertyWithDefault("ro.miui.ui.version.name", "");
		return !TextUtils.isEmpty(name);
	}
}
