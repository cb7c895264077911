/*
 * Matches only a NullPointerException thrown on the main thread under API level 29 whose message
 * names ParcelableException.getCause() and whose stack has a TelephonyManager frame with onError;
 * all four checks must pass.
 */
package crash;

import android.os.Build;
import android.os.Looper;

/**
 * 忽略 Android 10 主线程上 TelephonyManager 回调 onError 中
 * ParcelableException.getCause() 导致的空指针异常
 */
public class TelephonyNpeRule implements CrashHandler.IgnoreRule {
    @Override
    public boolean matches(Thread t, Throwable e) {
        // Repeats the SDK check made at registration, so the rule stays inert on other versions.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            return false;
        }
        if (!(e instanceof NullPointerException)) {
            return false;
        }
        if (t != Looper.getMainLooper().getThread()) {
            return false;
        }
        String message = e.getMessage();
        if (message != null) {
            if (message.contains("java.lang.Throwable android.os.ParcelableException.getCause()")) {
                return hasTelephonyOnError(e);
            }
        }
        return false;
    }

    private boolean hasTelephonyOnError(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            // toString gives class and method together, so a single frame must contain both
            // substrings.
            String item = stackTraceElement.toString();
            if (item.contains("android.telephony.TelephonyManager")
                    && item.contains("onError")) {
                return true;
            }
        }
        return false;
    }
}
