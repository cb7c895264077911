/*
 * Gson model of template detail data. Only video_id uses a JSON key that differs from its property
 * name. It maps to DubTemplateEntity without an activity id.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

data class AiRemixTemplateDetailData(
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("id") val id: Long? = null,
    @field:SerializedName("logo") val logo: String? = null,
    @field:SerializedName("duration") val duration: Long? = null,
    @field:SerializedName("video_id") val videoId: Long? = null,
    @field:SerializedName("lock") val lock: Int? = null,
    @field:SerializedName("userNum") val userNum: Int? = null,
)
