/*
 * Parcelable description of a short video, with string ids, a name, a description and an image URL
 * that default to empty, plus an optional duration. The parcel holds the five strings in order,
 * then the duration.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaShortVideo(
    val tvId: String = "",
    val albumId: String = "",
    val name: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val duration: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tvId)
        dest.writeString(albumId)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(imageUrl)
        // A duration of 30 is written as 1 then 30, and null is written as a lone 0.
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(duration)
        }
    }

    companion object CREATOR : Parcelable.Creator<MivoViaShortVideo> {
        override fun createFromParcel(parcel: Parcel): MivoViaShortVideo {
            return MivoViaShortVideo(
                tvId = parcel.readString()!!,
                albumId = parcel.readString()!!,
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                imageUrl = parcel.readString()!!,
                duration = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MivoViaShortVideo?> = arrayOfNulls(size)
    }
}
