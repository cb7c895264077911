/*
 * Saves a paged template browsing session as a Parcelable: the loaded items, the selected id, the
 * next page number, an optional seed and whether more pages exist. Items are written inline after
 * their count, so the reader must consume exactly that many before reading the remaining fields.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaTemplateBrowseState(
    val items: List<MivoViaTemplateBrowseItem> = emptyList(),
    val selectedTemplateId: String = "",
    val nextPageNum: Int = 1,
    val templateSeed: String? = null,
    val hasMore: Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first so the reader knows how many items to build; an empty list writes
        // 0 and reads back as an empty list.
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(selectedTemplateId)
        dest.writeInt(nextPageNum)
        // templateSeed may be null, so the reader takes readString as is instead of asserting
        // non-null as it does for selectedTemplateId.
        dest.writeString(templateSeed)
        dest.writeInt(if (hasMore) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MivoViaTemplateBrowseState> {
        override fun createFromParcel(parcel: Parcel): MivoViaTemplateBrowseState =
            MivoViaTemplateBrowseState(
                MutableList(parcel.readInt()) {
                    // Each call reads one full item and advances the parcel past it.
                    MivoViaTemplateBrowseItem.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<MivoViaTemplateBrowseState?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTemplateBrowseState> = MivoViaTemplateBrowseState.Creator()
    }
}
