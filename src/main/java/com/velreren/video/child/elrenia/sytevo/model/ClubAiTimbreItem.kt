package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

/**
 * ACG分区（ClubAi）音色数据模型
 */
data class ClubAiTimbreItem(
    @field:SerializedName("voice_id")
    val voiceId: String? = null,
    @field:SerializedName("voice_url")
    val voiceUrl: String? = null
)
