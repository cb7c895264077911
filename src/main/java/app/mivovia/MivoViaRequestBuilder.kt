/*
 * Validates and normalizes raw input into generate and publish request models, and returns null
 * rather than throwing whenever an input is unusable. createPublishRequest trims its text fields
 * and passes the music URL through parseSource to choose a cover field. It also passes the music
 * name through normalizeOptionalId.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.model.MivoViaGenerateRequest
import com.velreren.video.child.elrenia.mivovia.model.MivoViaPortraitPhotoRequest
import com.velreren.video.child.elrenia.mivovia.model.MivoViaPropertyTransferRequest
import com.velreren.video.child.elrenia.mivovia.model.MivoViaPublishRequest
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateInfoEntity

fun normalizeOptionalId(value: String?): String? {
    val id = value?.trim()
    // Null, blank and "0" all mean no id: " 0 " trims to "0" and yields null, while " 12 " yields
    // "12".
    return id.takeUnless { it.isNullOrEmpty() || id == "0" }
}

fun createGenerateRequest(template: MivoViaTemplateInfoEntity, fileIds: List<String>): MivoViaGenerateRequest? {
    val requiredCount = template.requiredPhotoCount() ?: return null
    // The photo list must exactly match the template's required count and contain no blank
    // entries; a template that reports no count is rejected.
    if (fileIds.size != requiredCount || fileIds.any { it.isBlank() }) return null
    return when (template.publishType) {
        6 -> MivoViaGenerateRequest(6, portraitPhoto = MivoViaPortraitPhotoRequest(template.templateId, fileIds.single(), template.sourceId))
        // Type 8 needs a source id and gives null without one; any publish type other than 6 or 8
        // yields no request.
        8 -> MivoViaGenerateRequest(8, propertyTransfer = MivoViaPropertyTransferRequest(template.templateId, template.sourceId ?: return null, fileIds))
        else -> null
    }
}

fun parseSource(value: String?): MivoViaCoverFields? {
    val trimmed = value?.trim().orEmpty()
    if (trimmed.isEmpty()) return null
    val isHttp = trimmed.startsWith("https://", ignoreCase = true) ||
        trimmed.startsWith("http://", ignoreCase = true)
    if (!isHttp && trimmed.contains("://")) return null
    return if (isHttp) {
        MivoViaCoverFields(coverExternal = trimmed)
    } else {
        MivoViaCoverFields(cover = trimmed)
    }
}

fun createPublishRequest(
    publishType: Int?, templateId: String, qipuId: String, title: String,
    templateType: Int, description: String?, musicName: String?, musicUrl: String?,
    sourceWidth: Int?, sourceHeight: Int?
): MivoViaPublishRequest? {
    if (publishType == null) return null
    val cleanTemplateId = templateId.trim().takeIf { it.isNotEmpty() } ?: return null
    val cleanQipuId = qipuId.trim().takeIf { it.isNotEmpty() } ?: return null
    val cleanTitle = title.trim().takeIf { it.isNotEmpty() } ?: return null
    if (templateType !in 0..1) return null
    // A null, blank or non-http-scheme music URL makes the whole publish request null, because
    // parseSource's null propagates.
    val fields = parseSource(musicUrl) ?: return null
    return MivoViaPublishRequest(
        publishType,
        cleanTemplateId,
        cleanQipuId,
        cleanTitle,
        templateType,
        normalizeOptionalId(musicName),
        description?.trim()?.takeIf { it.isNotEmpty() },
        fields.cover,
        fields.coverExternal,
        sourceWidth,
        sourceHeight
    )
}
