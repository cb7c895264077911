/*
 * Holds a flat, immutable set of values for a titled header: text, image and colour strings, user
 * and work counts, a tv id, start and end times, button links and a click event. Each property is
 * read from the serialized key named in its FieldName annotation, and the class has no behaviour
 * of its own.
 */
package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.FieldName
import org.velreren.basecore.card.model.unit.EVENT

/**
 * Every property is nullable, so readers must handle missing keys. Only episodeTypeV2 has a
 * default, so direct construction must pass every other argument. The key end_time fills the
 * String endTime, while a separate key endTime fills the Long endTimeStamp.
 */
data class DubHomeTitleEntity(
    @field:FieldName("title")
    val title: String?,
    @field:FieldName("bg")
    val bg: String?,
    @field:FieldName("pad_bg")
    val padBg: String?,
    @field:FieldName("start_time")
    val startTime: String?,
    @field:FieldName("end_time")
    val endTime: String?,
    @field:FieldName("endTime")
    val endTimeStamp: Long?,
    @field:FieldName("userNum")
    val userNum: Int?,
    @field:FieldName("workNum")
    val workNum: Int?,
    @field:FieldName("tv_id")
    val tvId: Long?,
    @field:FieldName("episode_type_v2")
    val episodeTypeV2: String? = null,
    @field:FieldName("logo")
    val logo: String?,
    @field:FieldName("share_logo")
    val shareCover: String?,
    @field:FieldName("status")
    val status: Int?,
    @field:FieldName("scrawl")
    val scrawl: String?,
    @field:FieldName("videoImage")
    val videoImage: String?,
    @field:FieldName("headFontColor")
    val headFontColor: String?,
    @field:FieldName("joinButtonUrl")
    val joinButtonUrl: String?,
    @field:FieldName("joinButtonText")
    val joinButtonText: String?,
    @field:FieldName("headBgColor")
    val headBgColor: String?,
    @field:FieldName("click_button_url")
    val clickButtonUrl: String?,
    @field:FieldName("prizeBanner")
    val prizeBanner: String?,
    @field:FieldName("templateBanner")
    val templateBanner: String?,
    @field:FieldName("click_event")
    val clickEvent: EVENT?,
)
