package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * ACG分区（ClubAi）音色数据模型
 */
data class ClubAiTimbreItem(
    @field:nul("voice_id")
    val voiceId: String? = null,
    @field:nul("voice_url")
    val voiceUrl: String? = null
)
