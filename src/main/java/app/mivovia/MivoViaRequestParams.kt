package app.mivovia

/**
 * Form and query items of the AI video requests that carry more than one id.
 */
internal object MivoViaRequestParams {

    /**
     * One page of the template list: the page number (at least 1), the page size (at least 1) and,
     * when the previous page gave one, its template seed, so the server continues the same order.
     */
    fun templateListParams(page: Int, pageSize: Int, templateSeed: String?): List<Pair<String, String>> {
        val request = MivoViaTemplatePageRequest(page.coerceAtLeast(1), templateSeed?.takeIf { it.isNotBlank() })
        val params = mutableListOf<Pair<String, String>>()
        params += "pageNum" to request.pageNum.toString()
        params += "pageSize" to pageSize.coerceAtLeast(1).toString()
        request.templateSeed?.let { params += "template_seed" to it }
        return params
    }

    /** The delete request for every draft of the user: no id, the all flag set. */
    fun deleteAllParams(): List<Pair<String, String>> = listOf("deleteAll" to "1")
}
