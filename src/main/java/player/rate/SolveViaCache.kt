/*
 * Lazily turns a remote JSON configuration array into a string map from a combined numeric key to
 * an open-mode string. hasKey performs the one-time load on its first call. getValue reads the
 * same map but never loads it, so before any hasKey call it returns an empty string. Setting
 * response to a non-null value makes hasKey report false for every key.
 */
package player.rate

import android.text.TextUtils
import app.lorlelio.LorleLio
import com.iqiyi.valdetro.model.ActShowResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SolveViaCache {
    @JvmStatic
    var response: ActShowResponse? = null
    private var cache: HashMap<String, String>? = null

    @JvmStatic
    fun hasKey(key: String): Boolean {
        if (cache == null) {
            // The map is assigned before loading because loadCache writes into it; a failed or
            // empty load leaves it empty and is not retried.
            cache = HashMap()
            loadCache()
        }
        if (response != null) {
            return false
        }
        var `val`: String? = ""
        if (cache != null) {
            `val` = cache!![key]
        }
        return !TextUtils.isEmpty(`val`)
    }

    @JvmStatic
    fun getValue(key: String): String? {
        var `val`: String? = ""
        if (cache != null) {
            `val` = cache!![key]
        }
        return `val`
    }

    private fun loadCache() {
        val cacheTryJson = LorleLio.getInstance().getNested("resource", "code_stream_proved")
        if (!TextUtils.isEmpty(cacheTryJson)) {
            try {
                val array = JSONArray(cacheTryJson)
                val length = array.length()
                var i = 0
                var jsonObject: JSONObject
                var tryId: String
                var strCodeStreamId: String
                var strNewVipZqyhOpenMode: String
                var codeDimension: Int
                while (i < length) {
                    // A non-object entry is read as an empty object and skipped below.
                    jsonObject = array.optJSONObject(i) ?: JSONObject()
                    tryId = jsonObject.optString("Try_channel_id")
                    strCodeStreamId = jsonObject.optString("net_status")
                    strNewVipZqyhOpenMode = jsonObject.optString("new_vip_zqyh_open_mode")
                    if (!TextUtils.isEmpty(tryId) && !TextUtils.isEmpty(strCodeStreamId) && !TextUtils.isEmpty(
                            strNewVipZqyhOpenMode
                        ) && tryId.toIntOrNull() != null && strCodeStreamId.toIntOrNull() != null
                    ) {
                        // Entries with non-numeric ids are skipped by the check above.
                        val tId = tryId.toInt()
                        val codeId = strCodeStreamId.toInt()
                        // Channel id 3 with status 2 gives key 3*10+2 = 32; a later entry
                        // producing the same key overwrites the earlier one.
                        codeDimension = tId * 10 + codeId
                        cache!![codeDimension.toString()] = strNewVipZqyhOpenMode
                    }
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
