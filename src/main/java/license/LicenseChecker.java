/*
 * Decides whether the app counts as licensed, either by asking an installed callback or by reading
 * stored boolean flags from SharedPreferences. checkLicensed uses the callback when one is set.
 * Otherwise it checks a key in its own preferences file, then the flag read by readLicenseFlag.
 * That method looks in the launch preferences file, falls back to the default preferences, and
 * copies a true value into the launch file. Stored values of the wrong type are logged and read
 * again as strings, where only "true" counts.
 */
package license;

import android.content.Context;

import org.velreren.context.QyContext;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

/**
 * 检查授权的工具类
 */
public class LicenseChecker {

    private static final String PREFS_KEY = "HAVE_LICENSED";
    private static final String PREFS_NAME = "LICENSED_NAME";
    private static final String LAUNCH_PREFS_NAME = "launch_sharePreference";
    private static LicenseChecker.LicenseCallback callback;

    /**
     * 读取授权标识
     *
     * @return 授权结果
     */
    public static boolean readLicenseFlag() {
        boolean haveLicensed = false;
        try {
            // The launch file is read first; the default preferences are consulted only when this
            // lookup yields false.
            haveLicensed = SharedPrefs.getFileBooleanOnly(QyContext.getAppContext(), PREFS_KEY, false, LAUNCH_PREFS_NAME);

            if (!haveLicensed) {
                haveLicensed = SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), PREFS_KEY, false);
                if (haveLicensed) {
                    // Copies a true flag into the launch file, so the next call is answered by the
                    // first lookup alone.
                    SharedPrefs.putNamedBooleanCommit(QyContext.getAppContext(), PREFS_KEY, haveLicensed, true, LAUNCH_PREFS_NAME);
                }
            }
        } catch (ClassCastException e) {
            ExceptionLogger.log(e);
            try {
                // A ClassCastException means the key holds a non-boolean. This retry reads only
                // the default preferences as a string, so just the exact text "true" gives true.
                haveLicensed = "true".equals(SharedPrefs.getDefaultString(QyContext.getAppContext(), PREFS_KEY, ""));
            } catch (ClassCastException e1) {
                ExceptionLogger.log(e1);
            }
        }
        return haveLicensed;
    }

    public static boolean readLicenseKey(String key) {
        boolean haveLicensed = false;
        try {
            // Reads the given key from the separate PREFS_NAME file; a missing key gives false.
            haveLicensed = QyContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (ClassCastException e) {
            ExceptionLogger.log(e);
            try {
                haveLicensed = "true".equals(QyContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "false"));
            } catch (ClassCastException e1) {
                ExceptionLogger.log(e1);
            }
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }

        return haveLicensed;
    }

    public static boolean checkLicensed() {
        // A set callback wins outright. Without one the two stores are OR-ed: for example, key
        // false and flag true gives true, and readLicenseFlag runs only when the key is false.
        return callback != null ? callback.isLicensed() : readLicenseKey("HAVE_LICENSED") || readLicenseFlag();
    }

    public static void setCallback(LicenseChecker.LicenseCallback callback) {
        LicenseChecker.callback = callback;
    }

    public interface LicenseCallback {

        boolean isLicensed();
    }
}
