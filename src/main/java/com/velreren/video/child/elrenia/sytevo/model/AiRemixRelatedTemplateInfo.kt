package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * Every field is nullable with a null default, so any key may be absent from the payload.
 */
data class AiRemixRelatedTemplateInfo(
    @field:nul("id")
    val id: Long? = null,
    @field:nul("name")
    val name: String? = null,
    @field:nul("duration")
    val duration: Long? = null,
    @field:nul("logo")
    val logo: String? = null,
    @field:nul("userNum")
    val userNum: Long? = null,
)
