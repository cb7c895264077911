package app.credit

import org.json.JSONObject

/**
 * The account's credit status as the club header shows it: whether a function is limited and the
 * line that says so.
 */
data class CreditStatusSummary(
    val isSuspended: Boolean,
    val statusText: String,
) {
    companion object FACTORY {

        @JvmStatic
        fun fromJson(json: JSONObject): CreditStatusSummary {
            return CreditStatusSummary(
                json.optBoolean("suspended", false),
                json.optString("statusText"),
            )
        }
    }
}
