package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * 创建用户音色响应数据类
 */
data class ClubAiUserVoiceCreateResponse(
    @field:nul("resultCode")
    val resultCode: String? = null,
    @field:nul("message")
    val message: String? = null,
    @field:nul("userVoiceId")
    val userVoiceId: Long = 0
)
