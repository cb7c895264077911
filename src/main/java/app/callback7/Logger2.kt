/*
 * Sends debug output under one fixed tag, with the caller's tag prefixed.
 */
package app.callback7

import com.iqiyi.muses.scrap.DebugLog

fun write(tag: String, log: String) {
    DebugLog.d("muses-res", "$tag $log")
}
