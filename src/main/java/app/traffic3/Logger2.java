/*
 * Gates all logging behind one static debug flag. checkDebugMode switches the flag on when a
 * marker file exists in the app's external files directory, and setDebug can set it either way.
 * The level methods prefix each message with the caller's class, method and line, read from the
 * stack. logMessage instead concatenates its arguments with no prefix.
 */
package app.traffic3;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import appcontext.AppContextHolder;

public class Logger2 {

    private static boolean debugEnabled = false;

    /**
     * Only ever turns the flag on; once enabled it stays on until setDebug(false). The first log
     * line prints only if debugging was already on, and the second only if it is on now. Returns
     * early without a context or mounted external storage.
     */
    public static void checkDebugMode() {
        logInfo("traffic.plugin_", "checkIsOpenDebug > isDebug = " + debugEnabled);
        if (!debugEnabled && android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && AppContextHolder.getContext() != null) {
            File dir = AppContextHolder.getContext().getExternalFilesDir("");
            if (dir != null) {
                String filePath = dir.getPath() + "/traffic.plugin.log";
                File file = new File(filePath);
                if (file.exists()) {
                    debugEnabled = true;
                }
            }
            logInfo("traffic.plugin_", "log file exist  = " + debugEnabled);
        }
    }

    /**
     * Nulls are skipped rather than printed as "null": ("a", null, 3) gives "a3".
     */
    private static String joinObjects(Object... objs) {
        StringBuilder sb = new StringBuilder(100);
        int i = 0;
        while (i < objs.length) {
            Object obj = objs[i];
            if (obj != null) {
                sb.append(String.valueOf(obj));
            }
            i++;
        }
        return sb.toString();
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            // Frame 3 is read as the calling method, so these methods must be called directly from
            // the code being logged; an extra wrapper layer shifts which frame is reported.
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            Log.d("traffic.plugin_" + tag,
                    traces[3].getClassName() + "." + traces[3].getMethodName() +
                            "()" + '<' + traces[3].getLineNumber() + '>' + " : " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            Log.e("traffic.plugin_" + tag,
                    traces[3].getClassName() + "." + traces[3].getMethodName() +
                            "()" + '<' + traces[3].getLineNumber() + '>' + " : " + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            Log.i("traffic.plugin_" + tag,
                    traces[3].getClassName() + "." + traces[3].getMethodName() +
                            "()" + '<' + traces[3].getLineNumber() + '>' + " : " + msg);
        }
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void logMessage(String tag, Object... messages) {
        // An empty tag, a null array or debug being off each skip the join entirely.
        if (!TextUtils.isEmpty(tag) && messages != null && isDebug()) {
            String msg = joinObjects(messages);
            Log.i("traffic.plugin_" + tag, msg);
        }
    }

    public static void setDebug(boolean isDebug) {
        debugEnabled = isDebug;
    }

    public static void logWarning(String tag, String msg) {
        if (debugEnabled) {
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            Log.w("traffic.plugin_" + tag,
                    traces[3].getClassName() + "." + traces[3].getMethodName() +
                            "()" + '<' + traces[3].getLineNumber() + '>' + " : " + msg);
        }
    }




}
