/*
 * Reads and writes push settings in one private preference file named PushSharePreference; every
 * getter and putter goes through getPushPrefs.
 */
package app.push2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PushPrefs {

	public static int getPrefInt(Context context, String key, int defValue) {
		return getPushPrefs(context).getInt(key, defValue);
	}

	public static long getPrefLong(Context context, String key, long defValue) {
		return getPushPrefs(context).getLong(key, defValue);
	}

	/**
	 * 获取推送服务SharedPreferences
	 */
	public static SharedPreferences getPushPrefs(Context context) {
		return getPrefs(context, "PushSharePreference");
	}

	/**
	 * An empty or null name falls back to the default preferences; mode 0 is Context.MODE_PRIVATE.
	 */
	public static SharedPreferences getPrefs(Context context, String subName) {
		if (TextUtils.isEmpty(subName)) {
			return PreferenceManager.getDefaultSharedPreferences(context);
		}
		return context.getSharedPreferences(subName, 0);
	}

	public static String getPrefString(Context context, String key, String defValue) {
		return getPushPrefs(context).getString(key, defValue);
	}
	
	public static void putPrefInt(Context context, String key, int value) {
		// commit writes synchronously on the calling thread and its success result is not checked;
		// the same holds for the other put methods.
		getPushPrefs(context).edit().putInt(key, value).commit();
	}
	
	public static void putPrefLong(Context context, String key, long value) {
		getPushPrefs(context).edit().putLong(key, value).commit();
	}
	
	public static void putPrefString(Context context, String key, String value) {
		getPushPrefs(context).edit().putString(key, value).commit();
	}

}
