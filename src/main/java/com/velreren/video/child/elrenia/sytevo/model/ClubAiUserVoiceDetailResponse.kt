package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

/**
 * 获取用户音色详情响应数据类
 */
data class ClubAiUserVoiceDetailResponse(
    @field:SerializedName("resultCode")
    val resultCode: String? = null,
    @field:SerializedName("message")
    val message: String? = null,
    @field:SerializedName("clubAiUserVoice")
    val userVoice: ClubAiUserVoice? = null
)
