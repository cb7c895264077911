package effects

import android.util.Log
import muses.identity.UserInfo2

/**
 * Every method logs under the single tag "muses", with the caller's tag prefixed to the message.
 */
object Logger3 {
    private const val TAG = "muses"

    fun verbose(tag: String, log: String) {
        // Output only appears when the flag is on.
        if (FeatureFlag.isEnabled()) {
            Log.v(TAG, "$tag $log")
        }
        // UserInfo2.onLog() is called whether or not anything was printed.
        UserInfo2.onLog()
    }

    fun debug(tag: String, log: String) {
        if (FeatureFlag.isEnabled()) {
            Log.d(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }

    fun info(tag: String, log: String) {
        if (FeatureFlag.isEnabled()) {
            Log.i(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }

    fun warn(tag: String, log: String) {
        if (FeatureFlag.isEnabled()) {
            Log.w(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }

    fun warnThrowable(tag: String, log: String, th: Throwable) {
        if (FeatureFlag.isEnabled()) {
            Log.w(TAG, "$tag $log", th)
        }
        UserInfo2.onLog()
    }

    fun error(tag: String, log: String) {
        if (FeatureFlag.isEnabled()) {
            Log.e(TAG, "$tag $log")
        }
        UserInfo2.onLog()
    }
}
