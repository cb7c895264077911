/*
 * Turns a server check response into an allow/deny verdict and the texts to show for it. fromJson
 * reads the object with lenient opt getters, and the getters pick server strings before generated
 * ones.
 */
package credit

import org.json.JSONObject

data class WelleVikCheckResult(
    private val allowed: Boolean = true,
    private val message: String = "",
    private val remainText: String = "",
    private val remainDays: Int = 0,
    private val remainHours: Int = 0
) {
    val isAllowed: Boolean
        get() = allowed

    val displayMessage: String
        get() = if (message.isEmpty()) "账号当前暂不可操作" else message

    val recoveryText: String
        get() = when {
            // The server's remainText wins. Otherwise the text is built from the counts: days 2
            // and hours 5 give "2天5小时后恢复", and zero or negative counts are dropped.
            remainText.isNotEmpty() -> remainText
            remainDays > 0 && remainHours > 0 -> "${remainDays}天${remainHours}小时后恢复"
            remainDays > 0 -> "${remainDays}天后恢复"
            remainHours > 0 -> "${remainHours}小时后恢复"
            else -> ""
        }

    companion object Factory {
        fun fromJson(json: JSONObject?, fallbackMessage: String): WelleVikCheckResult {
            // A missing response counts as denied, unlike the constructor default of allowed.
            return if (json == null) {
                WelleVikCheckResult(
                    allowed = false,
                    message = fallbackMessage
                )
            } else {
                WelleVikCheckResult(
                    allowed = json.optBoolean("allowed", false),
                    message = json.optString("message").ifEmpty { fallbackMessage },
                    remainText = json.optString("remainText"),
                    remainDays = json.optInt("remainDays"),
                    remainHours = json.optInt("remainHours")
                )
            }
        }
    }
}
