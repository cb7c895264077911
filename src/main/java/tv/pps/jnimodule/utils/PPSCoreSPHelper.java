/*
 * Keeps settings in the private "PPS_CONF" preferences file behind a lazily created shared
 * instance. Int reads default to 0, and each string or int write opens a fresh editor and saves
 * straight away.
 */
package tv.pps.jnimodule.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class PPSCoreSPHelper {
	public SharedPreferences.Editor editor;
	private static PPSCoreSPHelper instance;
	public SharedPreferences prefs;

	/**
	 * Returns null while no instance exists and the context is null. Once the instance is built,
	 * later contexts are ignored.
	 */
	public static PPSCoreSPHelper getInstance(Context withContext) {
		if (instance == null) {
			if (withContext == null) {
				return null;
			} else {
				instance = new PPSCoreSPHelper(withContext);
			}
		}

		return instance;
	}

	public PPSCoreSPHelper(Context context) {
		this.prefs = context.getSharedPreferences("PPS_CONF", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	/**
	 * Null, empty and missing keys all read as 0.
	 */
	public int getInt(String key) {
		if ((key != null) && (!key.equals(""))) {
			return this.prefs.getInt(key, 0);
		}

		return 0;
	}

	public void putString(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			this.editor = this.prefs.edit();
			this.editor.putString(key, value);
			// From API 9 on, apply() saves in the background; older platforms fall back to the
			// blocking commit().
			if (Build.VERSION.SDK_INT >= 9)
				this.editor.apply();
			else {
				this.editor.commit();
			}
		}
	}

	public void putInt(String key, int value) {
		if ((key != null) && (!key.equals(""))) {
			this.editor = this.prefs.edit();
			this.editor.putInt(key, value);
			if (Build.VERSION.SDK_INT >= 9)
				this.editor.apply();
			else
				this.editor.commit();
		}
	}
}
