/*
 * A lazily created singleton that reports facts about the device and host app, holding the
 * application Context and caching the IMEI and a generated device key. Several readers reach
 * system services, SystemProperties and hidden methods through ReflectUtils, with some method
 * names taken from StringTable entries. Most turn failures into fallback values such as null, "",
 * "-1", "none", 0 or false. Telephony reads check the SDK level and hasPermission first.
 * getNetworkTypeName consults the LTE and 3G probes, and getDeviceId falls back to the IMSI list
 * read from a system property. The IMEI and device key are persisted through Prefs, so later calls
 * and later launches reuse them.
 */
package com.mob.tools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mob.privacy.config.Prefs;
import com.mob.privacy.config.StringTable;
import logging.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 设备信息类
 */
public class DeviceInfo {

	/**
	 * Shared instance, created by the first getInstance call that passes a non-null Context.
	 */
	private static DeviceInfo instance;

	/**
	 * Always the application context, set once in the constructor.
	 */
	private Context context;
	/**
	 * In-memory IMEI; once it is non-empty, getImei returns it without any lookup.
	 */
	private String imei;

	/** 设备信息的缓存键 */
	private String devKey = null;
	/**
	 * Guards devKey so concurrent callers in this process get the same key and the generation and
	 * Prefs write happen once.
	 */
	private static final byte[] LOCK = new byte[0];

