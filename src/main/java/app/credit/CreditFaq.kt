package app.credit

import org.json.JSONObject

/**
 * One question and answer of the credit rules shown on the credit status screen.
 */
data class CreditFaq(
    val question: String,
    val answer: String,
) {
    companion object FACTORY {

        @JvmStatic
        fun fromJson(json: JSONObject): CreditFaq {
            return CreditFaq(json.optString("question"), json.optString("answer"))
        }
    }
}
