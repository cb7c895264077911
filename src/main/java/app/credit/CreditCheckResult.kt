package app.credit

import org.json.JSONObject

/**
 * Outcome of a club credit check before publishing or commenting. A disallowed result carries the
 * message shown as the block dialog's title and the text that says when the function recovers.
 */
data class CreditCheckResult(
    val isAllowed: Boolean,
    val message: String,
    val recoveryText: String,
) {
    companion object FACTORY {

        /**
         * Reads the data object of a credit check response; an empty message in it falls back to
         * the given one.
         */
        @JvmStatic
        fun fromJson(json: JSONObject, message: String): CreditCheckResult {
            return read(json, message, true)
        }

        /**
         * Reads the credit object that comes with a blocked upload or comment. Such a response is a
         * block, so a missing object or flag gives a disallowed result with the given message.
         */
        @JvmStatic
        fun parse(json: JSONObject?, message: String): CreditCheckResult {
            if (json == null) {
                return CreditCheckResult(false, message, "")
            }
            return read(json, message, false)
        }

        private fun read(json: JSONObject, message: String, allowedByDefault: Boolean): CreditCheckResult {
            return CreditCheckResult(
                json.optBoolean("allowed", allowedByDefault),
                json.optString("message").ifEmpty { message },
                json.optString("recoveryText"),
            )
        }
    }
}
