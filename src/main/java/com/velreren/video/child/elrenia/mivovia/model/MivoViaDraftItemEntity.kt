package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter

/**
 * One entry of the draft box: a creation job with its template. status is 1 queued, 2 creating,
 * 3 completed, 4 failed, 5 stopped; createTime and updateTime are epoch milliseconds, 0 when unset.
 */
data class MivoViaDraftItemEntity(
    val id: String = "",
    val createTime: Long = 0L,
    val updateTime: Long = 0L,
    val jobId: String = "",
    val qipuId: String = "",
    val publishType: Int? = null,
    @JsonAdapter(MivoViaFlexibleIntAdapter::class)
    val status: Int = 0,
    val statusDescription: String = "",
    @JsonAdapter(MivoViaFlexibleStringAdapter::class)
    val subStatus: String? = null,
    val cover: String = "",
    val failReason: String = "",
    val yunpanExpired: Boolean? = null,
    val templateId: String = "",
    val templateTitle: String = "",
    val templateCover: String = "",
    val createType: String = "",
    val sourceId: Int? = null,
    val videoStyle: Int? = null,
    val albumId: String = "",
    val channelId: Int? = null,
    @JsonAdapter(MivoViaFlexibleIntAdapter::class)
    val playMode: Int? = null,
    val buttonText: String = "",
    val participantCountText: String = "",
    val registerInfo: String = "",
    val marks: MivoViaRawJson = MivoViaRawJson(),
    val videoDescription: String = "",
    val progress: Int? = null,
    val duration: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Nullable values are written as a presence flag (0 for null, 1 then the value); the order
     * here is the order createFromParcel reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
        dest.writeString(jobId)
        dest.writeString(qipuId)
        writeNullableInt(dest, publishType)
        dest.writeInt(status)
        dest.writeString(statusDescription)
        dest.writeString(subStatus)
        dest.writeString(cover)
        dest.writeString(failReason)
        if (yunpanExpired == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (yunpanExpired) 1 else 0)
        }
        dest.writeString(templateId)
        dest.writeString(templateTitle)
        dest.writeString(templateCover)
        dest.writeString(createType)
        writeNullableInt(dest, sourceId)
        writeNullableInt(dest, videoStyle)
        dest.writeString(albumId)
        writeNullableInt(dest, channelId)
        writeNullableInt(dest, playMode)
        dest.writeString(buttonText)
        dest.writeString(participantCountText)
        dest.writeString(registerInfo)
        marks.writeToParcel(dest, flags)
        dest.writeString(videoDescription)
        writeNullableInt(dest, progress)
        writeNullableInt(dest, duration)
    }

    private fun writeNullableInt(dest: Parcel, value: Int?) {
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(value)
        }
    }

    class Creator : Parcelable.Creator<MivoViaDraftItemEntity> {
        override fun createFromParcel(parcel: Parcel): MivoViaDraftItemEntity =
            MivoViaDraftItemEntity(
                id = parcel.readString()!!,
                createTime = parcel.readLong(),
                updateTime = parcel.readLong(),
                jobId = parcel.readString()!!,
                qipuId = parcel.readString()!!,
                publishType = if (parcel.readInt() == 0) null else parcel.readInt(),
                status = parcel.readInt(),
                statusDescription = parcel.readString()!!,
                subStatus = parcel.readString(),
                cover = parcel.readString()!!,
                failReason = parcel.readString()!!,
                yunpanExpired = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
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
                videoDescription = parcel.readString()!!,
                progress = if (parcel.readInt() == 0) null else parcel.readInt(),
                duration = if (parcel.readInt() == 0) null else parcel.readInt()
            )

        override fun newArray(size: Int): Array<MivoViaDraftItemEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaDraftItemEntity> = Creator()
    }
}
