package com.velreren.video.child.elrenia.dubbing.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates Parcelable code; every field defaults to empty string.
 */
@Parcelize
data class DubbingVideoEntity(
    val imgCover: String = "",
    val videoId: String = "",
    val muteVideoId: String = "",
    val muteVideoMp3: String = "",
    val activityId: String = "",
    val templateId: String = ""
) : Parcelable
