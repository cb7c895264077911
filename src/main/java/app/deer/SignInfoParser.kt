/*
 * Parses a JSON object string into SignInfo. Absent keys become an empty uid or 0, and malformed
 * input returns null instead of throwing.
 */
package app.deer

import org.json.JSONObject

object SignInfoParser {
    @JvmStatic
    fun parseSignInfo(signInfo: String): SignInfo? {
        try {
            val obj = JSONObject(signInfo)
            val uid = obj.optString("uid")
            val signDays = obj.optLong("signDays")
            val signTime = obj.optLong("signTime")
            return SignInfo(uid, signDays, signTime)
        } catch (e: Exception) {
            return null
        }
    }
}
