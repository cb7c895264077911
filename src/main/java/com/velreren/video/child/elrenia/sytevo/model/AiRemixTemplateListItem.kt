package com.velreren.video.child.elrenia.sytevo.model

import app.serialization.nul

/**
 * Every field is nullable with a null default, so a missing key leaves it null; note the key
 * "userNum" is camelCase unlike the others.
 */
data class AiRemixTemplateListItem(
    @nul("id")
    val id: Long? = null,
    @nul("name")
    val name: String? = null,
    @nul("logo")
    val logo: String? = null,
    @nul("duration")
    val duration: Long? = null,
    @nul("activity_id")
    val activityId: Long? = null,
    @nul("ip_id")
    val ipId: Int? = null,
    @nul("lock")
    val lock: Int? = null,
    @nul("video_id")
    val videoId: Long? = null,
    @nul("userNum")
    val userNum: Int? = null
)
