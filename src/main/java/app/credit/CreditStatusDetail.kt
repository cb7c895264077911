package app.credit

import org.json.JSONObject

/**
 * The account's credit detail: the state of publishing and of commenting, the community rule page
 * and the rule questions.
 */
data class CreditStatusDetail(
    val publishStatus: CreditFunctionStatus,
    val commentStatus: CreditFunctionStatus,
    val communityRuleUrl: String,
    val faqList: List<CreditFaq>,
) {
    companion object FACTORY {

        /** Entries of the rule list that are not objects are skipped. */
        @JvmStatic
        fun fromJson(json: JSONObject): CreditStatusDetail {
            val faqs = ArrayList<CreditFaq>()
            val array = json.optJSONArray("faqList")
            if (array != null) {
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { faqs.add(CreditFaq.fromJson(it)) }
                }
            }
            return CreditStatusDetail(
                CreditFunctionStatus.fromJson(json.optJSONObject("publishStatus")),
                CreditFunctionStatus.fromJson(json.optJSONObject("commentStatus")),
                json.optString("communityRuleUrl"),
                faqs,
            )
        }
    }
}
