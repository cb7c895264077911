/*
 * Carries the settings for a karaoke recording screen as an Android Parcelable, so they can travel
 * between components in an Intent or Bundle. writeToParcel flattens the thirteen fields in a fixed
 * order, and ParamsCreator rebuilds an instance by reading them back in that same order.
 */
package com.velreren.video.child.elrenia.ktv.model

import android.os.Parcel
import android.os.Parcelable

data class KtvRecordParams(
    val from: String = "",
    val activityId: Long = 0,
    val templateId: Long = 0,
    val title: String = "",
    val cover: String = "",
    val duration: Long = 0,
    val lock: Int = 0,
    val ktvId: Long = 0,
    val bgmMp3: String = "",
    val originalMp3: String = "",
    val lrcContent: String = "",
    val pitchContent: String = "",
    val order: String = ""
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel field for field, since a
     * Parcel stores values by position with no names; adding or reordering a field means changing
     * both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(from)
        dest.writeLong(activityId)
        dest.writeLong(templateId)
        dest.writeString(title)
        dest.writeString(cover)
        dest.writeLong(duration)
        dest.writeInt(lock)
        dest.writeLong(ktvId)
        dest.writeString(bgmMp3)
        dest.writeString(originalMp3)
        dest.writeString(lrcContent)
        dest.writeString(pitchContent)
        dest.writeString(order)
    }

    override fun describeContents(): Int = 0

    class ParamsCreator : Parcelable.Creator<KtvRecordParams> {

        /**
         * Each readString is forced non-null, which holds for parcels written by writeToParcel
         * because every String field is non-null; a parcel carrying a null string in one of these
         * slots would throw here.
         */
        override fun createFromParcel(parcel: Parcel): KtvRecordParams =
            KtvRecordParams(
                from = parcel.readString()!!,
                activityId = parcel.readLong(),
                templateId = parcel.readLong(),
                title = parcel.readString()!!,
                cover = parcel.readString()!!,
                duration = parcel.readLong(),
                lock = parcel.readInt(),
                ktvId = parcel.readLong(),
                bgmMp3 = parcel.readString()!!,
                originalMp3 = parcel.readString()!!,
                lrcContent = parcel.readString()!!,
                pitchContent = parcel.readString()!!,
                order = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<KtvRecordParams?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<KtvRecordParams> = ParamsCreator()
    }
}
