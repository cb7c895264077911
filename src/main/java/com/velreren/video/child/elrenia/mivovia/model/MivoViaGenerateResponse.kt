/*
 * Pairs id and requestId strings, each defaulting to empty.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaGenerateResponse(
    val id: String = "",
    val requestId: String = ""
)
