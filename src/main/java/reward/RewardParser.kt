/*
 * Parses a reward response string into RewardData. Input given as a JSON object is not parsed and
 * always yields null.
 */
package reward

import com.velreren.video.child.httpmanager.ResponseParser
import org.json.JSONObject

class RewardParser : ResponseParser<RewardData>() {

    override fun parseJson(json: JSONObject?): RewardData? {
        return null
    }

    override fun parseString(response: String?): RewardData? {
        return try {
            // Null input, a missing data object or any thrown exception all produce null.
            val dataData = JSONObject(response ?: return null).optJSONObject("data") ?: return null
            val code = dataData.optString("code", "") ?: ""
            val success = code == "A0000"
            // 成功时分数在 data 数组的第一项里，否则直接从外层 data 读取
            val taskData = if (success) dataData.optJSONArray("data")?.getJSONObject(0) else dataData
            // A missing score becomes 0. On success, an empty inner data array makes
            // getJSONObject(0) throw, so the result is null.
            val score = taskData?.optInt("score") ?: 0
            RewardData(code, score)
        } catch (e: Exception) {
            null
        }
    }
}
