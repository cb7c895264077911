/*
 * Holds one template's metadata as an immutable data class that can be passed between Android
 * components through a Parcel. The playMode field is read with a custom Gson adapter. Every other
 * field falls back to an empty string, null or a default-built nested object. requiredPhotoCount
 * derives a photo count from publishType and config.picNum, and supportsPhotoCreation builds on
 * it. writeToParcel and the nested Creator share one field order, so a change to one must be
 * mirrored in the other.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter as con

data class MivoViaTemplateInfoEntity(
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
    val marks: MivoViaRawJson = MivoViaRawJson(),
    val desc: String = "",
    val publishType: Int? = null,
    val shortVideo: MivoViaShortVideo = MivoViaShortVideo(),
    val config: MivoViaTemplateConfig = MivoViaTemplateConfig(),
    val portraitPhotoIcon: String = "",
    val videoStylePic: String = "",
    val videoStyleName: String = "",
) : Parcelable {
    // Number of photos the template needs, or null when photo creation is not supported
    fun requiredPhotoCount(): Int? = when {
        // Publish type 6 needs exactly one photo, whatever the config says.
        publishType == 6 -> 1
        // Publish type 8 takes the count from config.picNum, and takeIf turns a zero, negative or
        // missing count into null, so picNum 3 gives 3 while picNum 0 disables photo creation.
        publishType == 8 -> config.picNum?.takeIf { it > 0 }
        else -> null
    }

    /**
     * True exactly when requiredPhotoCount is non-null, for example publishType 6, or publishType
     * 8 with a positive picNum.
     */
    fun supportsPhotoCreation(): Boolean = requiredPhotoCount() != null

    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order and read back by position with no names, so
     * reordering, adding or removing a write without the matching read shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(templateId)
        dest.writeString(templateTitle)
        dest.writeString(templateCover)
        dest.writeString(createType)
        // Nullable ints are written as a presence flag followed by the value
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
        dest.writeString(albumId)
        if (channelId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(channelId)
        }
        if (playMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(playMode)
        }
        dest.writeString(buttonText)
        dest.writeString(participantCountText)
        dest.writeString(registerInfo)
        // Nested objects are written inline through their own writeToParcel with no presence flag,
        // which works because these properties are non-nullable.
        marks.writeToParcel(dest, flags)
        dest.writeString(desc)
        if (publishType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(publishType)
        }
        shortVideo.writeToParcel(dest, flags)
        config.writeToParcel(dest, flags)
        dest.writeString(portraitPhotoIcon)
        dest.writeString(videoStylePic)
        dest.writeString(videoStyleName)
    }

    class Creator : Parcelable.Creator<MivoViaTemplateInfoEntity> {
        /**
         * Each nullable int is restored by reading the flag first and then the value only when the
         * flag is non-zero, mirroring writeToParcel; the !! on strings relies on each string
         * having been written from a non-null property.
         */
        override fun createFromParcel(parcel: Parcel): MivoViaTemplateInfoEntity =
            MivoViaTemplateInfoEntity(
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
                marks = MivoViaRawJson.CREATOR.createFromParcel(parcel),
                desc = parcel.readString()!!,
                publishType = if (parcel.readInt() == 0) null else parcel.readInt(),
                shortVideo = MivoViaShortVideo.CREATOR.createFromParcel(parcel),
                config = MivoViaTemplateConfig.CREATOR.createFromParcel(parcel),
                portraitPhotoIcon = parcel.readString()!!,
                videoStylePic = parcel.readString()!!,
                videoStyleName = parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<MivoViaTemplateInfoEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaTemplateInfoEntity> = Creator()
    }
}
