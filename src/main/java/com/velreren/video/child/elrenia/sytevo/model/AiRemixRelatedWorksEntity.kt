/*
 * Gson model of related works, converted into DubTemplateDetailBottomEntity. The conversion uses
 * templates only when workList is null or empty. It substitutes a fixed title when title is
 * missing and infers hasMore from the works count.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.velreren.video.child.elrenia.dubbing.model.DubHomeTitleEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.google.gson.annotations.SerializedName

data class AiRemixRelatedWorksEntity(
    @field:SerializedName("templates")
    val templates: List<AiRemixRelatedTemplateInfo>? = null,
    @field:SerializedName("workList")
    val workList: List<DubWorkEntity>? = null,
    @field:SerializedName("activityInfo")
    val activityInfo: DubHomeTitleEntity? = null,
    @field:SerializedName("hasMore")
    val hasMore: Boolean? = null,
    @field:SerializedName("title")
    val title: String? = null
)
