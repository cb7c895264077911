/*
 * Holds a flat record of string, integer and boolean properties as a Kotlin data class. Every
 * property has a default, so an instance can be created with no arguments.
 */
package com.velreren.video.child.elrenia.entities

import app.serialization.FieldName

/**
 * Only ticket and likeStatus are var, so they can change after construction, and changing them
 * also changes equals and hashCode. episodeTypeV2 is the only nullable property and defaults to
 * null. Its backing field carries the FieldName annotation with episode_type_v2.
 */
data class ClubRankData(
    val actId: String = "",
    val aendDate: Int = 0,
    val atype: Int = 0,
    val author: String = "",
    val beginDate: String = "",
    val bigLogo: String = "",
    val checkStatus: Int = 0,
    val fid: String = "",
    val followed: String = "",
    val id: String = "",
    val idStr: String = "",
    val img_width: Int = 0,
    val img_height: Int = 0,
    val isVideoType: Boolean = false,
    val orderNum: Int = 0,
    val playtime: Int = 0,
    val shareCount: Int = 0,
    val shareStatus: Int = 0,
    val smallLogo: String = "",
    val specialShape: Boolean = false,
    val status: Int = 0,
    var ticket: Int = 0,
    val title: String = "",
    val tvId: String = "",
    val uid: String = "",
    val updateDate: Int = 0,
    val userIcon: String = "",
    val videoType: Boolean = false,
    val vipInfo: Int = 0,
    var likeStatus:Boolean = false,
    val workType:String= "",
    @field:FieldName("episode_type_v2")
    val episodeTypeV2: String? = null




)
