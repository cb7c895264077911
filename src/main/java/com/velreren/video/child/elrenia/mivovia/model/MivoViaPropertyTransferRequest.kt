/*
 * Pairs a template and source id with a list of user picture strings.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaPropertyTransferRequest(
    val templateId: String,
    val sourceId: Int,
    val userPicList: List<String>,
)
