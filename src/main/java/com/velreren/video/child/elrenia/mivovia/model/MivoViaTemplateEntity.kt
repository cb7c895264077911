/*
 * Carries one template item's data and passes it between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order and Creator.createFromParcel reads them back in
 * exactly that order, so any field added, removed or reordered must change in both places. Each
 * nullable Int is written as a 0/1 presence flag followed by the value only when present. The
 * nested marks and itemData objects write themselves inline at the end and are read back through
 * their own CREATOR objects. For JSON, playMode uses a custom Gson adapter given by the aliased
 * annotation.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter as con

data class MivoViaTemplateEntity(
    val itemType: Int = 0,
    val templateId: String = "",
    val templateTitle: String = "",
    val templateCover: String = "",
    val createType: String = "",
    val sourceId: Int? = null,
    val videoStyle: Int? = null,
    val albumId: String = "",
    val channelId: Int? = null,
    @field:con(MivoViaFlexibleIntAdapter::class)
    val playMode: Int? = null,
    val buttonText: String = "",
    val participantCountText: String = "",
    val registerInfo: String = "",
    val desc: String = "",
    val marks: MivoViaRawJson = MivoViaRawJson(),
    val itemData: MivoViaTemplateItemData = MivoViaTemplateItemData(),
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(itemType)
        dest.writeString(templateId)
        dest.writeString(templateTitle)
        dest.writeString(templateCover)
        dest.writeString(createType)
        // Flag 0 means null and no value follows; flag 1 means the Int follows, e.g. sourceId = 7
        // writes 1 then 7, while null writes only 0.
        dest.writeInt(if (sourceId == null) 0 else 1)
        sourceId?.let(dest::writeInt)
        dest.writeInt(if (videoStyle == null) 0 else 1)
        videoStyle?.let(dest::writeInt)
        dest.writeString(albumId)
        dest.writeInt(if (channelId == null) 0 else 1)
        channelId?.let(dest::writeInt)
        dest.writeInt(if (playMode == null) 0 else 1)
        playMode?.let(dest::writeInt)
        dest.writeString(buttonText)
        dest.writeString(participantCountText)
        dest.writeString(registerInfo)
        dest.writeString(desc)
        // No null flag is written here because both nested objects are non-null; they must stay
        // last and in this order to match the reader.
        marks.writeToParcel(dest, flags)
        itemData.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MivoViaTemplateEntity> {
        /**
         * Each readString()!! throws if the parcel holds a null string at that position; the
         * writer never writes one, since these fields are non-null.
         */
        override fun createFromParcel(parcel: Parcel): MivoViaTemplateEntity =
            MivoViaTemplateEntity(
                itemType = parcel.readInt(),
                templateId = parcel.readString()!!,
                templateTitle = parcel.readString()!!,
                templateCover = parcel.readString()!!,
                createType = parcel.readString()!!,
                sourceId = if (parcel.readInt() == 0) null else parcel.readInt(),
                videoStyle = if (parcel.readInt() == 0) null else parcel.readInt(),
                albumId = parcel.readString()!!,
                channelId = if (parcel.readInt() == 0) null else parcel.readInt(),
                playMode = if (parcel.readInt() == 0) null else parcel.readInt(),
                buttonText = parcel.readString()!!,
                participantCountText = parcel.readString()!!,
                registerInfo = parcel.readString()!!,
                desc = parcel.readString()!!,
                marks = MivoViaRawJson.CREATOR.createFromParcel(parcel),
                itemData = MivoViaTemplateItemData.CREATOR.createFromParcel(parcel),
            )

        override fun newArray(size: Int): Array<MivoViaTemplateEntity?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTemplateEntity> = Creator()
    }
}
