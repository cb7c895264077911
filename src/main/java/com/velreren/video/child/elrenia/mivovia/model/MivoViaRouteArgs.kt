/*
 * Parcelable bundle of the arguments for opening a page: a required entrySource, optional mode,
 * template, template info, draft and browse state, and a returnToResult flag. writeToParcel and
 * createFromParcel share one flat field order, and every nullable field is preceded by a 0/1
 * presence marker. The two methods must change together, because a parcel has no field names and
 * one step out of order misreads every field after it.
 */
package com.velreren.video.child.elrenia.mivovia.model

import android.os.Parcel
import android.os.Parcelable

data class MivoViaRouteArgs(
    val entrySource: String,
    val mode: MivoViaPageMode? = null,
    val template: MivoViaTemplateEntity? = null,
    val templateInfo: MivoViaTemplateInfoEntity? = null,
    val draft: MivoViaDraftItemEntity? = null,
    val templateBrowseState: MivoViaTemplateBrowseState? = null,
    val returnToResult: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entrySource)
        // When mode is null only the marker 0 is written, and createFromParcel skips the
        // readString.
        if (mode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum is sent by name, so valueOf throws if that name is no longer a
            // MivoViaPageMode constant.
            dest.writeString(mode.name)
        }
        if (template == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested entity writes its own fields inline, so its CREATOR must read back
            // exactly what it wrote, or the following markers are read from the wrong place.
            template.writeToParcel(dest, flags)
        }
        if (templateInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            templateInfo.writeToParcel(dest, flags)
        }
        if (draft == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            draft.writeToParcel(dest, flags)
        }
        if (templateBrowseState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            templateBrowseState.writeToParcel(dest, flags)
        }
        // The flag is stored as 1 or 0, and any nonzero value is read back as true.
        dest.writeInt(if (returnToResult) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MivoViaRouteArgs> {
        override fun createFromParcel(parcel: Parcel): MivoViaRouteArgs {
            return MivoViaRouteArgs(
                entrySource = parcel.readString()!!,
                mode = if (parcel.readInt() == 0) null else MivoViaPageMode.valueOf(parcel.readString()!!),
                template = if (parcel.readInt() == 0) null else MivoViaTemplateEntity.CREATOR.createFromParcel(parcel),
                templateInfo = if (parcel.readInt() == 0) null else MivoViaTemplateInfoEntity.CREATOR.createFromParcel(parcel),
                draft = if (parcel.readInt() == 0) null else MivoViaDraftItemEntity.CREATOR.createFromParcel(parcel),
                templateBrowseState = if (parcel.readInt() == 0) null else MivoViaTemplateBrowseState.CREATOR.createFromParcel(parcel),
                returnToResult = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MivoViaRouteArgs?> = arrayOfNulls(size)
    }
}
