package app.media2

import android.util.Log

fun logDebug(tag: String, log: String) {
    if (AppSwitches.enabled) {
        Log.d("muses-camera", "$tag $log")
    }
}

fun logError(tag: String, log: String, th: Throwable) {
    if (AppSwitches.enabled) {
        Log.e("muses-camera", "$tag $log", th)
    }
}

fun logWarn(tag: String, log: String) {
    if (AppSwitches.enabled) {
        Log.w("muses-camera", "$tag $log")
    }
}

fun logWarnWithThrowable(tag: String, log: String, th: Throwable) {
    if (AppSwitches.enabled) {
        Log.w("muses-camera", "$tag $log", th)
    }
}
