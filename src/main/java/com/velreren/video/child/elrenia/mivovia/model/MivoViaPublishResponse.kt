/*
 * Response model for a publish call; non-null fields default to empty strings or false, while
 * playMode and subjectId use their own adapters.
 */
package com.velreren.video.child.elrenia.mivovia.model

import com.google.gson.annotations.JsonAdapter as con

/**
 * con is an alias for Gson's JsonAdapter.
 */
data class MivoViaPublishResponse(
    val id: String = "",
    val qipuId: String = "",
    val title: String = "",
    val cover: String = "",
    @field:con(MivoViaFlexibleIntAdapter::class) val playMode: Int? = null,
    val status: Int? = null,
    val publishType: Int? = null,
    val clubWorkSaved: Boolean = false,
    val clubWorkId: String = "",
    @field:con(MivoViaFlexibleStringAdapter::class) val subjectId: String? = null,
)
