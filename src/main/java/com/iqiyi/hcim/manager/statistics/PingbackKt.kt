/*
 * Turns a Pingback into a flat JSONObject with short keys and writes its numbers as strings. Any
 * field still at its unset marker is left out. PingbackManager.post then adds device and identity
 * keys to this object before uploading it.
 */
@file:JvmName("PingbackKt")

package com.iqiyi.hcim.manager.statistics

import com.iqiyi.hcim.utils.L
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "Pingback"

/**
 * Key a comes from the action parameter, not from this.action; post passes pingback.action.
 */
fun Pingback.toJson(action: Pingback.Action): JSONObject {
    val json = JSONObject()
    try {
        json.put("a", action.value.toString())
        if (!this.msgId.isNullOrBlank()) json.put("m", this.msgId)
        if (!this.iTypeText.isNullOrBlank()) json.put("i", this.iTypeText)
        if (!this.postscript.isNullOrBlank()) json.put("ps", this.postscript)
        if (!this.errorCode.isNullOrBlank()) json.put("ec", this.errorCode)
        if (this.sessionType != -1) json.put("s", this.sessionType.toString())
        // elapsed is written only when it is positive, so 0 is left out as well as -1.
        if (this.elapsed > 0) {
            json.put("e", this.elapsed.toString())
        }
        if (this.fileSize != -1L) json.put("fs", this.fileSize.toString())
        if (this.count != 0L) json.put("ct", this.count.toString())
        if (this.allElapsed != 0L) json.put("ae", this.allElapsed.toString())
    } catch (e: JSONException) {
        L.e(TAG, "toJson error", e)
    }
    return json
}
