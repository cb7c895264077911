/*
 * Holds a template id and picture file id; sourceId defaults to null.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaPortraitPhotoRequest(
    val templateId: String,
    val picFileId: String,
    val sourceId: Int? = null,
)
