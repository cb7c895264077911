/*
 * Wraps two SharedPreferences files: a flag of true selects "default_sharePreference", false
 * selects "pay_sharepref", and hasKey always reads the latter. A null Context falls back to
 * QYPayManager's mContext; if that is also null, writes do nothing and reads return null or false.
 * getLocalAdFv keeps a process-wide copy of an ad value and its save time in static fields,
 * reloads them from the default file and drops both once they are three or more days old.
 */
package com.iqiyi.basepay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.basepay.api.QYPayManager;

public class SharedPreferencesUtil {

    private static String prefFileName = "pay_sharepref";
    private static String defaultPrefFileName = "default_sharePreference";
    /**
     * This static cache is shared by every caller and is reset to null and 0 when the stored value
     * expires.
     */
    private static String cachedAdFv = "";
    private static long cachedAdTimestamp = 0;

    private SharedPreferencesUtil() {
    }

    public static String getLocalAdFv() {
        Context context = QYPayManager.getInstance().mContext;
        String adInfo;
        String adTime;
        // The values are reloaded from disk whenever either cached part is missing, so a cleared
        // or absent entry is looked up again on each call. A timestamp that can't be parsed
        // becomes 0.
        if (BaseCoreUtil.isEmpty(cachedAdFv) || 0 == cachedAdTimestamp) {
            adInfo = get(context, "", null, true);
            cachedAdFv = adInfo;
            adTime = get(context, "AD_CUPID_TIMESTAMP", "0", true);
            cachedAdTimestamp = ParseUtil.parseLong(adTime, 0);
        }
        if (!BaseCoreUtil.isEmpty(cachedAdFv) && 0 != cachedAdTimestamp) {
            long cur = System.currentTimeMillis();
            long time = cur - cachedAdTimestamp;
            // Counts whole days elapsed, truncated. A timestamp 3.5 days old gives 3 and expires.
            // A timestamp more than a day in the future gives a negative count and also expires.
            long day = time / (1000 * 60 * 60 * 24);
            if (day >= 3 || day < 0) {
                remove(context, "", true);
                remove(context, "AD_CUPID_TIMESTAMP", true);
                cachedAdFv = null;
                cachedAdTimestamp = 0;
            }
        }
        return cachedAdFv;
    }

    /**
     * The first call stores the flag and returns false; once the key exists, every later call
     * returns true.
     */
    public static boolean hasShowAutoPop(Context context) {
        boolean ret = false;
        if (!hasKey(context, "HAS_SHOW_PAY_POP_FLAG_KEY")) {
            save(context, "HAS_SHOW_PAY_POP_FLAG_KEY", "yes", false);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Uses the same one-shot flag scheme as hasShowAutoPop, under its own key.
     */
    public static boolean hasShowFunAutoPop(Context context) {
        boolean ret = false;
        if (!hasKey(context, "HAS_SHOW_FUN_PAY_POP_FLAG_KEY")) {
            save(context, "HAS_SHOW_FUN_PAY_POP_FLAG_KEY", "yes", false);
        } else {
            ret = true;
        }
        return ret;
    }

    public static boolean hasKey(Context context, String key) {
        boolean ret = false;
        if (null == context) {
            context = QYPayManager.getInstance().mContext;
        }
        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
            ret = sharedPreferences.contains(key);
        }
        return ret;
    }

    public static void save(Context context, String key, String value, boolean flag) {
        if (null == context) {
            context = QYPayManager.getInstance().mContext;
        }
        if (null != context) {

            String currentFileName = flag ? defaultPrefFileName : prefFileName;

            SharedPreferences sharedPreferences = context.getSharedPreferences(currentFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously before returning.
            editor.commit();
        }
    }

    public static String get(Context context, String key, String value, boolean flag) {
        if (null == context) {
            context = QYPayManager.getInstance().mContext;
        }
        String currentFileName = flag ? defaultPrefFileName : prefFileName;
        String result = null;
        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(currentFileName, Context.MODE_PRIVATE);
            result = sharedPreferences.getString(key, value);
        }
        return result;
    }

    /**
     * The boolean default is read back as the string "true" or "false", so callers compare text.
     */
    public static String get(Context context, String key, boolean value, boolean flag) {
        if (null == context) {
            context = QYPayManager.getInstance().mContext;
        }
        String result = null;
        if (null != context) {
            String currentFileName = flag ? defaultPrefFileName : prefFileName;
            SharedPreferences sharedPreferences = context.getSharedPreferences(currentFileName, Context.MODE_PRIVATE);
            result = sharedPreferences.getString(key, String.valueOf(value));
        }
        return result;
    }

    public static void remove(Context context, String key, boolean flag) {
        if (null == context) {
            context = QYPayManager.getInstance().mContext;
        }
        if (null != context) {
            String currentFileName = flag ? defaultPrefFileName : prefFileName;
            SharedPreferences sharedPreferences = context.getSharedPreferences(currentFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }
}
