package com.velreren.video.child.elrenia.sytevo.model

import com.velreren.video.child.elrenia.dubbing.model.DubHomeTitleEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import app.serialization.nul

/**
 * hasMore and title are optional; when absent, the mapping derives hasMore from the page size and
 * falls back to a fixed title.
 */
data class AiRemixRelatedWorksEntity(
    @field:nul("templates")
    val templates: List<AiRemixRelatedTemplateInfo>? = null,
    @field:nul("workList")
    val workList: List<DubWorkEntity>? = null,
    @field:nul("activityInfo")
    val activityInfo: DubHomeTitleEntity? = null,
    @field:nul("hasMore")
    val hasMore: Boolean? = null,
    @field:nul("title")
    val title: String? = null
)
