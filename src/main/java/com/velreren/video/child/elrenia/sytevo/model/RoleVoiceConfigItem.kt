/*
 * Holds one role voice entry that Gson fills from JSON: an origin voice ID, a voice ID and a
 * numeric type code.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

data class RoleVoiceConfigItem(
    @field:SerializedName("origin_voice_id")
    val originVoiceId: String,

    @field:SerializedName("voice_id")
    val voiceId: String,

    // 0 IP音色 / 1 用户音色
    @field:SerializedName("type")
    val type: Int
) {
    /**
     * Values expected in type; Gson does not check them, so any other integer passes through
     * unchanged.
     */
    companion object {
        const val TYPE_IP_VOICE = 0
        const val TYPE_USER_VOICE = 1
    }
}
