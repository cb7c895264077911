/*
 * A subject holding a name, counts and a list of play items, which can be sent through a Parcel or
 * copied. writeToParcel and the Parcel constructors read fields back in the same order they are
 * written, so a new field must go into both at the same position. deepClone copies through Gson,
 * while clone is the shallow Object copy.
 */
package com.velreren.video.child.customized

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

class CustomSubject() : Parcelable, Cloneable {

    var id: String? = null
    var name: String? = null
    var total: Int = 0
    var selectNum: Int = 0
    var items: ArrayList<CustomPlayItem>? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(total)
        dest.writeInt(selectNum)
        dest.writeList(items)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        total = parcel.readInt()
        selectNum = parcel.readInt()
        // items is set to a new list that readList fills, so it is not null after reading from a
        // parcel.
        items = ArrayList<CustomPlayItem>().also { parcel.readList(it, CustomPlayItem::class.java.classLoader) }
    }

    // Copies through a JSON round trip so the popup can edit without touching the original.
    fun deepClone(): CustomSubject {
        val json = Gson().toJson(this, CustomSubject::class.java)
        return Gson().fromJson(json, CustomSubject::class.java)
    }

    class CustomSubjectCreator : Parcelable.Creator<CustomSubject> {
        /**
         * Used through the CREATOR companion field, which Android looks up by that name to rebuild
         * subjects from a parcel.
         */
        override fun createFromParcel(parcel: Parcel): CustomSubject {
            return CustomSubject(parcel)
        }

        override fun newArray(size: Int): Array<CustomSubject?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = CustomSubjectCreator()
    }

    class CustomPlayItem() : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CustomPlayItem> {
                override fun createFromParcel(source: Parcel): CustomPlayItem {
                    return CustomPlayItem(source)
                }

                override fun newArray(size: Int): Array<CustomPlayItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        var id: String? = null
        var title: String? = null
        var img: String? = null
        var select: Boolean = false
        var choosen: Boolean = false

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(title)
            dest.writeString(img)
            // Each flag is one byte, 1 or 0, and is read back as true for any non-zero byte.
            dest.writeByte(if (select) 1 else 0)
            dest.writeByte(if (choosen) 1 else 0)
        }

        private constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            title = parcel.readString()
            img = parcel.readString()
            select = parcel.readByte().toInt() != 0
            choosen = parcel.readByte().toInt() != 0
        }
    }
}
