/*
 * Reports device hardware facts for the player, such as CPU count, frequency, features, RAM,
 * hardware name, H.265 support and the player library version. Most values come straight from
 * native calls, and the frequency and RAM values are rescaled in Java before they are returned.
 */
package com.iqiyi.player.nativemediaplayer;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class CpuInfos {

	public static int GetCpuCount() {
		return native_GetCpuCount();
		
	}
	
	public static float GetCpuFreq() {
		
		// A native reading of 0 is reported as 1 instead of 0; any other reading is divided by
		// 1,000,000, so 1500000 gives 1.5.
		if(0 == native_GetCpuFreq())
			return 1;
		
		 return native_GetCpuFreq() / 1000000.0f;
		
	}
	
	public static int GetRamSize() {
		
		// Integer division truncates: 2048999 gives 2048.
		return native_GetRamSize() / 1000;
		
	}
	
	public static String GetCpuFamily() {
		// Comes from the Java build constant, not from native code.
		return Build.CPU_ABI;
	}
	
	public static String GetPlatform() {
		return native_GetCpuHardware();
	}
	
	public static int GetCpuFeatures() {
		return native_GetCpuFeatures();
	}

	public static boolean ifSupprotNeon() {
		return native_GetCpuFeaturesNeon();
	}
	
	public static boolean ifSupprotVfp() {
		return native_GetCpuFeaturesVfp();
	}
	
	// reads a system property through the hidden SystemProperties class; def is used only if the lookup fails
	private static String getprop(String key, String def) {
		String result = def;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class, String.class);
			result = (String) get.invoke(systemProperties, key, "unknown");
		} catch (Exception e) {
			Log.d("CLog", "get property error, " + e.getMessage());
		}
		Log.d("CLog", "get property, " + key + " = " + result);
		return result;
	}
	
	public static boolean IsAML() {
		return native_IsAML();
	}
	
	public static boolean SupportH265() {
		return native_SupportH265();
	}
	
	public static String GetIQiyiPlayerVersion() {
		return native_GetIQiyiPlayerVersion();
	}

	private static native int native_GetCpuCount();
	private static native float native_GetCpuFreq();
	private static native int native_GetRamSize();
	private static native int native_GetCpuFeatures();
	private static native String native_GetCpuHardware();
	private static native boolean native_GetCpuFeaturesNeon();
	private static native boolean native_GetCpuFeaturesVfp();
	private static native boolean native_IsAML();
	private static native boolean native_SupportH265();
	private static native String  native_GetIQiyiPlayerVersion();
}
