/*
 * Models whether one account function is suspended and how long until it returns. fromJson fills
 * it from an optional object, and the getters give a status label and a recovery countdown only
 * while it is suspended.
 */
package credit

import org.json.JSONObject

data class WelleVikFunctionStatus(
    private val status: String = "normal",
    private val recoverDays: Int = 0,
    private val recoverHours: Int = 0
) {
    /**
     * Only the exact value "suspended" counts, so any other or unknown status reads as normal.
     */
    val isSuspended: Boolean
        get() = status == "suspended"

    val statusText: String
        get() = if (isSuspended) "暂停使用" else "正常"

    val recoveryText: String
        get() {
            return if (!isSuspended) {
                ""
            } else if (recoverDays > 0 && recoverHours > 0) {
                "功能恢复：${recoverDays}天${recoverHours}小时"
            } else if (recoverDays > 0) {
                "功能恢复：${recoverDays}天"
            } else if (recoverHours > 0) {
                "功能恢复：${recoverHours}小时"
            } else {
                ""
            }
        }

    companion object Factory {
        fun fromJson(json: JSONObject?): WelleVikFunctionStatus {
            if (json == null) {
                // A missing object means the function works normally.
                return WelleVikFunctionStatus()
            }

            return WelleVikFunctionStatus(
                status = json.optString("status", "normal"),
                recoverDays = json.optInt("recoverDays"),
                recoverHours = json.optInt("recoverHours")
            )
        }
    }
}
