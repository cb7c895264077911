/*
 * Wraps JSON text so it can be written to and rebuilt from an Android Parcel.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter as con

/**
 * value holds JSON text and defaults to "{}", an empty object. It is serialized through
 * MivoViaRawJsonAdapter.
 */
@con(MivoViaRawJsonAdapter::class)
data class MivoViaRawJson(
    val value: String = "{}",
) : Parcelable {

    /**
     * Writes only value; createFromParcel reads that one string back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MivoViaRawJson> {
        /**
         * The !! throws if the parcel held a null string.
         */
        override fun createFromParcel(parcel: Parcel): MivoViaRawJson =
            MivoViaRawJson(parcel.readString()!!)

        override fun newArray(size: Int): Array<MivoViaRawJson?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, as Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MivoViaRawJson> = Creator()
    }
}
