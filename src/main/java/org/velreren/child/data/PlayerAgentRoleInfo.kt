/*
 * An immutable role record that can move between components as a Parcel or through Java
 * serialization. writeToParcel and createFromParcel must keep the same fields in the same order:
 * two strings, then an int flag.
 */
package org.velreren.child.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class PlayerAgentRoleInfo(
    val role_id: String,
    val role_img: String,
    val has_product: Boolean
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(role_id)
        dest.writeString(role_img)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (has_product) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Parcelable machinery
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<PlayerAgentRoleInfo> {
        override fun createFromParcel(parcel: Parcel): PlayerAgentRoleInfo {
            return PlayerAgentRoleInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlayerAgentRoleInfo?> {
            // The array's slots start as null, to be filled by the caller.
            return arrayOfNulls(size)
        }
    }
}
