/*
 * Reads and writes SharedPreferences values, either in the fixed file "default_sharePreference" or
 * in a file the caller names, always opened with MODE_PRIVATE. When context is null, every getter
 * returns its default and every setter does nothing. The int, long and boolean getters tolerate a
 * value stored under another type: when the typed read throws ClassCastException, they read the
 * key as a string and parse it, falling back to the default if that fails. Setters use apply,
 * which updates memory at once and writes to disk later, unless a sync flag picks commit, which
 * writes before it returns.
 */
package util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.traffic3.Logger2;

public class SpUtils {

    /**
     * Reads from the default file; an absent key yields defValue, and so does a stored value that
     * is neither an int nor a parseable string.
     */
    public static int getInt5(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }

        int intValue = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "default_sharePreference", Context.MODE_PRIVATE);
            intValue = sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            //value 类型不对
            Logger2.logError("ObreRix", "get key[int]:" + key);
            // Fallback for an int stored as a string, e.g. "42" returns 42. If the key holds some
            // other non-string type, getString8 catches its own ClassCastException and returns "",
            // so defValue comes back.
            String value = getString8(context, key, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    // parseInt accepts an optional sign but no spaces or decimals, so "3.5" or "
                    // 7" reach NumberFormatException and then defValue.
                    return Integer.parseInt(value);
                } catch (NumberFormatException e1) {
                    ExceptionUtils2.logException(e1);
                }
            }
            ExceptionUtils2.logException(e);
            return defValue;
        }
        return intValue;

    }

    /**
     * Same steps as getInt5, but both the typed read and the string fallback use the named file.
     */
    public static int getIntInFile(Context context, String key, int defValue, String fileName) {
        if (context == null) {
            return defValue;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            int ret = sp.getInt(key, defValue);
            return ret;
        } catch (ClassCastException e) {
            //value 类型不对
            Logger2.logError("ObreRix", "get key[int]:" + key);
            String value = getStringInFile(context, key, "", fileName);
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e1) {
                    ExceptionUtils2.logException(e1);
                }
            }
            ExceptionUtils2.logException(e);
            return defValue;
        }
    }

    /**
     * Reads from the default file, with the same string fallback as getInt5.
     */
    public static long getLong5(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }

        long longValue = 0L;
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "default_sharePreference", Context.MODE_PRIVATE);
            longValue = sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            //value 类型不对
            Logger2.logError("ObreRix", "get key[long]:" + key);
            String value = getString8(context, key, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Accepts values beyond int range, e.g. "5000000000" parses to 5000000000,
                    // which Integer.parseInt in getInt5 would reject.
                    return Long.parseLong(value);
                } catch (NumberFormatException e1) {
                    ExceptionUtils2.logException(e1);
                }
            }
            ExceptionUtils2.logException(e);
            return defValue;
        }
        return longValue;
    }

    /**
     * Same steps as getLong5, but both reads use the named file.
     */
    public static long getLongInFile(Context context, String key, long defValue, String fileName) {
        if (context == null) {
            return defValue;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            return sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            //value 类型不对
            Logger2.logError("ObreRix", "get key[long]:" + key);
            String value = getStringInFile(context, key, "", fileName);
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e1) {
                    ExceptionUtils2.logException(e1);
                }
            }
            ExceptionUtils2.logException(e);
            return defValue;
        }
    }

    /**
     * Returns defValue both for an absent key and for a key holding a non-string value; a null
     * defValue can therefore come back as null.
     */
    public static String getString8(Context context, String key,
                                    String defValue) {
        if (context == null) {
            return defValue;
        }

        String str = "";
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "default_sharePreference", Context.MODE_PRIVATE);
            str = sp.getString(key, defValue);
        } catch (ClassCastException e) {
            //value 类型不对
            ExceptionUtils2.logException(e);
            return defValue;
        }
        return str;

    }

    /**
     * Same as getString8 but reads the named file; the *InFile getters use it for their string
     * fallback.
     */
    public static String getStringInFile(Context context, String key,
                                         String defValue, String fileName) {
        if (context == null) {
            return defValue;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            //value 类型不对
            ExceptionUtils2.logException(e);
            return defValue;
        }
    }

    /**
     * Reads a boolean from the default file, with a string fallback for values stored as text.
     */
    public static boolean getBoolean4(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }

        boolean booleanValue = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "default_sharePreference", Context.MODE_PRIVATE);
            booleanValue = sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            //value 类型不对
            Logger2.logError("ObreRix", "get key[boolean]:" + key);
            String value = getString8(context, key, "");
            // The fallback accepts "true" or "false" in any letter case, e.g. "TRUE" gives true,
            // while "1" or "yes" lead to defValue.
            if ("true".equalsIgnoreCase(value)) {
                return true;
            } else if ("false".equalsIgnoreCase(value)) {
                return false;
            }
            ExceptionUtils2.logException(e);
            return defValue;
        }
        return booleanValue;

    }

    /**
     * Same steps as getBoolean4, but both reads use the named file.
     */
    public static boolean getBooleanInFile(Context context, String key, boolean defValue, String fileName) {
        if (context == null) {
            return defValue;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            boolean ret = sp.getBoolean(key, defValue);
            return ret;
        } catch (ClassCastException e) {
            //value 类型不对
            Logger2.logError("ObreRix", "get key[boolean]:" + key);
            String value = getStringInFile(context, key, "", fileName);
            if ("true".equalsIgnoreCase(value)) {
                return true;
            } else if ("false".equalsIgnoreCase(value)) {
                return false;
            }
            ExceptionUtils2.logException(e);
            return defValue;
        }
    }

    /**
     * Removes key from the default file; apply drops it from memory at once and from disk later,
     * so reads right after this see it gone.
     */
    public static void remove2(Context context, String key) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(
                "default_sharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();

    }

    /**
     * Stores into the default file through apply, so getInt5 sees the value right away even if the
     * disk write is still pending.
     */
    public static void putInt4(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(
                "default_sharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Same as putInt4 but writes to the named file.
     */
    public static void putIntInFile(Context context, String key, int value, String fileName) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * When sync is true, commit blocks until the disk write finishes and its boolean result is
     * dropped; when false, apply returns at once.
     */
    public static void putIntInFileSync(Context context, String key, int value, String fileName, boolean sync) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        if (sync) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value).commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value).apply();
        }
    }

    /**
     * Same choice between commit and apply as putIntInFileSync, applied to the default file.
     */
    public static void putIntSync(Context context, String key, int value, boolean sync) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                "default_sharePreference", Context.MODE_PRIVATE);
        if (sync) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value).commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value).apply();
        }
    }

    /**
     * Stores a long in the named file through apply; there is no default-file variant for longs
     * here.
     */
    public static void putLongInFile(Context context, String key, long value, String fileName) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Stores a string in the default file through apply; getString8 and the typed getters'
     * fallbacks read it back.
     */
    public static void putString4(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                "default_sharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Same as putString4 but writes to the named file.
     */
    public static void putStringInFile(Context context, String key, String value, String fileName) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * sync true writes the default file with a blocking commit, false with apply.
     */
    public static void putStringSync(Context context, String key, String value, boolean sync) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                "default_sharePreference", Context.MODE_PRIVATE);
        if (sync) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value).commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value).apply();
        }
    }

    /**
     * Stores a boolean in the named file through apply.
     */
    public static void putBooleanInFile(Context context, String key, boolean value, String fileName) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * sync true writes with a blocking commit, false with apply, to the named file.
     */
    public static void putBooleanInFileSync(Context context, String key, boolean value, String fileName, boolean sync) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);

        if (sync) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value).commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value).apply();
        }

    }
}
