/*
 * Bundles a list of ranked works with counts, a title, a background, a hasMore flag and a separate
 * MyRankInfo entry. The serialized key workList fills rankList.
 */
package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.FieldName

data class DubSubPageRankEntity(
    @field:FieldName("workList")
    val rankList: List<DubWorkEntity>?,
    @field:FieldName("workNum")
    val workNum: Int?,
    @field:FieldName("userNum")
    val userNum: Int?,
    @field:FieldName("title")
    val title: String?,
    @field:FieldName("myRankInfo")
    val myRankInfo: MyRankInfo?,
    @field:FieldName("hasMore")
    val hasMore: Boolean?,
    @field:FieldName("bg")
    val bg: String?

) {
    /**
     * Pairs a rank number with one work. Both may be null independently.
     */
    data class MyRankInfo(
        @field:FieldName("rank")
        val rank: Int?,
        @field:FieldName("work")
        val work: DubWorkEntity?
    )
}
