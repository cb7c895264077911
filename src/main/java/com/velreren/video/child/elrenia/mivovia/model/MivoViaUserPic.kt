package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaUserPic(
    val fileId: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only fileId is written, and createFromParcel reads back exactly one string. This keeps the
     * picture loop in MivoViaUserMaterial aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaUserPic> = object : Parcelable.Creator<MivoViaUserPic> {
            override fun createFromParcel(parcel: Parcel) = MivoViaUserPic(fileId = parcel.readString()!!)

            override fun newArray(size: Int): Array<MivoViaUserPic?> = arrayOfNulls(size)
        }
    }
}
