/*
 * Turns the numeric API draft status into an enum; codes outside 0 to 2 give null, which is shown
 * as a failed card.
 */
package com.velreren.video.child.elrenia.aiimage.model

enum class ClubAiImageDraftStatus {
    GENERATING,
    SUCCESS,
    FAILED;

    companion object {
        fun fromApi(status: Int): ClubAiImageDraftStatus? = when (status) {
            0 -> GENERATING
            1 -> SUCCESS
            2 -> FAILED
            else -> null
        }
    }
}
