/*
 * Holds six string fields for a video, its muted variant and its related ids, and moves them
 * through an Android Parcel so they can be passed between components.
 */
package com.velreren.video.child.elrenia.dubbing.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable by hand, fields written and read in declaration order; every field defaults to empty
 * string.
 */
data class DubbingVideoEntity(
    val imgCover: String = "",
    val videoId: String = "",
    val muteVideoId: String = "",
    val muteVideoMp3: String = "",
    val activityId: String = "",
    val templateId: String = ""
) : Parcelable {
    /**
     * createFromParcel reads the strings back by position, so reordering or adding a field means
     * changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imgCover)
        dest.writeString(videoId)
        dest.writeString(muteVideoId)
        dest.writeString(muteVideoMp3)
        dest.writeString(activityId)
        dest.writeString(templateId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DubbingVideoEntity> {
        /**
         * A null string read from the parcel becomes an empty string, so every field stays
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): DubbingVideoEntity = DubbingVideoEntity(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<DubbingVideoEntity?> = arrayOfNulls(size)
    }
}
