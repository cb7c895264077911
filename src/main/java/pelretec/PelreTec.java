/*
 * Gates the SDK's Android log output with one static switch. logInfo always writes, logSilent
 * discards its message, and every other method writes only while setEnabled(true) is in effect.
 * Each area logs under its own tag, so network, trace and deliver output can be filtered apart.
 */
package pelretec;

import android.util.Log;

public class PelreTec {

    private static final String TAG  = "apm-httpapm";
    private static final String BTAG  = "apm-pribeno";
    private static final String HTAG  = "wapm";
    private static final String DTAG = "apm-common-deliver";
    /**
     * A static boolean starts as false, so gated logging stays off until setEnabled(true) is
     * called.
     */
    private static boolean debugEnabled;

    //不输出任何日志
    public static void logSilent(String message) {
    }

    //始终输出，不受开关控制
    public static void logInfo(String message) {
        Log.i(HTAG, message);
    }

    //网络埋点方面debug级别日志
    public static void logHttpDebug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    //网络埋点方面error级别日志
    public static void logHttpError(String message) {
        if (debugEnabled) {
            Log.e(TAG, message);
        }
    }

    //跟踪方面debug级别日志
    public static void logTraceDebug(String message) {
        if (debugEnabled) {
           Log.d(BTAG, message);
        }
    }

    //跟踪方面error级别日志
    public static void logTraceError(String message) {
        if (debugEnabled) {
            Log.e(BTAG, message);
        }
    }

    /**
     * Writes delivery errors under the deliver tag, and only while the debug switch is on.
     */
    public static void logDeliverError(String message) {
        if (debugEnabled) {
            Log.e(DTAG, message);
        }
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }

    /**
     * Takes effect for all later calls to every gated method, since they all read this one field.
     */
    public static void setEnabled(boolean enabled) {
        PelreTec.debugEnabled = enabled;
    }
}
