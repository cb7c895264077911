/*
 * Builds a question/answer pair from JSON with the "question" and "answer" keys. When those are
 * missing or empty it falls back to "title" and "content", and absent keys leave empty strings.
 */
package credit

import org.json.JSONObject

data class WelleVikFaq(
    val question: String = "",
    val answer: String = ""
) {
    companion object Factory {
        fun fromJson(json: JSONObject): WelleVikFaq {
            return WelleVikFaq(
                question = json.optString("question").ifEmpty {
                    json.optString("title")
                },
                answer = json.optString("answer").ifEmpty {
                    json.optString("content")
                }
            )
        }
    }
}
