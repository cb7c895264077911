package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * Maps an original voice ID to its replacement voice ID.
 */
data class RoleVoiceConfigItem(
    @field:nul("origin_voice_id")
    val originVoiceId: String,

    @field:nul("voice_id")
    val voiceId: String,

    // 0 IP音色 / 1 用户音色
    @field:nul("type")
    val type: Int
) {
    /**
     * type holds one of these two values; 0 means IP voice, 1 means user voice.
     */
    companion object {
        const val TYPE_IP_VOICE = 0
        const val TYPE_USER_VOICE = 1
    }
}
