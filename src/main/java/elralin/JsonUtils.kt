/*
 * Provides JSON helpers that swallow errors: parsing or converting bad input yields an empty
 * JSONObject, and safePut skips null keys and prints put failures. toMap flattens every value to a
 * string with optString, keeping key order, and returns whatever was collected if iteration fails.
 * The transition helper delegates to TransitionHelper.
 */
package elralin

import android.app.Activity
import org.json.JSONObject

// JSON 工具函数

fun parseJsonObject(string: String): JSONObject {
    // Malformed text returns an empty object, so callers cannot tell invalid input from "{}".
    return try {
        JSONObject(string)
    } catch (e: Exception) {
        JSONObject()
    }
}

fun toJsonObject(map: Map<*, *>): JSONObject {
    return try {
        JSONObject(map)
    } catch (e: Exception) {
        JSONObject()
    }
}

fun JSONObject.safePut(key: String?, value: Any?) {
    try {
        if (key != null) {
            put(key, value)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun JSONObject.toMap(): Map<String, String> {
    val map = LinkedHashMap<String, String>()
    try {
        val keys = keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // optString turns numbers, booleans and nested objects into their string or JSON text
            // form.
            map[key] = optString(key)
        }
    } catch (e: Exception) {
        // 忽略
    }
    return map
}

fun overrideActivityTransition(activity: Activity?) {
    TransitionHelper.applyTransition(activity)
}
