/*
 * Holds template settings, namely dialog text, title, description and an optional picture count,
 * and moves them as a Parcelable. The three strings come first and picNum last behind a presence
 * flag, so writer and Creator must keep this order.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaTemplateConfig(
    val authDialogText: String = "",
    val title: String = "",
    val desc: String = "",
    val picNum: Int? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authDialogText)
        dest.writeString(title)
        dest.writeString(desc)
        // A null picNum is written as the single int 0, while a value such as 3 is written as 1
        // then 3.
        if (picNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(picNum)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MivoViaTemplateConfig> {
        override fun createFromParcel(parcel: Parcel): MivoViaTemplateConfig =
            MivoViaTemplateConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                // a presence flag precedes the nullable value
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )

        override fun newArray(size: Int): Array<MivoViaTemplateConfig?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTemplateConfig> = MivoViaTemplateConfig.Creator()
    }
}
