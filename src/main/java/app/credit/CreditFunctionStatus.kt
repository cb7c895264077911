package app.credit

import org.json.JSONObject

/**
 * State of one credit-limited function (publishing or commenting): whether it is suspended, the
 * status line and the recovery line shown for it.
 */
data class CreditFunctionStatus(
    val isSuspended: Boolean,
    val statusText: String,
    val recoveryText: String,
) {
    companion object FACTORY {

        /** A missing object reads as a function in normal use with no texts. */
        @JvmStatic
        fun fromJson(json: JSONObject?): CreditFunctionStatus {
            if (json == null) {
                return CreditFunctionStatus(false, "", "")
            }
            return CreditFunctionStatus(
                json.optBoolean("suspended", false),
                json.optString("statusText"),
                json.optString("recoveryText"),
            )
        }
    }
}
