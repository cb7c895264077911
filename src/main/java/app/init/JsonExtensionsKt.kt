/*
 * Copies each top-level key and its raw value from a JSONObject into a new map, casting every
 * value unchecked to V.
 */
package app.init

import org.json.JSONObject

fun <V> JSONObject.toMap(): Map<String, V> {
    val iterator = this.keys()
    val result = mutableMapOf<String, V>()
    while (iterator.hasNext()) {
        val key = iterator.next()
        try {
            result[key] = (this[key] as V)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }
    return result
}
