/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package app.log3

import android.util.Log

object DebugLogger {
    fun debug(msg: String) {
        Log.d("BPEA", msg)
    }
}
