/*
 * Packs a draft item and a user image URL into one Parcel, and rebuilds them with CREATOR reading
 * fields in write order.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaTerminalResult(
    val item: MivoViaDraftItemEntity,
    val userImageUrl: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The draft item writes its own fields first, so createFromParcel must read the item
        // before the URL string.
        item.writeToParcel(dest, flags)
        dest.writeString(userImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTerminalResult> = object : Parcelable.Creator<MivoViaTerminalResult> {
            override fun createFromParcel(parcel: Parcel) = MivoViaTerminalResult(
                MivoViaDraftItemEntity.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<MivoViaTerminalResult?> = arrayOfNulls(size)
        }
    }
}
