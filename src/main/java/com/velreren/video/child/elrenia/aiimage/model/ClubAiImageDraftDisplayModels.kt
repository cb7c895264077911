/*
 * Maps a draft entity to its card model: the status picks a card state, which then decides the
 * progress, the status text (reused as the title) and clickability, while the ratio and timestamp
 * become the cover ratio and the date text.
 */
package com.velreren.video.child.elrenia.aiimage.model

import app.aiimage.event.ProgressCalculator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val CREATE_TIME_FORMAT = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)

fun formatClubAiImageCreateTime(timestamp: Long): String {
    // Zero or negative timestamps, including the entity default, give empty text instead of an
    // epoch date.
    return if (timestamp <= 0L) "" else CREATE_TIME_FORMAT.format(Date(timestamp))
}

fun resolveClubAiImageCoverAspectRatio(imageRatio: String?): Float {
    // Only an exact 3:4 or 4:3 after trimming matches; null or anything else gives a square ratio
    // of 1.
    return when (imageRatio?.trim()) {
        "3:4" -> 3f / 4f
        "4:3" -> 4f / 3f
        else -> 1f
    }
}

fun ClubAiImageDraftItemEntity.toDisplayModel(): ClubAiImageDraftDisplayModel {
    val status = ClubAiImageDraftStatus.fromApi(this.status)
    val cardState = when (status) {
        ClubAiImageDraftStatus.GENERATING -> ClubAiImageDraftCardState.GENERATING
        ClubAiImageDraftStatus.SUCCESS -> ClubAiImageDraftCardState.SUCCESS
        else -> ClubAiImageDraftCardState.FAILED
    }
    // Progress is computed only while generating; other states give null, which means no bar.
    val progress = if (cardState == ClubAiImageDraftCardState.GENERATING) {
        ProgressCalculator.INSTANCE.computePercent(createTime, System.currentTimeMillis())
    } else {
        null
    }
    val statusText = when (cardState) {
        ClubAiImageDraftCardState.GENERATING -> "图片生成中"
        ClubAiImageDraftCardState.SUCCESS -> "图片生成成功"
        ClubAiImageDraftCardState.FAILED -> "图片生成失败"
    }
    return ClubAiImageDraftDisplayModel(
        isClickable = cardState != ClubAiImageDraftCardState.FAILED && id.isNotBlank(),
        title = statusText,
        cardState = cardState,
        statusText = statusText,
        progress = progress,
        coverAspectRatio = resolveClubAiImageCoverAspectRatio(imageRatio),
        createTimeText = formatClubAiImageCreateTime(createTime),
        imageUrl = imageUrl?.takeIf { it.isNotBlank() },
    )
}
