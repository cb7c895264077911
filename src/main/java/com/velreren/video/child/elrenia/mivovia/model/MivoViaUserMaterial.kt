/*
 * Packs a template id, a picture file id, an external picture string and two picture lists into
 * one Parcel. writeToParcel and CREATOR.createFromParcel mirror each other field by field, so a
 * field added to one must go into the other at the same position.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaUserMaterial(
    val templateId: String = "",
    val picFileId: String = "",
    val userPicExternal: String = "",
    val userPicList: List<MivoViaUserPic> = emptyList(),
    val userPicExternalList: List<String> = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(templateId)
        dest.writeString(picFileId)
        dest.writeString(userPicExternal)
        // The count goes first because each MivoViaUserPic is written inline with no list header;
        // with two pictures the parcel holds 2, then two fileId strings.
        dest.writeInt(userPicList.size)
        userPicList.forEach { it.writeToParcel(dest, flags) }
        dest.writeStringList(userPicExternalList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaUserMaterial> = object : Parcelable.Creator<MivoViaUserMaterial> {
            override fun createFromParcel(parcel: Parcel): MivoViaUserMaterial {
                val templateId = parcel.readString()!!
                val picFileId = parcel.readString()!!
                val userPicExternal = parcel.readString()!!
                // Reads that count, then exactly that many pictures; a count of 0 gives an empty
                // list and leaves the next read on the string list.
                val userPicListSize = parcel.readInt()
                val userPicList = ArrayList<MivoViaUserPic>(userPicListSize).apply {
                    repeat(userPicListSize) {
                        add(MivoViaUserPic.CREATOR.createFromParcel(parcel))
                    }
                }
                val userPicExternalList = parcel.createStringArrayList()!!
                return MivoViaUserMaterial(
                    templateId = templateId,
                    picFileId = picFileId,
                    userPicExternal = userPicExternal,
                    userPicList = userPicList,
                    userPicExternalList = userPicExternalList
                )
            }

            override fun newArray(size: Int): Array<MivoViaUserMaterial?> = arrayOfNulls(size)
        }
    }
}
