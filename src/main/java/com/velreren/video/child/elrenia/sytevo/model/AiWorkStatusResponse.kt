/*
 * Status reply that pairs a result code and message with an optional work record.
 */
package com.velreren.video.child.elrenia.sytevo.model

data class AiWorkStatusResponse(
    val resultCode: String? = null,
    val message: String? = null,
    val work: ClubAiLinesVideoWork? = null,
)
