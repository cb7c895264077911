/*
 * Draft card values already formatted for display; progress and duration text are null when not
 * applicable.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaDraftDisplayModel(
    val isClickable: Boolean,
    val title: String,
    val cardState: MivoViaDraftCardState,
    val statusText: String,
    val progress: Int?,
    val coverAspectRatio: Float,
    val durationText: String?,
    val updateTimeText: String
)
