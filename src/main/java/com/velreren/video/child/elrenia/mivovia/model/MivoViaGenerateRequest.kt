/*
 * Request with a required publishType; portraitPhoto, propertyTransfer and extendParam are
 * optional and null by default.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaGenerateRequest(
    val publishType: Int,
    val portraitPhoto: MivoViaPortraitPhotoRequest? = null,
    val propertyTransfer: MivoViaPropertyTransferRequest? = null,
    val extendParam: MivoViaRawJson? = null
)
