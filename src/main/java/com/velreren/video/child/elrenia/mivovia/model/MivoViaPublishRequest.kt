/*
 * Request data for a publish call: five required fields, the rest optional with null defaults
 * except isPublic, which defaults to true; extendParam carries raw JSON text.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaPublishRequest(
    val publishType: Int,
    val templateId: String,
    val qipuId: String,
    val title: String,
    val uploadStatement: Int,
    val subjectId: String? = null,
    val description: String? = null,
    val cover: String? = null,
    val coverExternal: String? = null,
    val coverWidth: Int? = null,
    val coverHeight: Int? = null,
    val isPublic: Boolean = true,
    val riskWarning: String? = null,
    val extendParam: MivoViaRawJson? = null,
)
