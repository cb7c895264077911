package webview.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times and values the web container keeps between runs, in its own preferences: when a page last
 * asked to open an app scheme, when the download reminder and the install animation were last
 * shown, when an offline package was last downloaded, and the last web view user agent.
 */
public final class WebViewTimeStore {

    private static final String FILE = "webview_time_sp";

    private static final String OFFLINE_DOWNLOAD_FILE = "webview_offline_download_time_sp";

    private static final String KEY_DOWNLOAD_REMIND = "download_remind_time";

    private static final String KEY_ANIMATION = "install_animation_time";

    private static final String KEY_HISTORY_UA = "history_user_agent";

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private WebViewTimeStore() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static void putNow(Context context, String file, String key) {
        if (context != null && key != null) {
            prefs(context, file).edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    /** Whether the time saved under file/key lies less than intervalMs ago. */
    private static boolean within(Context context, String file, String key, long intervalMs) {
        if (context == null || key == null) {
            return false;
        }
        long saved = prefs(context, file).getLong(key, 0L);
        return saved > 0 && System.currentTimeMillis() - saved < intervalMs;
    }

    public static void saveTime(Context context, String file, String key) {
        putNow(context, file, key);
    }

    public static boolean isWithinSeconds(Context context, String file, String key, long seconds) {
        return within(context, file, key, seconds * 1000);
    }

    /** The download reminder was shown now. */
    public static void saveCurrentTime(Context context) {
        putNow(context, FILE, KEY_DOWNLOAD_REMIND);
    }

    /** Whether the download reminder was shown less than the given days ago. */
    public static boolean isWithinDays(Context context, int days) {
        return within(context, FILE, KEY_DOWNLOAD_REMIND, days * DAY_MS);
    }

    /** The install animation was shown now. */
    public static void saveAnimationTime(Context context) {
        putNow(context, FILE, KEY_ANIMATION);
    }

    /** Whether at least intervalSeconds have passed since the install animation was shown. */
    public static boolean isAnimationIntervalExpired(Context context, long intervalSeconds) {
        return !within(context, FILE, KEY_ANIMATION, intervalSeconds * 1000);
    }

    /** The offline package under key was downloaded now. */
    public static void saveDownloadTime(Context context, String key) {
        putNow(context, OFFLINE_DOWNLOAD_FILE, key);
    }

    public static String getHistoryUa(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context, FILE).getString(KEY_HISTORY_UA, "");
    }

    public static void saveHistoryUa(Context context, String userAgent) {
        if (context != null) {
            prefs(context, FILE).edit().putString(KEY_HISTORY_UA, userAgent).apply();
        }
    }
}
