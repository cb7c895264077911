/*
 * Carries a created task's id, request id, template info, uploaded image URL, entry source and a
 * return flag between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, with the nested template info
 * written and read in place between the request id and the image URL.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaTaskCreatedResult(
    val id: String,
    val requestId: String = "",
    val templateInfo: MivoViaTemplateInfoEntity,
    val uploadedImageUrl: String = "",
    val entrySource: String = "TEMPLATE_LIST",
    val returnToResult: Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(requestId)
        templateInfo.writeToParcel(dest, flags)
        dest.writeString(uploadedImageUrl)
        dest.writeString(entrySource)
        // The Boolean travels as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        dest.writeInt(if (returnToResult) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MivoViaTaskCreatedResult> {
        override fun createFromParcel(parcel: Parcel): MivoViaTaskCreatedResult =
            MivoViaTaskCreatedResult(
                parcel.readString()!!,
                parcel.readString()!!,
                MivoViaTemplateInfoEntity.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<MivoViaTaskCreatedResult?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTaskCreatedResult> = MivoViaTaskCreatedResult.Creator()
    }
}
