package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.nul

/**
 * Field names differ from wire keys, e.g. "logo" maps to cover and "name" to title. The last five
 * fields default to null, so older construction sites can omit them.
 */
data class DubTemplateEntity(
        @nul("activity_id")
        val activityId: Long?,
        @nul("id")
        val templateId: Long?,
        @nul("name")
        val title: String?,
        @nul("origin_id")
        val originId: Long?,
        @nul("dubbing_id")
        val dubbingId: Long?,
        @nul("dubbing_mp3")
        val dubbingMp3Url: String?,
        @nul("userNum")
        val userNum: Int?,
        @nul("logo")
        val cover: String?,
        @nul("frames")
        val frames: MutableList<Frame>?,
        @nul("duration")
        val duration: Long?,
        @nul("lock")
        val lock: Int?,
        @nul("ktv_id")
        val ktvId:Long? = null,
        @nul("bgm_mp3")
        val bgmMp3:String? = null,
        @nul("original_mp3")
        val originalMp3:String? = null,
        @nul("lrc_content")
        val lrcContent:String? = null,
        @nul("pitch_content")
        val pitchContent:String? = null

) {
    /**
     * Times are Int while the template duration is Long; any of them may be null when the key is
     * missing.
     */
    data class Frame(
            @nul("start_time")
            val startTime: Int?,
            @nul("end_time")
            val endTime: Int?,
            @nul("content")
            val content: String?
    )
}
