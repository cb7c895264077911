/*
 * Parcelable record of a picked photo, holding its id, timestamp, uri and path, with stableKey
 * giving it an identity string. The parcel carries the four fields in declaration order.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaSelectedPhoto(
    val id: Long,
    val timeStamp: Long,
    val uri: String,
    val path: String
) : Parcelable {

    /**
     * A uri of "a" gives "uri:a", while a blank uri with id 7 gives "id:7", and the prefixes keep
     * the two kinds of key apart.
     */
    fun stableKey(): String =
        uri.takeIf { it.isNotBlank() }?.let { "uri:$it" } ?: "id:$id"

    override fun describeContents(): Int = 0

    /**
     * This order must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(timeStamp)
        dest.writeString(uri)
        dest.writeString(path)
    }

    companion object CREATOR : Parcelable.Creator<MivoViaSelectedPhoto> {
        override fun createFromParcel(parcel: Parcel): MivoViaSelectedPhoto {
            return MivoViaSelectedPhoto(
                id = parcel.readLong(),
                timeStamp = parcel.readLong(),
                uri = parcel.readString()!!,
                path = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MivoViaSelectedPhoto?> = arrayOfNulls(size)
    }
}
