/*
 * Reads and writes string and long values in the app's private SharedPreferences, using the file
 * cupid_private unless a caller names another. The eagerly created singleton captures
 * AdRequestManager.appContext when the class loads, so if that context is still null then, every
 * read returns its default and every write is dropped for the life of the process. Each failure is
 * logged and turned into the default value.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.scan.CommonUtils;
import ads.core.AdRequestManager;

import com.norvabex.ads.internal.common.Logger;

/**
 * 部分配置数据管理
 */
public class PreferenceStore {
    private Context context;
    /**
     * Built at class load, so the application context must be set before this class is first
     * touched.
     */
    private static PreferenceStore instance = new PreferenceStore();
    private static String defaultPrefsName = "cupid_private";
    private int mode = Context.MODE_PRIVATE;

    private PreferenceStore() {
        context = AdRequestManager.appContext;
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public String getString5(String key) {
        return getStringByKey(key, defaultPrefsName);
    }


    public String getStringByKey(String key, String prefsName) {
        String value = "";
        // A key that CommonUtils.isNotEmpty rejects returns "" without opening any preferences
        // file.
        if (context != null && CommonUtils.isNotEmpty(key)) {
            try {
                SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, mode);
                // A missing key also yields "", so callers cannot tell a missing value from a
                // stored empty one.
                value = sharedPrefs.getString(key, "");
            } catch (Exception e) {
                Logger.logErrorWithThrowable("getSharedPrefsDataByKey(): ", e);
            }
        }
        return value;
    }

    /**
     * Always reads the default file, and only a null key is rejected here.
     */
    public long getLongByKey(String key, long defaultValue) {
        if (context == null || key == null) {
            return defaultValue;
        }

        long value = defaultValue;
        try {
            SharedPreferences sharedPrefs = context.getSharedPreferences(defaultPrefsName, mode);
            value = sharedPrefs.getLong(key, defaultValue);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("getLongValueByKey(): ", e);
        }
        return value;
    }

    public void saveString(String key, String value, String prefsName) {
        if (context == null || key == null) {
            return;
        }
        try {
            SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, mode);
            SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
            sharedPrefsEditor.putString(key, value);
            // apply() persists in the background, so a later write failure is not caught below.
            sharedPrefsEditor.apply();
        } catch (Exception e) {

            Logger.logErrorWithThrowable("saveDataByKey(): ", e);
        }
    }
}
