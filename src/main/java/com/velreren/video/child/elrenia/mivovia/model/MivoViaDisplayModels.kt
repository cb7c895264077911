/*
 * Turns draft and template entities into display models. It maps the numeric status to a card
 * state and the play mode to a cover ratio or scale mode, and formats duration and update time as
 * text. toCardState drives draft visibility and progress, while the duration formatter checks
 * status 3 itself.
 */
package com.velreren.video.child.elrenia.mivovia.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Chinese-locale year-month-day pattern with unpadded month and day.
 */
private val UPDATE_TIME_FORMAT = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)

/**
 * Text is produced only for status 3, which toCardState maps to COMPLETED, and a non-negative
 * duration. For example, 3725 seconds gives "01:02:05" and 125 gives "02:05".
 */
fun formatMivoViaDuration(status: Int, duration: Int?): String? {
    if (status != 3 || duration == null || duration < 0) {
        return null
    }
    val hours = duration / 3600
    val minutes = (duration % 3600) / 60
    val seconds = duration % 60
    return if (hours > 0) {
        String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}

fun formatMivoViaUpdateTime(updateTime: Long): String {
    // Zero or negative times give an empty string rather than a formatted date.
    if (updateTime <= 0L) return ""
    return UPDATE_TIME_FORMAT.format(Date(updateTime))
}

/**
 * Hides only STOPPED drafts, so drafts with UNKNOWN status stay visible.
 */
fun MivoViaDraftItemEntity.isVisibleInDraftBox(): Boolean {
    return toCardState() != MivoViaDraftCardState.STOPPED
}

fun MivoViaTemplateEntity.toDisplayModel(): MivoViaTemplateDisplayModel {
    return MivoViaTemplateDisplayModel(
        isClickable = templateId.isNotBlank(),
        title = templateTitle,
        buttonText = buttonText,
        coverAspectRatio = resolveMivoViaCoverAspectRatio(playMode)
    )
}

fun MivoViaDraftItemEntity.toDisplayModel(): MivoViaDraftDisplayModel {
    val cardState = toCardState()
    return MivoViaDraftDisplayModel(
        isClickable = id.isNotBlank(),
        title = templateTitle,
        cardState = cardState,
        statusText = statusDescription,
        progress = when (cardState) {
            // Progress is kept, clamped to 0..100, only for queued or creating cards; every other
            // state gets null, even if progress is present.
            MivoViaDraftCardState.QUEUED, MivoViaDraftCardState.CREATING ->
                progress?.coerceIn(0, 100)

            else ->
                null
        },
        coverAspectRatio = resolveMivoViaCoverAspectRatio(playMode),
        durationText = formatMivoViaDuration(status, duration),
        updateTimeText = formatMivoViaUpdateTime(updateTime)
    )
}

fun MivoViaDraftItemEntity.toCardState(): MivoViaDraftCardState {
    return when (status) {
        1 -> MivoViaDraftCardState.QUEUED
        2 -> MivoViaDraftCardState.CREATING
        3 -> MivoViaDraftCardState.COMPLETED
        4 -> MivoViaDraftCardState.FAILED
        5 -> MivoViaDraftCardState.STOPPED
        else -> MivoViaDraftCardState.UNKNOWN
    }
}

/**
 * Null or unrecognized play modes fall back to the same 4:3 ratio as mode 1.
 */
fun resolveMivoViaCoverAspectRatio(playMode: Int?): Float {
    return when (playMode) {
        1 -> 4f / 3f
        2 -> 3f / 4f
        else -> 4f / 3f
    }
}

/**
 * preferFitCenter only matters for play mode 2.
 */
fun resolveMivoViaMediaScaleMode(
    playMode: Int?,
    preferFitCenter: Boolean = false
): MivoViaMediaScaleMode {
    return when (playMode) {
        1 -> MivoViaMediaScaleMode.FIT_WIDTH
        2 -> if (preferFitCenter) MivoViaMediaScaleMode.FIT_CENTER else MivoViaMediaScaleMode.CENTER_CROP
        else -> MivoViaMediaScaleMode.FIT_CENTER
    }
}
