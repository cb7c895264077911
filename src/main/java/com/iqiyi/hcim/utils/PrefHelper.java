/*
 * Static wrappers around SharedPreferences, always opened from the application context, so the
 * Context passed in only selects the app's preferences. The getters return the given default on a
 * null context or on any error, such as a key stored under another type, which makes
 * SharedPreferences throw ClassCastException. The putters write with apply(): the in-memory value
 * changes at once and the disk write happens later; errors are logged and dropped. The listener
 * methods and getSharedPreferences have no null guard or catch.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Set;

public class PrefHelper {
	public static boolean getBoolean(Context context, String key, boolean defVal) {
		if (context == null) {
			return defVal;
		}
		try {
			// A stored value of a different type throws ClassCastException here; it is caught and
			// the default is returned.
			return getSharedPreferences(context).getBoolean(key, defVal);
		} catch (Throwable e) {
			L.e("PrefHelper getBoolean", e);
			return defVal;
		}
	}

	public static float getFloat(Context context, String key, float defVal) {
		if (context == null) {
			return defVal;
		}

		try {
			return getSharedPreferences(context).getFloat(key, defVal);
		} catch (Throwable e) {
			L.e("PrefHelper getFloat", e);
			return defVal;
		}
	}

	public static int getInt(Context context, String key, int defVal) {
		if (context == null) {
			return defVal;
		}

		try {
			return getSharedPreferences(context).getInt(key, defVal);
		} catch (Throwable e) {
			L.e("PrefHelper getInt", e);
			return defVal;
		}
	}

	public static long getLong(Context context, String key, long defVal) {
		if (context == null) {
			return defVal;
		}

		try {
			return getSharedPreferences(context).getLong(key, defVal);
		} catch (Throwable e) {
			L.e("PrefHelper getLong", e);
			return defVal;
		}
	}

	/**
	 * Delegates with a null name, which selects the app's default preference file.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return getSharedPreferences(context, null);
	}

	public static String getString(Context context, String key, String defVal) {

		if (context == null) {
			return defVal;
		}
		try {
			return getSharedPreferences(context).getString(key, defVal);
		} catch (Throwable e) {
			L.e("PrefHelper getString", e);
			return defVal;
		}
	}

	public static Set<String> getStringSet(Context context, String key, Set<String> defVal) {

		if (context == null) {
			return defVal;
		}
		try {
			// The returned set comes straight from SharedPreferences; Android's contract says
			// callers must not modify it.
			return getSharedPreferences(context).getStringSet(key, defVal);
		} catch (Throwable e) {
			L.e("PrefHelper getStringSet", e);
			return defVal;
		}
	}

	public static void putBoolean(Context context, String key, boolean value) {
		if (context == null) {
			return;
		}
		try {
			// apply() updates memory at once and writes to disk in the background, so a read right
			// after this sees the new value while no write error can reach the catch.
			getSharedPreferences(context).edit().putBoolean(key, value).apply();
		} catch (Throwable e) {
			L.e("PrefHelper putBoolean", e);
		}
	}

	public static void putFloat(Context context, String key, float value) {
		if (context == null) {
			return;
		}
		try {
			getSharedPreferences(context).edit().putFloat(key, value).apply();
		} catch (Throwable e) {
			L.e("PrefHelper putFloat", e);
		}
	}

	public static void putInt(Context context, String key, int value) {
		if (context == null) {
			return;
		}
		try {
			getSharedPreferences(context).edit().putInt(key, value).apply();
		} catch (Throwable e) {
			L.e("PrefHelper putInt", e);
		}
	}

	public static void putLong(Context context, String key, long value) {
		if (context == null) {
			return;
		}
		try {
			getSharedPreferences(context).edit().putLong(key, value).apply();
		} catch (Throwable e) {
			L.e("PrefHelper putLong", e);
		}

	}

	public static void putString(Context context, String key, String value) {
		if (context == null) {
			return;
		}
		try {
			getSharedPreferences(context).edit().putString(key, value).apply();
		} catch (Throwable e) {
			L.e("PrefHelper putString", e);
		}
	}

	public static void putStringSet(Context context, String key, Set<String> values) {
		if (context == null) {
			return;
		}
		try {
			getSharedPreferences(context).edit().putStringSet(key, values).apply();
		} catch (Throwable e) {
			L.e("PrefHelper putStringSet", e);
		}
	}

	public static void registerOnSharedPreferenceChangeListener(Context context,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// context must be non-null here. SharedPreferences holds listeners only weakly, so the
		// caller must keep its own reference or the callback can stop.
		getSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
	}

	public static void remove(Context context, String key) {
		if (context == null) {
			return;
		}
		try {
			getSharedPreferences(context).edit().remove(key).apply();
		} catch (Throwable e) {
			L.e("PrefHelper remove", e);
		}
	}

	public static void unregisterOnSharedPreferenceChangeListener(Context context,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {

		// Unregistering must go to the same preference file as the register call; both use the
		// default file, so they match.
		getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
	}

	public static SharedPreferences getSharedPreferences(Context context, String name) {
		SharedPreferences sp = null;
		// A null or empty name selects the default preferences; any other name opens a private
		// file of that name, e.g. "chat" gives the file "chat".
		if (TextUtils.isEmpty(name)) {
			sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		} else {
			sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
		}
		return sp;
	}
}
