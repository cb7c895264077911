/*
 * Gson model of one related template. Every field is nullable, and userNum is a Long that the
 * mapper narrows to Int.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.google.gson.annotations.SerializedName

data class AiRemixRelatedTemplateInfo(
    @field:SerializedName("id")
    val id: Long? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("duration")
    val duration: Long? = null,
    @field:SerializedName("logo")
    val logo: String? = null,
    @field:SerializedName("userNum")
    val userNum: Long? = null,
)
