/*
 * Holds one page of pending drafts plus paging and count fields, all defaulted.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaDraftListData(
    val pendingPublishList: List<MivoViaDraftItemEntity> = emptyList(),
    val hasMore: Boolean = false,
    val nextLastId: String = "",
    val userLimitCount: Int = 0,
    val totalCount: Int = 0
)
