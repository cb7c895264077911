/*
 * Carries a club activity's display data across Android components as a Parcelable. Nine fields
 * are written to the parcel in a fixed order, and the Parcel constructor reads them back in that
 * same order. holderType, block, rseat, other and clickEvent are not parcelled, so they come back
 * with their defaults.
 */
package com.velreren.video.child.elrenia.entities

import android.os.Parcel
import android.os.Parcelable
import org.velreren.basecore.card.model.unit.EVENT

class ClubActivityEntity() : Parcelable {
    var id: String? = null
    var title: String = ""
    var logo: String? = null
    var works: String? = null
    var users: String? = null
    var status: String? = null
    var endTime: String? = null
    var category: String? = null
    var prize: ArrayList<String>? = null
    var holderType: Int = 0

    var block: String = ""

    var rseat: String = ""

    var other: Map<String, String>? = null

    var clickEvent: EVENT? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, because a
     * Parcel holds no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(logo)
        dest.writeString(works)
        dest.writeString(users)
        dest.writeString(status)
        dest.writeString(endTime)
        dest.writeString(category)
        dest.writeList(prize)
    }

    constructor(parcel: Parcel) : this() {
        this.id = parcel.readString()
        // A null title read from the parcel becomes an empty string, which keeps the non-null
        // type.
        this.title = parcel.readString() ?: ""
        this.logo = parcel.readString()
        this.works = parcel.readString()
        this.users = parcel.readString()
        this.status = parcel.readString()
        this.endTime = parcel.readString()
        this.category = parcel.readString()
        // The prize list is always created here, so after unparcelling prize is never null; a null
        // list that was written comes back empty.
        prize = ArrayList()
        parcel.readList(
            prize!!,
            String::class.java.classLoader
        )
    }

    /**
     * Android finds the creator through the companion object's required CREATOR name.
     */
    companion object CREATOR : Parcelable.Creator<ClubActivityEntity> {
        override fun createFromParcel(parcel: Parcel): ClubActivityEntity {
            return ClubActivityEntity(parcel)
        }

        override fun newArray(size: Int): Array<ClubActivityEntity?> {
            return arrayOfNulls(size)
        }
    }
}
