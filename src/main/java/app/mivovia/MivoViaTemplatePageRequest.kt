/*
 * Carries the page number and optional seed used to request the next template page.
 */
package app.mivovia

internal data class MivoViaTemplatePageRequest(
    val pageNum: Int,
    val templateSeed: String?
)