	public static Object getReflectedObject() {
		// Invokes, by reflection, the method named by StringTable entry 2 on the class named by
		// entry 1; any failure gives null.
		final ReflectUtils.SafeCall<Void, Object> safeCall = new ReflectUtils.SafeCall<Void, Object>() {
			@Override
			public Object call(Void v) {
				try {
					Class<?> targetCls = ReflectUtils.forName(StringTable.get(1));
					return ReflectUtils.invoke(targetCls, StringTable.get(2));
				} catch (Throwable t) {
					return null;
				}
			}
		};
		Thread.currentThread().getId();
		Looper.getMainLooper().getThread().getId();
		// The first attempt runs on the calling thread, and only a null result leads to the posted
		// retry.
		Object res = safeCall.call(null);
		if (res != null) {
			return res;
		}
		// 直接调用未取得结果时，交给HandlerUtils再调一次并等待结果
		final Object lock = new Object();
		final Object[] result = new Object[1];
		// The lock is taken before posting, and wait() releases it. Because the callback must take
		// the same lock, it cannot notify before this thread is waiting; posting first could lose
		// the notify and block the caller forever.
		synchronized (lock) {
			HandlerUtils.post(0, new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					synchronized (lock) {
						try {
							result[0] = safeCall.call(null);
						} catch (Throwable ignore) {
						}
						try {
							lock.notify();
						} catch (Throwable ignore) {
						}
					}
					return false;
				}
			});
			try {
				// An interrupt ends the wait quietly, possibly leaving result[0] null.
				lock.wait();
			} catch (Throwable ignore) {
			}
		}
		return result[0];
	}

	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	private boolean isLteNetwork() {
		Object tm = getSystemService("phone");
		if (tm == null) {
			return false;
		}

		try {
			Object networkType = ReflectUtils.invoke(tm, "getNetworkType");
			// 13 is TelephonyManager.NETWORK_TYPE_LTE. A null or non-Integer result throws inside
			// the try and gives false.
			if ((Integer) networkType == 13) {
				return true;
			}
		} catch (Throwable t) {
		}
		return false;
	}

	private boolean is3GNetwork() {
		Object tm = getSystemService("phone");
		if (tm == null) {
			return false;
		}

		try {
			Object networkType = ReflectUtils.invoke(tm, "getNetworkType");
			int typeValue = (Integer) networkType;
			// && binds tighter than ||, so the middle range covers HSDPA through HSPA. LTE also
			// matches here, so a caller that must tell LTE apart has to ask isLteNetwork first.
			if (typeValue == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| typeValue == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| typeValue >= TelephonyManager.NETWORK_TYPE_HSDPA
					&& typeValue <= TelephonyManager.NETWORK_TYPE_HSPA
					|| typeValue == TelephonyManager.NETWORK_TYPE_UMTS
					|| typeValue == TelephonyManager.NETWORK_TYPE_EHRPD
					|| typeValue == TelephonyManager.NETWORK_TYPE_EVDO_B
					|| typeValue == TelephonyManager.NETWORK_TYPE_HSPAP
					|| typeValue == TelephonyManager.NETWORK_TYPE_LTE) {
				return true;
			}
		} catch (Throwable t) {
		}

		return false;
	}

	/**
	 * 获取安装包基本信息。
	 *
	 * @param packageName 包名
	 * @param flags       需要获取的内容
	 */
	public PackageInfo getPackageInfo2(String packageName, int flags) {
		try {
			// Any failure, including an unknown package, gives null; callers that dereference the
			// result rely on their own catch.
			return context.getPackageManager().getPackageInfo(packageName, flags);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * 返回一个相应的服务名的服务对象。被返回的对象需要被强转为正确的对象类型
	 *
	 * @param name 要查询的服务名
	 * @return 服务对象
	 */
	public Object getSystemService(String name) {
		try {
			return context.getSystemService(name);
		} catch (Throwable t) {
			return null;
		}
	}

	// 获取手机IMEI
	public String getImei() {
		// 先从缓存取
		if (!TextUtils.isEmpty(imei)) {
			return imei;
		}
		try {
			String CACHE_IMEI = "mt_iemt";
			// The Prefs value takes precedence over a hardware read, and its "" default keeps imei
			// non-null from here on.
			imei = Prefs.getString(CACHE_IMEI, "");
			// 前面的imei是null或者“"，Android 10以下，还是用老办法
			if (TextUtils.isEmpty(imei) && getSdkVersion() < 29
					&& hasPermission("android.permission.READ_PHONE_STATE")) {
				Object telephony = getSystemService("phone");
				if (telephony == null) {
					// A missing telephony service returns null rather than the "" read from Prefs.
					return null;
				}

				// Only non-empty values are stored, so an empty read is retried on the next call.
				imei = (String) ReflectUtils.invoke(telephony, StringTable.get(4));
				if (!TextUtils.isEmpty(imei)) {
					Prefs.putString(CACHE_IMEI, imei);
				}
			}
		} catch (Throwable t) {
		}
		return imei;
	}
	public String getOsVersion() {
		try {
			return Build.VERSION.RELEASE;
		} catch (Throwable t) {
			return null;
		}
	}

	/** 通过电话服务读取一项文本信息，取不到时返回"-1" */
	public String getTelephonyValue() {
		try {
			Object telephony = getSystemService("phone");
			if (telephony == null) {
				return "-1";
			}

			// Calls, by reflection, the method named by StringTable entry 5. A null or empty
			// result, or any failure, becomes "-1".
			String value = (String) ReflectUtils.invoke(telephony, StringTable.get(5));
			if (TextUtils.isEmpty(value)) {
				value = "-1";
			}
			return value;
		} catch (Throwable t) {
		}
		return "-1";
	}

	/** 获取网络类型名称，wifi、2g、3g等 */
	public String getNetworkTypeName() {
		try {
			// Without ACCESS_NETWORK_STATE, or with no available active network, the method falls
			// through to "none".
			if (hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
				Object cm = getSystemService("connectivity");
				if (cm != null) {
					NetworkInfo nwInfo = ((ConnectivityManager) cm).getActiveNetworkInfo();
					if (nwInfo != null && nwInfo.isAvailable()) {
						String typeName;
						int type = nwInfo.getType();
						switch (type) {
							case ConnectivityManager.TYPE_MOBILE:
								// LTE must be tested before 3G because is3GNetwork also returns
								// true for LTE; any other mobile type is reported as "2G".
								if (isLteNetwork()) {
									typeName = "4G";
								} else if (is3GNetwork()) {
									typeName = "3G";
								} else {
									typeName = "2G";
								}
								break;
							case ConnectivityManager.TYPE_WIFI:
								typeName = "wifi";
								break;
							case ConnectivityManager.TYPE_WIMAX:
								typeName = "wimax";
								break;
							case ConnectivityManager.TYPE_ETHERNET:
								typeName = "ethernet";
								break;
							case ConnectivityManager.TYPE_BLUETOOTH:
								typeName = "bluetooth";
								break;
							case ConnectivityManager.TYPE_DUMMY:
								typeName = "dummy";
								break;
							default:
								// An unlisted type becomes its number, e.g. type 17 gives "17".
								typeName = String.valueOf(type);
								break;
						}

						return typeName;
					}
				}
			}
		} catch (Throwable t) {
			DebugLog.logThrowable(t);
		}

		return "none";
	}

	public String getNormalizedNetworkType() {
		try {
			// Lowercasing turns "4G" into "4g". Names such as wimax, ethernet, dummy or a numeric
			// type pass through unchanged.
			String netType = getNetworkTypeName().toLowerCase();
			if (TextUtils.isEmpty(netType) || "none".equals(netType)) {
				return "none";
			}
			if (netType.startsWith("wifi")) {
				return "wifi";
			} else if (netType.startsWith("4g")) {
				return "4g";
			} else if (netType.startsWith("3g")) {
				return "3g";
			} else if (netType.startsWith("2g")) {
				return "2g";
			} else if (netType.startsWith("bluetooth")) {
				return "bluetooth";
			}
			return netType;
		} catch (Throwable t) {
		}
		return "none";
	}

	/** 获取设备信息的缓存键 */
	public String getDevKey() {
		synchronized (LOCK) {
			if (TextUtils.isEmpty(devKey)) {
				try {
					String cacheKey = "mt_devKey";
					String oldKey = Prefs.getString(cacheKey, "");
					// On a cache miss the stored key goes through digestIfNeeded, so a dashed or
					// short stored value is returned hashed while Prefs keeps the stored text.
					String processedKey = digestIfNeeded(oldKey);
					if (!TextUtils.isEmpty(processedKey)) {
						devKey = processedKey;
					} else {
						// A fresh UUID always contains dashes, so digestIfNeeded hashes it into 40
						// hex characters before it is stored and cached; if hashing throws, the
						// raw UUID is kept.
						String newKey = UUID.randomUUID().toString();
						newKey = digestIfNeeded(newKey);
						Prefs.putString(cacheKey, devKey = newKey);
					}
				} catch (Throwable ignore) {
				}
			}
			// If Prefs access throws, devKey stays null and null is returned; the next call tries
			// again.
			return devKey;
		}
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getAppName() {
		String appName;
		int labelId;
		try {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			// ApplicationInfo.name is the declared Application class name, or null when none is
			// declared.
			appName = applicationInfo.name;
			if (appName != null) {
				// Below API 25, or for a name ending in ".*", that class name itself is returned
				// as the app name.
				if (Build.VERSION.SDK_INT < 25 || appName.endsWith(".*")) {
					return appName;
				}
				try {
					// If the class loads, the name is dropped in favour of the label. If loading
					// fails, the class name stays as the fallback in case the label lookup below
					// fails.
					Class.forName(appName);
					appName = null;
				} catch (Throwable ignore) {
				}
			}

			labelId = applicationInfo.labelRes;
			if (labelId <= 0) {
				// With no label resource, nonLocalizedLabel is used, and String.valueOf turns a
				// null label into "null".
				return String.valueOf(applicationInfo.nonLocalizedLabel);
			}
		} catch (Throwable ignore) {
			return "";
		}
		try {
			// A failed lookup leaves appName as set above, which may be null.
			appName = context.getString(labelId);
		} catch (Throwable ignore) {
		}
		return appName;
	}

	public int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageInfo2(context.getPackageName(), 0);
			if (Build.VERSION.SDK_INT >= 28) {
				// The long version code is cast to int, keeping only its low 32 bits. A null
				// PackageInfo throws inside the try and gives 0.
				versionCode = (int) packageInfo.getLongVersionCode();
			} else {
				versionCode = packageInfo.versionCode;
			}
		} catch (Throwable ignore) {
		}
		return versionCode;
	}

	public String getVersionName() {
		try {
			PackageInfo packageInfo = getPackageInfo2(context.getPackageName(), 0);
			// Any failure gives "1.0", but an installed package without a versionName gives null.
			return packageInfo.versionName;
		} catch (Throwable ignore) {
		}
		return "1.0";
	}

	/** 检测USB调试模式是否开启 */
	public boolean isAdbEnabled() {
		try {
			final int ADB_ENABLE_RESULT = 0x1;
			// An absent setting reads as 0, and any value of 1 or more counts as enabled.
			int adbEnabled = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0);
			if (adbEnabled >= ADB_ENABLE_RESULT) {
				return true;
			}
		} catch (Throwable ignore) {
		}
		return false;
	}

	/** 检测开发者模式是否开启 */
	public boolean isDevelopmentSettingsEnabled() {
		try {
			final int DEVELOPMENT_SETTINGS_ENABLE_RESULT = 0x1;
			int enabled = Settings.Secure.getInt(context.getContentResolver(),
					"development_settings_enabled", 0);
			if (enabled >= DEVELOPMENT_SETTINGS_ENABLE_RESULT) {
				return true;
			}
		} catch (Throwable ignore) {
		}
		return false;
	}

	/** 手机是否正通过USB充电 */
	public boolean isCharging() {
		try {
			Intent batteryIntent;
			if (Build.VERSION.SDK_INT >= 33) {
				// Registering a null receiver registers nothing and returns the current sticky
				// battery broadcast; from API 33 the call takes an export flag.
				batteryIntent = context.registerReceiver(null,
						new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_NOT_EXPORTED);
			} else {
				batteryIntent = context.registerReceiver(null,
						new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			}
			int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			// Only USB counts: AC or wireless charging, or -1 when the extra is absent, gives
			// false.
			return plugged == BatteryManager.BATTERY_PLUGGED_USB;
		} catch (Throwable ignore) {
		}
		return false;
	}

	/** 获取手机品牌 */
	public String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 获得唯一设备号
	 * <p>
	 * 先通过电话服务读取，未获得或长度不足15位时尝试使用SIM卡的IMSI。
	 *
	 * @return 返回设备id，可能为null，要求权限android.permission.READ_PHONE_STATE
	 */
	public synchronized String getDeviceId() {
		String deviceId = null;
		try {
			if (Build.VERSION.SDK_INT < 29 && hasPermission("android.permission.READ_PHONE_STATE")) {
				Object telephony = getSystemService(Context.TELEPHONY_SERVICE);
				if (telephony == null) {
					// A missing telephony service returns null at once, skipping the IMSI fallback
					// below.
					return null;
				}
				deviceId = (String) readDeviceId(telephony);
			}
		} catch (Throwable t) {
			DebugLog.logMessage(t.getMessage());
		}

		// A null ID or one shorter than 15 characters is replaced by the first IMSI when that IMSI
		// has at least 15 characters; otherwise the ID is returned as is.
		if (deviceId == null || deviceId.length() < 15) {
			String[] imsis = getSimImsiList();
			if (imsis != null && imsis.length > 0 && imsis[0].length() >= 15) {
				deviceId = imsis[0];
			}
		}

		return deviceId;
	}

	/** 获取SIM卡的IMSI列表 */
	public String[] getSimImsiList() {
		try {
			// getSystemProperty returns "" on failure, which splits into a single empty entry and
			// so leads to null.
			String imsi = getSystemProperty("gsm.sim.operator.imsi");
			ArrayList<String> al = new ArrayList<String>();
			for (String val : imsi.split(",")) {
				// Empty entries and duplicates are dropped, keeping first-seen order; "a,,a,b"
				// gives ["a","b"].
				if (!TextUtils.isEmpty(val) && !al.contains(val)) {
					al.add(val);
				}
			}
			if (al.size() > 0) {
				return al.toArray(new String[al.size()]);
			}
		} catch (Throwable ignore) {
		}
		return null;
	}

	/**
	 * 获取Rom版本号。由于Rom机制和SystemProperties可以直接被修改，因此尝试获取较常见的几项。
	 * <p><br>
	 * 尝试顺序为：VIVO ROM版本->华为emui版本->小米Miui版本->Android原生版本
	 *
	 * @return 版本号
	 */
	public String getRomVersion() {
		// getSystemProperty never returns null, so the result is the first non-empty property, or
		// "" if all four are empty.
		String romVersion = getSystemProperty("ro.vivo.os.build.display.id");
		if (TextUtils.isEmpty(romVersion)) {
			romVersion = getSystemProperty("ro.build.version.emui");
		}
		if (TextUtils.isEmpty(romVersion)) {
			romVersion = getSystemProperty("ro.miui.ui.version.name");
		}
		if (TextUtils.isEmpty(romVersion)) {
			romVersion = getSystemProperty("ro.build.display.id");
		}
		return romVersion;
	}

	public long getFirstInstallTime() {
		try {
			Context context = this.context;
			PackageInfo packageInfo = getPackageInfo2(context.getPackageName(), 0);
			// Any failure, including a null PackageInfo, is logged and gives 0.
			return packageInfo.firstInstallTime;
		} catch (Throwable t) {
			DebugLog.logThrowable(t);
			return 0;
		}
	}

	/** 获取设备对象的实例 */
	public static synchronized DeviceInfo getInstance(Context context) {
		// Later calls return the first instance and ignore their context. A null context before
		// any instance exists returns null.
		if (instance == null) {
			if (context != null) {
				instance = new DeviceInfo(context);
			}
		}
		return instance;
	}

	private DeviceInfo(Context context) {
		// 注意：此处不能以引用的形式持有显示型UI组件
		this.context = context.getApplicationContext();
	}

	private String digestIfNeeded(String originKey) {
		// Empty keys pass through unchanged. A key containing a dash or shorter than 40 characters
		// becomes its SHA-1 hex, so a 36-character UUID becomes 40 hex characters. A dash-free key
		// of 40 or more characters is kept, and the original is also returned if hashing throws.
		if (!TextUtils.isEmpty(originKey) && (originKey.contains("-") || originKey.length() < 40)) {
			try {
				originKey = CryptoUtils.toHexOrEmpty(CryptoUtils.sha1Bytes(originKey));
			} catch (Throwable ignore) {
			}
		}

		return originKey;
	}

	private String getSystemProperty(String name) {
		try {
			// Reaches android.os.SystemProperties by reflection and calls its static get(name);
			// any failure is logged and gives "".
			Class<?> spClass = ReflectUtils.forName("android.os.SystemProperties");
			Object res = ReflectUtils.invoke(spClass, "get", name);
			if (res != null) {
				return String.valueOf(res);
			}
		} catch (Throwable t) {
			DebugLog.logThrowable(t);
		}

		return "";
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public boolean hasPermission(String permission) throws Throwable {
		int res = PackageManager.PERMISSION_DENIED;
		// From API 23 the permission is checked through a reflective checkSelfPermission call, and
		// a failure or null result leaves it denied. Below 23 the PackageManager is asked about
		// this package, and exceptions from that call propagate.
		if (getSdkVersion() >= 23) {
			try {
				Object result = ReflectUtils.invoke(context, "checkSelfPermission",
						permission);
				if (result != null) {
					res = (Integer) result;
				}
			} catch (Throwable ignore) {
			}
		} else {
			PackageManager pm = context.getPackageManager();
			res = pm.checkPermission(permission, getPackageName());
		}

		return res == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 调用指定对象的指定方法
	 *
	 * @param target 要被执行的对象
	 * @param method 要被执行的方法名
	 * @param args   调用时需要使用的参数
	 */
	public <T> T invokeMethod(Object target, String method, Object... args) {
		try {
			// The cast to T is unchecked, so a wrong type shows up as a ClassCastException where
			// the caller uses the result, not here. A failed call is logged and gives null.
			return (T) ReflectUtils.invoke(target, method, args);
		} catch (Throwable t) {
			DebugLog.logThrowable(t);
		}
		return null;
	}


	public String getModel() {
		String model = Build.MODEL;
		// Trims surrounding whitespace; a null or empty model is returned unchanged.
		if (!TextUtils.isEmpty(model)) {
			model = model.trim();
		}
		return model;
	}

	private synchronized String readDeviceId(Object telephony) {
		if (telephony == null) {
			return null;
		}
		String deviceId = null;
		try {
			// The permission is checked again, so a direct call without it also gives null. The
			// method name comes from StringTable entry 62.
			if (hasPermission("android.permission.READ_PHONE_STATE")) {
				String methodName = StringTable.get(62);
				deviceId = (String) invokeMethod(telephony, methodName);
			}
		} catch (Throwable t) {
			DebugLog.logThrowable(t);
		}
		return deviceId;
	}

	/**
	 * 获取指定包名应用的签名文件MD5
	 *
	 * @param packageName 要判断的包名
	 */
	public String getSignatureMd5(String packageName) {
		try {
			int flag = PackageManager.GET_SIGNATURES;
			PackageInfo packageInfo = getPackageInfo2(packageName, flag);
			// Only the first signature is hashed. A missing package or an empty signatures array
			// throws and is caught, giving null.
			return CryptoUtils.md5Hex(packageInfo.signatures[0].toByteArray());
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 删除指定的文件或者目录
	 *
	 * @param file 要删除的文件或者目录
	 */
	public static void deleteRecursively(File file) {
		try {
			if(file == null || !file.exists()) {
				return;
			}
			// For a directory, children are deleted first, since a non-empty directory cannot be
			// removed.
			if(!file.isFile()) {
				String[] files = file.list();
				if (files != null && files.length > 0) {
					for(String child : files) {
						File f = new File(file, child);
						if (f.isDirectory()) {
							deleteRecursively(f);
						} else {
							f.delete();
						}
					}
				}
			}
			// Removes the file or the now-emptied directory. Failed deletes are ignored, so a
			// directory with an undeletable child remains.
			file.delete();
		} catch (Throwable ignore) {
		}
	}

	/**
	 * 按指定方式检测调试相关设置是否开启
	 *
	 * @param abilityBits 以十六进制各位的0/1表示：
	 * 0x001：USB调试已开启
	 * 0x010：开发者设置已开启
	 * 0x011：两者任一开启
	 * 0x111：两者均开启
	 * 其他值返回false
	 */
	public boolean isDebugModeEnabled(int abilityBits) {
		// Only these four exact values are recognised. The literals are compared as whole numbers,
		// not bit flags, so 0x101 or 0x110 returns false.
		if (abilityBits == 0x001) { // ADB Debug
			return isAdbEnabled();
		} else if (abilityBits == 0x010) { // Development Settings Mode
			return isDevelopmentSettingsEnabled();
		} else if (abilityBits == 0x011) { // ADB or Development Settings
			// ADB is checked first, and the development setting is read only when ADB is off.
			return isAdbEnabled() || isDevelopmentSettingsEnabled();
		} else if (abilityBits == 0x111) { // ADB and Development Settings
			return isAdbEnabled() && isDevelopmentSettingsEnabled();
		} else {
			return false;
		}
	}
}
