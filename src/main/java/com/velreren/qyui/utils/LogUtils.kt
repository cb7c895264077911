package com.velreren.qyui.utils

import android.util.Log
import com.velreren.qyui.style.StyleDebugConfig

/**
 * Logging of the qyui module, written to logcat under the tag "QYUI".
 */
object LogUtils {
    private const val TAG = "QYUI"

    /** Logs an error with its stack trace. */
    @JvmStatic
    fun printError(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }

    /** Logs a warning made of the given parts, in debug builds only. */
    @JvmStatic
    fun warn(tag: String, vararg parts: Any?) {
        if (!StyleDebugConfig.isDebug) {
            return
        }
        val text = StringBuilder()
        for (part in parts) {
            text.append(part)
        }
        Log.w(tag, text.toString())
    }
}
