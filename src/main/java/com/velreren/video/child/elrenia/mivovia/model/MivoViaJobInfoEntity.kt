/*
 * Holds one job record and offers two conversions: toDraftSnapshot merges it into a draft item,
 * and userImageUrl chooses one picture URL from the two optional user materials. It also
 * round-trips through an Android Parcel. writeToParcel and createFromParcel must keep the same
 * field order, because a Parcel is read back by position, not by name. Each nullable Int and each
 * nullable material is preceded by a 0/1 presence flag, while the raw-JSON and short-video members
 * write and read their own sections through their own writeToParcel and CREATOR.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable
import app.serialization.TypeAdapter

/**
 * String fields default to empty text and numeric fields to null, so the merge in toDraftSnapshot
 * can treat blank or null as "not provided". status, subStatus and playMode carry TypeAdapter
 * annotations naming the flexible adapters.
 */
data class MivoViaJobInfoEntity(
    val id: String = "",

    val jobId: String = "",
    val qipuId: String = "",
    val publishType: Int? = null,
    @TypeAdapter(MivoViaFlexibleIntAdapter::class)
    val status: Int? = null,
    val statusDescription: String = "",
    @TypeAdapter(MivoViaFlexibleStringAdapter::class)
    val subStatus: String? = null,
    val cover: String = "",
    val videoDescription: String = "",
    val failReason: String = "",
    val progress: Int? = null,
    val duration: Int? = null,
    val templateId: String = "",
    val templateTitle: String = "",
    val templateCover: String = "",
    val createType: String = "",
    val sourceId: Int? = null,
    val videoStyle: Int? = null,
    val albumId: String = "",
    val channelId: Int? = null,
    @TypeAdapter(MivoViaFlexibleIntAdapter::class)
    val playMode: Int? = null,
    val buttonText: String = "",
    val participantCountText: String = "",
    val registerInfo: String = "",
    val marks: MivoViaRawJson = MivoViaRawJson(),
    val shortVideo: MivoViaShortVideo = MivoViaShortVideo(),
    val jobInfo: MivoViaRawJson = MivoViaRawJson(),
    val currentStageInfo: MivoViaRawJson = MivoViaRawJson(),
    val portraitPhoto: MivoViaUserMaterial? = null,
    val propertyTransfer: MivoViaUserMaterial? = null
) : Parcelable {
    /**
     * Each field takes this job's value when it is set and otherwise falls back to existing. For
     * example, jobId "" with existing jobId "j1" gives "j1", and status null with no existing
     * draft gives 0. createTime, updateTime and yunpanExpired come only from existing, and are 0L,
     * 0L and null when it is absent. shortVideo, jobInfo, currentStageInfo, portraitPhoto and
     * propertyTransfer are not passed to the draft.
     */
    fun toDraftSnapshot(existing: MivoViaDraftItemEntity? = null): MivoViaDraftItemEntity {
        // ifBlank treats whitespace-only text as unset, so a cover of "  " is replaced by the
        // existing cover. marks counts as unset only when its value is exactly "{}", so "{ }" is
        // kept as provided.
        return MivoViaDraftItemEntity(
            id = id.ifBlank { existing?.id.orEmpty() },
            createTime = existing?.createTime ?: 0L,
            updateTime = existing?.updateTime ?: 0L,
            jobId = jobId.ifBlank { existing?.jobId.orEmpty() },
            qipuId = qipuId.ifBlank { existing?.qipuId.orEmpty() },
            publishType = publishType ?: existing?.publishType,
            status = status ?: existing?.status ?: 0,
            statusDescription = statusDescription.ifBlank { existing?.statusDescription.orEmpty() },
            subStatus = subStatus ?: existing?.subStatus,
            cover = cover.ifBlank { existing?.cover.orEmpty() },
            failReason = failReason.ifBlank { existing?.failReason.orEmpty() },
            yunpanExpired = existing?.yunpanExpired,
            templateId = templateId.ifBlank { existing?.templateId.orEmpty() },
            templateTitle = templateTitle.ifBlank { existing?.templateTitle.orEmpty() },
            templateCover = templateCover.ifBlank { existing?.templateCover.orEmpty() },
            createType = createType.ifBlank { existing?.createType.orEmpty() },
            sourceId = sourceId ?: existing?.sourceId,
            videoStyle = videoStyle ?: existing?.videoStyle,
            albumId = albumId.ifBlank { existing?.albumId.orEmpty() },
            channelId = channelId ?: existing?.channelId,
            playMode = playMode ?: existing?.playMode,
            buttonText = buttonText.ifBlank { existing?.buttonText.orEmpty() },
            participantCountText = participantCountText.ifBlank { existing?.participantCountText.orEmpty() },
            registerInfo = registerInfo.ifBlank { existing?.registerInfo.orEmpty() },
            marks = if (marks.value != "{}") marks else existing?.marks ?: MivoViaRawJson(),
            videoDescription = videoDescription.ifBlank { existing?.videoDescription.orEmpty() },
            progress = progress ?: existing?.progress,
            duration = duration ?: existing?.duration
        )
    }

    /**
     * Looks in three places in order: the first entry of propertyTransfer's list, then
     * propertyTransfer's single URL, then portraitPhoto's single URL.
     */
    fun userImageUrl(): String {
        // An empty or null list gives null from firstOrNull, which orEmpty turns into "", so the
        // check falls through. Only the first list entry is examined, so a blank first entry skips
        // the rest of the list.
        val propertyTransferFirst = propertyTransfer?.userPicExternalList?.firstOrNull().orEmpty()
        if (propertyTransferFirst.isNotBlank()) return propertyTransferFirst

        val propertyTransferSingle = propertyTransfer?.userPicExternal.orEmpty()
        if (propertyTransferSingle.isNotBlank()) return propertyTransferSingle

        // Returns "" when both materials are null or all three candidates are blank.
        return portraitPhoto?.userPicExternal.orEmpty()
    }

    /**
     * The CREATOR lives in the companion so that it can be exposed as a static field.
     */
    companion object {
        /**
         * JvmField publishes CREATOR as a plain static field, which is where the Android
         * Parcelable convention looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaJobInfoEntity> =
            object : Parcelable.Creator<MivoViaJobInfoEntity> {
                // Reads fields in exactly the order writeToParcel writes them. Any reordering on
                // one side misaligns every later field. The !! reads are for Strings that
                // writeToParcel always writes from non-null properties; only subStatus may come
                // back null.
                override fun createFromParcel(parcel: Parcel): MivoViaJobInfoEntity {
                    val id = parcel.readString()!!
                    val jobId = parcel.readString()!!
                    val qipuId = parcel.readString()!!
                    // The flag is read first, and the value is read only when the flag is
                    // non-zero. For example, a written 1, 7 yields 7, while a written 0 yields
                    // null and consumes no second Int.
                    val publishType = if (parcel.readInt() == 0) null else parcel.readInt()
                    val status = if (parcel.readInt() == 0) null else parcel.readInt()
                    val statusDescription = parcel.readString()!!
                    val subStatus = parcel.readString()
                    val cover = parcel.readString()!!
                    val videoDescription = parcel.readString()!!
                    val failReason = parcel.readString()!!
                    val progress = if (parcel.readInt() == 0) null else parcel.readInt()
                    val duration = if (parcel.readInt() == 0) null else parcel.readInt()
                    val templateId = parcel.readString()!!
                    val templateTitle = parcel.readString()!!
                    val templateCover = parcel.readString()!!
                    val createType = parcel.readString()!!
                    val sourceId = if (parcel.readInt() == 0) null else parcel.readInt()
                    val videoStyle = if (parcel.readInt() == 0) null else parcel.readInt()
                    val albumId = parcel.readString()!!
                    val channelId = if (parcel.readInt() == 0) null else parcel.readInt()
                    val playMode = if (parcel.readInt() == 0) null else parcel.readInt()
                    val buttonText = parcel.readString()!!
                    val participantCountText = parcel.readString()!!
                    val registerInfo = parcel.readString()!!
                    // Each nested CREATOR consumes exactly the bytes its own writeToParcel
                    // produced. These four reads have no presence flag, matching the unconditional
                    // writes at 229–232.
                    val marks = MivoViaRawJson.CREATOR.createFromParcel(parcel)
                    val shortVideo = MivoViaShortVideo.CREATOR.createFromParcel(parcel)
                    val jobInfo = MivoViaRawJson.CREATOR.createFromParcel(parcel)
                    val currentStageInfo = MivoViaRawJson.CREATOR.createFromParcel(parcel)
                    // A 0 flag means no material section follows, so the CREATOR is not called for
                    // it.
                    val portraitPhoto = if (parcel.readInt() == 0) null else MivoViaUserMaterial.CREATOR.createFromParcel(parcel)
                    val propertyTransfer = if (parcel.readInt() == 0) null else MivoViaUserMaterial.CREATOR.createFromParcel(parcel)
                    // Rebuilds the entity with named arguments, so the constructor's parameter
                    // order does not matter here. Only the read order above matters.
                    return MivoViaJobInfoEntity(
                        id = id,
                        jobId = jobId,
                        qipuId = qipuId,
                        publishType = publishType,
                        status = status,
                        statusDescription = statusDescription,
                        subStatus = subStatus,
                        cover = cover,
                        videoDescription = videoDescription,
                        failReason = failReason,
                        progress = progress,
                        duration = duration,
                        templateId = templateId,
                        templateTitle = templateTitle,
                        templateCover = templateCover,
                        createType = createType,
                        sourceId = sourceId,
                        videoStyle = videoStyle,
                        albumId = albumId,
                        channelId = channelId,
                        playMode = playMode,
                        buttonText = buttonText,
                        participantCountText = participantCountText,
                        registerInfo = registerInfo,
                        marks = marks,
                        shortVideo = shortVideo,
                        jobInfo = jobInfo,
                        currentStageInfo = currentStageInfo,
                        portraitPhoto = portraitPhoto,
                        propertyTransfer = propertyTransfer
                    )
                }

                // Returns a null-filled array of the requested size, as Parcelable.Creator
                // requires.
                override fun newArray(size: Int): Array<MivoViaJobInfoEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Returns 0 because no special content flags are reported for this object.
     */
    override fun describeContents(): Int = 0

    /**
     * The write sequence is three Strings, then flagged publishType and status, then Strings and
     * flagged Ints interleaved, then four nested sections, and finally two flagged materials.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(jobId)
        dest.writeString(qipuId)
        // Writes 0 alone for null, or 1 followed by the value. Because publishType is a val, the
        // else branch smart-casts it to Int.
        if (publishType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(publishType)
        }
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        dest.writeString(statusDescription)
        // subStatus is the only String written here that may be null. writeString accepts null,
        // and readString at 98 returns it as null.
        dest.writeString(subStatus)
        dest.writeString(cover)
        dest.writeString(videoDescription)
        dest.writeString(failReason)
        if (progress == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(progress)
        }
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(duration)
        }
        // These four template and type Strings are never null, which is what the !! reads at
        // 104–107 rely on.
        dest.writeString(templateId)
        dest.writeString(templateTitle)
        dest.writeString(templateCover)
        dest.writeString(createType)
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
        // albumId sits between the videoStyle and channelId flag blocks, and must keep that
        // position on the read side as well.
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
        // These nested writes have no flag because these properties are non-null by type. The read
        // side calls their CREATORs unconditionally in the same order.
        marks.writeToParcel(dest, flags)
        shortVideo.writeToParcel(dest, flags)
        jobInfo.writeToParcel(dest, flags)
        currentStageInfo.writeToParcel(dest, flags)
        // The presence flag must come before the nested write so createFromParcel knows whether to
        // call the MivoViaUserMaterial CREATOR at all.
        if (portraitPhoto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            portraitPhoto.writeToParcel(dest, flags)
        }
        if (propertyTransfer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            propertyTransfer.writeToParcel(dest, flags)
        }
    }
}
