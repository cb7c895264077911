/*
 * Parses the full account status payload: publish and comment function states, a community rule
 * link and an FAQ list. Each nested object goes through its own fromJson, so a missing status
 * object still yields a normal default.
 */
package credit

import org.json.JSONArray
import org.json.JSONObject

data class WelleVikStatusDetail(
    private val score: Int = 0,
    private val accountStatus: String = "",
    val publishStatus: WelleVikFunctionStatus = WelleVikFunctionStatus(),
    val commentStatus: WelleVikFunctionStatus = WelleVikFunctionStatus(),
    val communityRuleUrl: String = "",
    val faqList: List<WelleVikFaq> = emptyList()
) {
    companion object Factory {
        private fun parseFaqList(array: JSONArray?): List<WelleVikFaq> {
            if (array == null || array.length() == 0) {
                return emptyList()
            }

            val results = ArrayList<WelleVikFaq>()
            for (index in 0 until array.length()) {
                // Non-object entries are skipped instead of failing the whole list.
                val item = array.optJSONObject(index) ?: continue
                val faq = WelleVikFaq.fromJson(item)
                // Entries where both fields end up empty are dropped, so the list only holds FAQs
                // with some text.
                if (faq.question.isNotEmpty() || faq.answer.isNotEmpty()) {
                    results.add(faq)
                }
            }
            return results
        }

        fun fromJson(json: JSONObject): WelleVikStatusDetail {
            return WelleVikStatusDetail(
                score = json.optInt("score"),
                accountStatus = json.optString("accountStatus"),
                publishStatus = WelleVikFunctionStatus.fromJson(json.optJSONObject("publishStatus")),
                commentStatus = WelleVikFunctionStatus.fromJson(json.optJSONObject("commentStatus")),
                communityRuleUrl = json.optString("communityRuleUrl").trim(),
                faqList = parseFaqList(json.optJSONArray("faqList"))
            )
        }
    }
}
