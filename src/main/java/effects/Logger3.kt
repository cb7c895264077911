/*
 * Sends logs to android.util.Log under one shared tag. Output happens only while
 * FeatureFlag.INSTANCE is enabled, but every method calls UserInfo2.onLog() whether or not
 * anything was printed.
 */
package effects

import android.util.Log
import muses.identity.UserInfo2

object Logger3 {
    /**
     * Every level logs under this tag, so the caller's tag is joined into the message text. For
     * example, debug("X", "y") logs "X y" under "muses".
     */
    private const val TAG = "muses"

    @JvmStatic
    fun verbose(tag: String, log: String) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.v(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }

    @JvmStatic
    fun debug(tag: String, log: String) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.d(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }

    @JvmStatic
    fun info(tag: String, log: String) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.i(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }

    @JvmStatic
    fun warn(tag: String, log: String) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.w(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }

    @JvmStatic
    fun warnThrowable(tag: String, log: String, th: Throwable) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.w(TAG, "$tag $log", th)
        }
        UserInfo2.onLog()
    }

    @JvmStatic
    fun error(tag: String, log: String) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.e(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }
}
