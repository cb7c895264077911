package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * 获取用户音色详情响应数据类
 */
data class ClubAiUserVoiceDetailResponse(
    @field:nul("resultCode")
    val resultCode: String? = null,
    @field:nul("message")
    val message: String? = null,
    @field:nul("clubAiUserVoice")
    val userVoice: ClubAiUserVoice? = null
)
