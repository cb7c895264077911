/*
 * Reads the account status and score from JSON. isAbnormal is true only for the exact status
 * "abnormal", so a missing field reads as not abnormal.
 */
package credit

import org.json.JSONObject

data class WelleVikStatusSummary(
    private val accountStatus: String = "",
    private val score: Int = 0
) {
    val isAbnormal: Boolean
        get() = accountStatus == "abnormal"

    companion object Factory {
        fun fromJson(json: JSONObject): WelleVikStatusSummary {
            return WelleVikStatusSummary(
                accountStatus = json.optString("accountStatus"),
                score = json.optInt("score")
            )
        }
    }
}
