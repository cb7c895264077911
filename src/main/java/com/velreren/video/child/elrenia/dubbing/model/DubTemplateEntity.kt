/*
 * Gson model of one dubbing template: its ids, title, cover, audio links, timed text frames,
 * duration and lock value, plus five optional fields that default to null.
 */
package com.velreren.video.child.elrenia.dubbing.model

import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their JSON keys, for example "id" becomes templateId, "name"
 * becomes title and "logo" becomes cover; the null defaults apply when the object is built in
 * Kotlin code.
 */
data class DubTemplateEntity(
        @SerializedName("activity_id")
        val activityId: Long?,
        @SerializedName("id")
        val templateId: Long?,
        @SerializedName("name")
        val title: String?,
        @SerializedName("origin_id")
        val originId: Long?,
        @SerializedName("dubbing_id")
        val dubbingId: Long?,
        @SerializedName("dubbing_mp3")
        val dubbingMp3Url: String?,
        @SerializedName("userNum")
        val userNum: Int?,
        @SerializedName("logo")
        val cover: String?,
        @SerializedName("frames")
        val frames: MutableList<Frame>?,
        @SerializedName("duration")
        val duration: Long?,
        @SerializedName("lock")
        val lock: Int?,
        @SerializedName("ktv_id")
        val ktvId:Long? = null,
        @SerializedName("bgm_mp3")
        val bgmMp3:String? = null,
        @SerializedName("original_mp3")
        val originalMp3:String? = null,
        @SerializedName("lrc_content")
        val lrcContent:String? = null,
        @SerializedName("pitch_content")
        val pitchContent:String? = null

) {
    /**
     * One piece of text content, bounded by a start time and an end time.
     */
    data class Frame(
            @SerializedName("start_time")
            val startTime: Int?,
            @SerializedName("end_time")
            val endTime: Int?,
            @SerializedName("content")
            val content: String?
    )
}
