/*
 * Wraps a single raw-JSON shortVideo value and makes it Parcelable by delegating to
 * MivoViaRawJson, so its parcel layout is exactly that of the wrapped object.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaTemplateItemData(
    val shortVideo: MivoViaRawJson = MivoViaRawJson(),
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        shortVideo.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<MivoViaTemplateItemData> {
        override fun createFromParcel(parcel: Parcel): MivoViaTemplateItemData =
            MivoViaTemplateItemData(MivoViaRawJson.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<MivoViaTemplateItemData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTemplateItemData> = Creator()
    }
}
