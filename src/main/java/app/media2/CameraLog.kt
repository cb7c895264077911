/*
 * Forwards camera debug, warning and error messages to Android Log under one shared tag, joining
 * the caller's tag and message with a space; every call is dropped while AppSwitches.enabled is
 * false.
 */
package app.media2

import android.util.Log

object CameraLog {
    @JvmStatic
    fun logDebug(tag: String, log: String) {
        if (AppSwitches.enabled) {
            Log.d("muses-camera", "$tag $log")
        }
    }

    @JvmStatic
    fun logError(tag: String, log: String, th: Throwable) {
        if (AppSwitches.enabled) {
            Log.e("muses-camera", "$tag $log", th)
        }
    }

    @JvmStatic
    fun logWarn(tag: String, log: String) {
        if (AppSwitches.enabled) {
            Log.w("muses-camera", "$tag $log")
        }
    }

    @JvmStatic
    fun logWarnWithThrowable(tag: String, log: String, th: Throwable) {
        if (AppSwitches.enabled) {
            Log.w("muses-camera", "$tag $log", th)
        }
    }
}
