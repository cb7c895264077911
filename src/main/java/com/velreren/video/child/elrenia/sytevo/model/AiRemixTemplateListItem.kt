/*
 * Holds one template entry from a JSON list, with each key mapped to its property through
 * SerializedName.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves its property
 * null; the key userNum is camelCase, unlike the snake_case keys.
 */
data class AiRemixTemplateListItem(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("logo")
    val logo: String? = null,
    @SerializedName("duration")
    val duration: Long? = null,
    @SerializedName("activity_id")
    val activityId: Long? = null,
    @SerializedName("ip_id")
    val ipId: Int? = null,
    @SerializedName("lock")
    val lock: Int? = null,
    @SerializedName("video_id")
    val videoId: Long? = null,
    @SerializedName("userNum")
    val userNum: Int? = null
)
