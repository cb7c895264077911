/*
 * Logs through logDelegate when one is set. Otherwise it writes to Logcat, but only while
 * SdkInitializer reports that debug is enabled.
 */
package app.util5

import android.util.Log
import functional.SdkInitializer

object StatsLogger : app.stats3.Logger2 {

    // When set, all logging is forwarded here instead of Logcat
    private var logDelegate: app.stats3.Logger2? = null

    fun logError(e: Throwable) {
        log("QYStatistics", e)
    }

    override fun log(tag: String, vararg logs: Any?) {
        val delegate = logDelegate
        if (delegate != null) {
            delegate.log(tag, logs)
            return
        }
        if (!SdkInitializer.getDebugEnabled()) {
            return
        }
        // Items are joined with spaces and null items appear as null. An empty result writes
        // nothing.
        val joined = logs.joinToString(separator = " ")
        if (joined.isNotEmpty()) {
            Log.i("QYStatistics", joined)
        }
    }

    override fun log(tag: String, e: Throwable) {
        val delegate = logDelegate
        if (delegate != null) {
            delegate.log(tag, e)
            return
        }
        if (!SdkInitializer.getDebugEnabled()) {
            return
        }
        // With an empty message Log.e is skipped, but the stack trace is still printed.
        val msg = e.message ?: e.toString()
        if (msg.isNotEmpty()) {
            Log.e(tag, msg)
        }
        e.printStackTrace()
    }
}
