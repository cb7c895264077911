/*
 * Combines loaded and incoming templates, keeping only itemType 12 entries with non-blank ids, and
 * the first occurrence wins, so existing entries keep their order and version.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateEntity

internal object TemplateMerger {
    fun mergeTemplates(
        existing: List<MivoViaTemplateEntity>,
        incoming: List<MivoViaTemplateEntity>
    ): List<MivoViaTemplateEntity> {
        return (existing + incoming)
            .filter { it.itemType == 12 && it.templateId.isNotBlank() }
            .distinctBy { it.templateId }
    }
}
