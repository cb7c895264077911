/*
 * Holds one browsable template entry, converts it to a MivoViaTemplateEntity and parcels it. The
 * four strings go first, then each nullable Int as a presence flag followed by its value only when
 * present, so writer and Creator must keep this field order.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaTemplateBrowseItem(
    val templateId: String = "",
    val templateTitle: String = "",
    val templateCover: String = "",
    val createType: String = "",
    val sourceId: Int? = null,
    val videoStyle: Int? = null,
) : Parcelable {

    /**
     * Copies every field across and fixes itemType to TEMPLATE_ITEM_TYPE, so each converted entry
     * gets the same item type.
     */
    fun toTemplateEntity(): MivoViaTemplateEntity {
        return MivoViaTemplateEntity(
            itemType = TEMPLATE_ITEM_TYPE,
            templateId = templateId,
            templateTitle = templateTitle,
            templateCover = templateCover,
            createType = createType,
            sourceId = sourceId,
            videoStyle = videoStyle,
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(templateId)
        dest.writeString(templateTitle)
        dest.writeString(templateCover)
        dest.writeString(createType)
        // A null sourceId writes only the flag 0, one int slot; a present value such as 7 writes 1
        // then 7, two slots.
        if (sourceId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sourceId)
        }
        if (videoStyle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(videoStyle)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MivoViaTemplateBrowseItem> {
        /**
         * readString()!! throws if a null string comes back, which the writer avoids because these
         * four fields are non-null.
         */
        override fun createFromParcel(parcel: Parcel): MivoViaTemplateBrowseItem =
            MivoViaTemplateBrowseItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                // a presence flag precedes each nullable value
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )

        override fun newArray(size: Int): Array<MivoViaTemplateBrowseItem?> =
            arrayOfNulls(size)
    }

    companion object {
        private const val TEMPLATE_ITEM_TYPE = 12

        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTemplateBrowseItem> = MivoViaTemplateBrowseItem.Creator()
    }
}
