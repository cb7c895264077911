package com.velreren.video.child.elrenia.aiimage.model

/**
 * 俱乐部：AI 图片草稿列表卡片展示模型。
 */
data class ClubAiImageDraftDisplayModel(
    val isClickable: Boolean,
    val title: String,
    val cardState: ClubAiImageDraftCardState,
    val statusText: String,
    /** 进度条进度，不展示为 null */
    val progress: Int?,
    val coverAspectRatio: Float,
    val createTimeText: String,
    val imageUrl: String?,
)
