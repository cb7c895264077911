package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

/**
 * 创建用户音色响应数据类
 */
data class ClubAiUserVoiceCreateResponse(
    @field:SerializedName("resultCode")
    val resultCode: String? = null,
    @field:SerializedName("message")
    val message: String? = null,
    @field:SerializedName("userVoiceId")
    val userVoiceId: Long = 0
)
