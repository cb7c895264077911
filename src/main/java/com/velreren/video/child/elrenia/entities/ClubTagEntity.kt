/*
 * Carries a tag's name, subject and tag ids, and background and font colors as nullable strings,
 * and lets Android pass it between components through a Parcel. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order, or values land in the wrong fields.
 */
package com.velreren.video.child.elrenia.entities

import android.os.Parcel
import android.os.Parcelable

class ClubTagEntity : Parcelable {
    var tagName: String? = null
    var subjectId: String? = null
    var tagId: String? = null
    var bgColor: String? = null
    var fontColor: String? = null

    constructor()

    constructor(parcel: Parcel) : this() {
        tagName = parcel.readString()
        subjectId = parcel.readString()
        tagId = parcel.readString()
        bgColor = parcel.readString()
        fontColor = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagName)
        parcel.writeString(subjectId)
        parcel.writeString(tagId)
        parcel.writeString(bgColor)
        parcel.writeString(fontColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, and naming the companion
     * CREATOR supplies it.
     */
    companion object CREATOR : Parcelable.Creator<ClubTagEntity> {
        override fun createFromParcel(parcel: Parcel): ClubTagEntity {
            return ClubTagEntity(parcel)
        }

        override fun newArray(size: Int): Array<ClubTagEntity?> {
            return arrayOfNulls(size)
        }
    }

}
