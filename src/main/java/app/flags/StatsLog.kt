/*
 * Writes a tagged debug log line only while FlagHolder's instance reports enabled.
 */
package app.flags

import android.util.Log

fun statsLog(tag: String, log: String) {
    if (FlagHolder.instance.isEnabled()) {
        Log.d("muses-stats", "$tag $log")
    }
}
