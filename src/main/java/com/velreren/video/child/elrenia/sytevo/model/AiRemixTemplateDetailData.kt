package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * Only "video_id" uses a snake_case key; the other keys match the property names.
 */
data class AiRemixTemplateDetailData(
    @field:nul("name") val name: String? = null,
    @field:nul("id") val id: Long? = null,
    @field:nul("logo") val logo: String? = null,
    @field:nul("duration") val duration: Long? = null,
    @field:nul("video_id") val videoId: Long? = null,
    @field:nul("lock") val lock: Int? = null,
    @field:nul("userNum") val userNum: Int? = null,
)
