/*
 * Configuration facade that stores and reads nothing. Its getters return the supplied default and
 * its setters do nothing.
 */
package app.traffic3;

import android.content.Context;

/**
 * 流量相关的配置
 */
public class TrafficConfig {

	/**
	 * The context and key are ignored; for example, getIntValue(ctx, "k", 5) returns 5.
	 */
	public static int getIntValue(Context context, String key, int def) {
		return def;
	}
	
	public static String getStringValue(Context context, String key, String def) {	
		return def;
	}
	
	public static String getStringValueFromSp(Context context, String key, String defValue, String spFileName) {
		return defValue;
	}
	
	public static void setIntValue(Context context, String key, int value) {
	}

	public static void setIntValueWithFlag(Context context, String key, int value,boolean commitimmediately) {
	}
	
	public static void setStringValue(Context context, String key, String value) {
	}
	
	public static void setStringValueToSp(Context context, String key, String value, String spFileName) {
	}
	
	/**
	 * Always returns false.
	 */
	public static boolean isFeatureDisabled() {
		return false;
	}
	
}
