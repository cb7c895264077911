/*
 * Builds result reports as JSON text and sends them later as stat type 5.
 */
package app.stats

import app.muses.MusesData
import org.json.JSONObject

class ResultStats(stats: PingbackStats) : BaseStats(stats) {

    private val statType = 5

    override fun getStatType(): Int = statType

    fun buildReport(
        success: Boolean,
        itemId: Long,
        responses: List<String>,
        errorCode: String,
        error: String?
    ): String {
        val json = JSONObject()
        json.put("st", if (success) 1 else 2)
        json.put("tm", itemId)
        json.put("i", responses.joinToString(separator = ","))
        // Only failures carry ec and e, a null error becoming an empty e; responses ["a","b"]
        // become "a,b".
        if (!success) {
            json.put("ec", errorCode)
            json.put("e", error ?: "")
        }
        return json.toString()
    }

    /**
     * 解析 json 并发送，失败时忽略。
     */
    fun reportJson(json: String) {
        // Malformed JSON or any error from send is swallowed.
        runCatching {
            send(MusesData(JSONObject(json)), 30 * 1000L)
        }
    }
}
