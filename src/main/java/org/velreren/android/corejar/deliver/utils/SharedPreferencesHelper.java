/*
 * Wraps one multi-process SharedPreferences file, "song_download", in a lazily created singleton
 * with typed getters and setters. A null or empty key makes each getter return its fallback
 * without touching storage, and makes each setter do nothing. Setters open a fresh editor and
 * commit synchronously. The static removeTag opens the same file on its own and applies the
 * removal asynchronously where the API allows.
 */
package org.velreren.android.corejar.deliver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import org.velreren.android.corejar.QYVideoLib;

public class SharedPreferencesHelper {
    public static final String PREFERENCE_NAME = "song_download";

    public static final String DOWNLOADING_VIDEO = "DOWNLOADING_VIDEO";
    public static final String DOWNLOADING_ALBUM = "DOWNLOADING_ALBUM";
    public static final String DOWNLOADED_VIDEO = "DOWNLOADED_VIDEO";
    public static final String DOWNLOADED_ALBUM = "DOWNLOADED_ALBUM";
    public static final String DOWNLOAD_STAT_LAST_TIME = "DOWNLOAD_STAT_LAST_TIME";

    private static SharedPreferencesHelper instance = null;
    private SharedPreferences sp = null;
    private Editor editor = null;

    /**
     * The first call with a non-null context creates the instance. Later contexts are ignored, and
     * a null context before that first call returns null.
     */
    public static SharedPreferencesHelper getInstance(Context ctx) {
        if (instance == null && ctx != null) {
            instance = new SharedPreferencesHelper(ctx);
        }
        return instance;
    }

    private SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME,
                Activity.MODE_MULTI_PROCESS);
        // Setters replace this editor before each write, so the one created here is not reused by
        // them.
        editor = sp.edit();
    }

    public long getLongValue(String key) {
        long val = 0;
        if (key == null || key.equals("")) {

        } else {
            val = sp.getLong(key, 0);
        }
        return val;
    }

    public String getStringValue(String key) {
        // Reloads the preferences from the global context on every call and stores them in sp, so
        // later getters and setters on this instance use that object.
        sp = QYVideoLib.s_globalContext.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_MULTI_PROCESS);
        String val = null;
        if (key == null || key.equals("")) {

        } else {
            val = sp.getString(key, null);
        }
        return val;
    }

    public int getIntValue(String key) {
        int val = 0;
        if (key == null || key.equals("")) {

        } else {
            val = sp.getInt(key, 0);
        }
        return val;
    }

    /**
     * A null or empty key returns true, while a valid key that has no stored value returns false.
     */
    public boolean getBooleanValue(String key) {
        boolean val = true;
        if (key == null || key.equals("")) {

        } else {
            val = sp.getBoolean(key, false);
        }
        return val;
    }

	public float getFloatValue(String key) {
		float val = 0;
		if (key == null || key.equals("")) {

		} else {
			val = sp.getFloat(key, 0);
		}
		return val;
	}

    public void putStringValue(String key, String val) {
        if (key == null || key.equals("")) {

        } else {
            // commit() writes to disk before returning, so this blocks the calling thread but the
            // value is saved once the call ends.
            this.editor = sp.edit();
            editor.putString(key, val);
            editor.commit();
        }
    }

    public void putIntValue(String key, int val) {
        if (key == null || key.equals("")) {

        } else {
            this.editor = sp.edit();
            editor.putInt(key, val);
            editor.commit();
        }
    }

    public void putBooleanValue(String key, boolean val) {
        if (key == null || key.equals("")) {

        } else {
            this.editor = sp.edit();
            editor.putBoolean(key, val);
            editor.commit();
        }
    }


    public void putLongValue(String key, long val) {
        if (key == null || key.equals("")) {

        } else {
            this.editor = sp.edit();
            editor.putLong(key, val);
            editor.commit();
        }
    }
	
	/**
	 * The value is boxed, so passing null throws a NullPointerException when it is unboxed for
	 * putFloat.
	 */
	public void putFloatValue(String key, Float val) {
		if (key == null || key.equals("")) {

		} else {
			this.editor = sp.edit();
			editor.putFloat(key, val);
			editor.commit();
		}
	}

    /**
     * Opens the file in MODE_PRIVATE rather than the multi-process mode the instance uses, and
     * does not check the key for null or empty.
     */
    public static void removeTag(Context context, String key) {
        SharedPreferences params = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        Editor e = params.edit();
        e.remove(key);
        commit(e);
    }

    private static void commit(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
