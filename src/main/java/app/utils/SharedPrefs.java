/*
 * Stores and reads typed preference values through SpManager, sending each call either to a named
 * file or to the "default_sharePreference" file. A method that takes a file name and gets a null
 * context, an empty key or an empty file name hands the call to its default-file version. That
 * version returns at once, or returns the caller's default, when the context is null or the key is
 * empty, so in practice only an empty file name changes where data goes. Overloads without a
 * commit flag pass false, and every reader returns the caller's default when SpManager.get yields
 * null.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

public class SharedPrefs {
    /**
     * Delegates with commit false; putDefaultStringCommit does the null and empty checks.
     */
    public static void putDefaultString(Context context, String key, String value) {
        putDefaultStringCommit(context, key, value, false);
    }

    /**
     * Writes with commit false; putFileStringCommit handles the fallback to the default file.
     */
    public static void putFileString(Context context, String key, String value, String file) {
        putFileStringCommit(context, key, value, file, false);
    }

    /**
     * Example: file "" with key "a" writes "a" to the default file, while file "x" with an empty
     * key goes to putDefaultStringCommit, which then drops the write.
     */
    public static void putFileStringCommit(Context context, String key, String value, String file, boolean commit) {
        // Any failed check defers to the default-file writer, which repeats the context and key
        // checks itself.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            putDefaultStringCommit(context, key, value, commit);
        } else {
            SpManager spManager = SpManager.get(context, file);
            // A null manager from SpManager.get means the value is not written and no error is
            // raised.
            if (spManager != null) {
                spManager.putString(key, value, commit);
            }
        }
    }

    /**
     * Writes to the default file; a null context or an empty key returns without writing.
     */
    public static void putDefaultStringCommit(Context context, String key, String value, boolean commit) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        // Every Default method uses this same fixed file name, and remove uses it as well.
        SpManager spManager = SpManager.get(context, "default_sharePreference");

        if (spManager != null) {
            spManager.putString(key, value, commit);
        }
    }

    public static void putDefaultBoolean(Context context, String key, boolean value) {
        putDefaultBooleanCommit(context, key, value, false);
    }

    public static void putFileBoolean(Context context, String key, boolean value, String file) {
        putFileBooleanCommit(context, key, value, file, false);
    }

    /**
     * Same routing as putFileStringCommit, applied to a boolean.
     */
    public static void putFileBooleanCommit(Context context, String key, boolean value, String file, boolean commit) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            putDefaultBooleanCommit(context, key, value, commit);
        } else {
            SpManager spManager = SpManager.get(context, file);
            if (spManager != null) {
                spManager.putBoolean(key, value, commit);
            }
        }
    }

    public static void putDefaultBooleanCommit(Context context, String key, boolean value, boolean commit) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SpManager spManager = SpManager.get(context, "default_sharePreference");

        if (spManager != null) {
            spManager.putBoolean(key, value, commit);
        }
    }

    /**
     * Unlike putFileBooleanCommit, an empty file name is not swapped for the default file but
     * passed straight to SpManager.get; note also that commit comes before file in the arguments.
     */
    public static void putNamedBooleanCommit(Context context, String key, boolean value, boolean commit, String file) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SpManager spManager = SpManager.get(context, file);

        if (spManager != null) {
            spManager.putBoolean(key, value, commit);
        }
    }

    /**
     * Clears every key in the named file; with a null context or an empty name it does nothing
     * and, unlike the writers, never falls back to the default file.
     */
    public static void clearFile(Context context, String file) {
        if (context == null || TextUtils.isEmpty(file)) {
            return;
        }

        SpManager spManager = SpManager.get(context, file);

        if (spManager != null) {
            spManager.clear();
        }
    }

    /**
     * Returns defValue without touching storage when the context is null or the key is empty.
     */
    public static float getDefaultFloat(Context context, String key, float defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        SpManager spManager = SpManager.get(context, "default_sharePreference");

        // The null check keeps a missing manager from throwing and yields defValue instead.
        return spManager != null ? spManager.getFloat(key, defValue) : defValue;
    }

    /**
     * Example: getFileFloat(ctx, "k", 1f, "") reads "k" from the default file, while
     * getFileFloat(null, "k", 1f, "x") returns 1f through getDefaultFloat.
     */
    public static float getFileFloat(Context context, String key, float defValue, String file) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            return getDefaultFloat(context, key, defValue);
        }

        SpManager sharedPreferences = SpManager.get(context, file);
        return sharedPreferences != null ? sharedPreferences.getFloat(key, defValue) : defValue;
    }

    public static int getDefaultInt(Context context, String key, int defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        return sharedPreferences != null ? sharedPreferences.getInt(key, defValue) : defValue;
    }

    public static int getFileInt(Context context, String key, int defValue, String file) {
        // Checks the file before the key, unlike its siblings; the result is the same because any
        // failure leads to getDefaultInt.
        if (context == null || TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
            return getDefaultInt(context, key, defValue);
        }

        SpManager sharedPreferences = SpManager.get(context, file);
        return sharedPreferences != null ? sharedPreferences.getInt(key, defValue) : defValue;
    }

    public static long getDefaultLong(Context context, String key, long defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        return sharedPreferences != null ? sharedPreferences.getLong(key, defValue) : defValue;
    }

    public static long getFileLong(Context context, String key, long defValue, String file) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            return getDefaultLong(context, key, defValue);
        }

        SpManager sharedPreferences = SpManager.get(context, file);
        return sharedPreferences != null ? sharedPreferences.getLong(key, defValue) : defValue;
    }

    public static String getDefaultString(Context context, String key, String defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        return sharedPreferences != null ? sharedPreferences.getString(key, defValue) : defValue;
    }

    /**
     * CommonUtils reads both the web-load setting and the core file strings through this method.
     */
    public static String getFileString(Context context, String key, String defValue, String file) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            return getDefaultString(context, key, defValue);
        }

        SpManager sharedPreferences = SpManager.get(context, file);
        // A null manager gives back defValue, which for strings the caller may pass as null.
        return sharedPreferences != null ? sharedPreferences.getString(key, defValue) : defValue;
    }

    public static boolean getDefaultBoolean(Context context, String key, boolean defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defValue) : defValue;
    }

    public static boolean getFileBoolean(Context context, String key, boolean defValue, String file) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            return getDefaultBoolean(context, key, defValue);
        }

        SpManager sharedPreferences = SpManager.get(context, file);
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defValue) : defValue;
    }

    /**
     * Reads only from the given file: an empty file name goes to SpManager.get as it is, instead
     * of switching to the default file as getFileBoolean does.
     */
    public static boolean getFileBooleanOnly(Context context, String key, boolean defValue, String file) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        SpManager sharedPreferences = SpManager.get(context, file);
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defValue) : defValue;
    }

    /**
     * Stores false through setDefaultBoolean rather than deleting the key; remove is the method
     * that deletes.
     */
    public static void unsetDefaultBoolean(Context context, String key) {
        setDefaultBoolean(context, key, false);
    }

    public static void unsetFileBoolean(Context context, String key, String file) {
        setFileBoolean(context, key, file, false);
    }

    /**
     * Here file comes before value in the arguments, the reverse of the order in
     * putFileBooleanCommit.
     */
    public static void setFileBoolean(Context context, String key, String file, boolean value) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            setDefaultBoolean(context, key, value);
        } else {
            SpManager sharedPreferences = SpManager.get(context, file);
            if (sharedPreferences != null) {
                sharedPreferences.setBoolean(key, value);
            }
        }
    }

    /**
     * Uses SpManager.setBoolean, which takes no commit flag, unlike the put methods.
     */
    public static void setDefaultBoolean(Context context, String key, boolean value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        if (sharedPreferences != null) {
            sharedPreferences.setBoolean(key, value);
        }
    }

    /**
     * Unlike the other types, the float writers have no overload without a commit flag.
     */
    public static void putFileFloat(Context context, String key, float value, String file, boolean commit) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            putDefaultFloat(context, key, value, commit);
        } else {
            SpManager sharedPreferences = SpManager.get(context, file);
            if (sharedPreferences != null) {
                sharedPreferences.putFloat(key, value, commit);
            }
        }
    }

    public static void putDefaultFloat(Context context, String key, float value, boolean commit) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        if (sharedPreferences != null) {
            sharedPreferences.putFloat(key, value, commit);
        }
    }

    public static void putDefaultInt(Context context, String key, int value) {
        putDefaultIntCommit(context, key, value, false);
    }

    public static void putFileInt(Context context, String key, int value, String file) {
        putFileIntCommit(context, key, value, file, false);
    }

    /**
     * Checks the file before the key; an empty value for either sends the call to
     * putDefaultIntCommit.
     */
    public static void putFileIntCommit(Context context, String key, int value, String file, boolean commit) {
        if (context == null || TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
            putDefaultIntCommit(context, key, value, commit);
        } else {
            SpManager sharedPreferences = SpManager.get(context, file);
            if (sharedPreferences != null) {
                sharedPreferences.putInt(key, value, commit);
            }
        }
    }

    public static void putDefaultIntCommit(Context context, String key, int value, boolean commit) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        if (sharedPreferences != null) {
            sharedPreferences.putInt(key, value, commit);
        }
    }

    public static void putDefaultLong(Context context, String key, long value) {
        putDefaultLongCommit(context, key, value, false);
    }

    public static void putFileLong(Context context, String key, long value, String file) {
        putFileLongCommit(context, key, value, file, false);
    }

    /**
     * Long values follow the same routing and commit handling as strings.
     */
    public static void putFileLongCommit(Context context, String key, long value, String file, boolean commit) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            putDefaultLongCommit(context, key, value, commit);
        } else {
            SpManager sharedPreferences = SpManager.get(context, file);
            if (sharedPreferences != null) {
                sharedPreferences.putLong(key, value, commit);
            }
        }
    }

    public static void putDefaultLongCommit(Context context, String key, long value, boolean commit) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SpManager sharedPreferences = SpManager.get(context, "default_sharePreference");

        if (sharedPreferences != null) {
            sharedPreferences.putLong(key, value, commit);
        }
    }

    /**
     * Removes the key from the named file (the default file when the name is empty); commit writes
     * at once instead of in the background.
     */
    public static void remove(Context context, String key, String file, boolean commit) {
        // An empty key does nothing; an empty file name is mapped to the default file inline here
        // instead of through a separate Default method.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        SpManager spManager = SpManager.get(context, TextUtils.isEmpty(file) ? "default_sharePreference" : file);
        if (spManager != null) {
            spManager.remove(key, commit);
        }
    }
}
