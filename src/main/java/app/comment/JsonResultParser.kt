/*
 * Base ResponseParser that turns a raw JSON string into a KeyValueHolder whose key is the
 * response's "code". Subclasses supply parseData, which runs on the "data" object only when the
 * code is "A00000". parseJson returns null, so results come only from parseString.
 */
package app.comment

import com.velreren.video.child.httpmanager.KeyValueHolder
import com.velreren.video.child.httpmanager.ResponseParser
import org.json.JSONObject

/**
 * desc: 转为对象的ResponseParser
 */
internal abstract class JsonResultParser<T : Any?> : ResponseParser<KeyValueHolder<T>>() {
    abstract fun parseData(jsonObject: JSONObject?): T?

    override fun parseJson(jsonObject: JSONObject?): KeyValueHolder<T>? {
        return null
    }

    override fun parseString(s: String?): KeyValueHolder<T>? {
        if (s != null) {
            try {
                val jsonObject = JSONObject(s)
                val keyValueHolder = KeyValueHolder<T>()
                keyValueHolder.key = jsonObject.optString("code")
                if (keyValueHolder.key == "A00000") {
                    keyValueHolder.value = parseData(jsonObject.optJSONObject("data"))
                }
                return keyValueHolder
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Both null input and malformed JSON end here with null rather than an empty holder.
        return null
    }
}
