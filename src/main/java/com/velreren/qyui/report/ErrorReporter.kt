package com.velreren.qyui.report

import android.util.Log

/**
 * Where qyui reports problems met while styling views, such as an unknown css property. The host
 * sets [sink] to send the reports on; without one they go to logcat.
 */
class ErrorReporter private constructor() {

    /** Receives the kind of problem and what describes it. */
    fun interface Sink {
        fun report(type: String, info: Any?)
    }

    @Volatile
    var sink: Sink? = null

    fun report(type: String, info: Any?) {
        val current = sink
        if (current != null) {
            current.report(type, info)
        } else {
            Log.w(type, info.toString())
        }
    }

    companion object {
        @JvmStatic
        val instance: ErrorReporter = ErrorReporter()
    }
}
