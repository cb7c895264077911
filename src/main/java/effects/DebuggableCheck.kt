/*
 * Reports whether the app's flags include FLAG_DEBUGGABLE, and a null context or any failure
 * yields false.
 */
package effects

import android.content.Context
import android.content.pm.ApplicationInfo

fun isDebuggable(context: Context?): Boolean {
    return runCatching {
        context!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }.getOrDefault(false)
}
