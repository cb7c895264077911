/*
 * Carries a revoke command that targets a message by store id or by message id, and either moves
 * through a Parcel or is built from a JSON object by fill. The private constructor reads the
 * parcel field for field in the order writeToParcel writes it, after the BaseCommand part.
 */
package com.iqiyi.hcim.entity

import android.os.Parcel
import android.os.Parcelable

import com.iqiyi.hcim.utils.L

import org.json.JSONObject

class RevokeCommand : BaseCommand, Parcelable {
    /**
     * Null means no store id; the parcel encodes that as -1.
     */
    private var revokeStoreId: Long? = null
    private var revokeMessageId: String? = null

    constructor(revokeStoreId: Long) : super("") {
        this.revokeStoreId = revokeStoreId
    }

    constructor(revokeMessageId: String?) : super("") {
        this.revokeMessageId = revokeMessageId
    }

    /**
     * Reads in the same order writeToParcel writes. Any negative long, not just -1, comes back as
     * null.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        val storeId = parcel.readLong()
        this.revokeStoreId = if (storeId < 0) null else storeId
        this.revokeMessageId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getRevokeMessageId(): String? {
        return revokeMessageId
    }

    fun getRevokeStoreId(): Long? {
        return revokeStoreId
    }

    fun setRevokeMessageId(revokeMessageId: String?): RevokeCommand {
        this.revokeMessageId = revokeMessageId
        return this
    }

    fun setRevokeStoreId(revokeStoreId: Long): RevokeCommand {
        this.revokeStoreId = revokeStoreId
        return this
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(revokeStoreId ?: -1L)
        dest.writeString(revokeMessageId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RevokeCommand?> =
            object : Parcelable.Creator<RevokeCommand?> {
                override fun createFromParcel(source: Parcel): RevokeCommand? {
                    return RevokeCommand(source)
                }

                override fun newArray(size: Int): Array<RevokeCommand?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Maps the code by enum position; a code at or past the number of PrivacyType values gives
         * null.
         */
        private fun convert(value: Int): BaseMessage.PrivacyType? {
            val values = BaseMessage.PrivacyType.values()
            return if (value >= values.size) null else values[value]
        }

        /**
         * Needs a "revoke" object with a non-empty messageId, else returns null, and prefers
         * groupId over userId for the target. Example: {"revoke":{"messageId":"m1","groupId":42}}
         * gives to and groupId both "42", while only userId 7 gives to "7" and groupId "".
         */
        @JvmStatic
        fun fill(jsonObject: JSONObject): RevokeCommand? {
            try {
                val cmdBody = jsonObject.optJSONObject("revoke") ?: return null
                // optInt yields 0 when privacy is absent, which maps to the first PrivacyType.
                val privacyCode = cmdBody.optInt("privacy")
                val from = cmdBody.optString("from")
                val messageId = cmdBody.optString("messageId")
                if (messageId.isEmpty()) return null
                var to: String
                var groupId: String = ""
                if (!cmdBody.isNull("groupId")) {
                    to = cmdBody.optLong("groupId").toString()
                    groupId = to
                } else if (!cmdBody.isNull("userId")) {
                    to = cmdBody.optLong("userId").toString()
                } else {
                    to = ""
                }
                val command = RevokeCommand(messageId)
                command.setFrom(from).setTo(to).setGroupId(groupId).setPrivacyType(convert(privacyCode))
                return command
            } catch (e: Exception) {
                L.w("RevokeCommand", "fill", e)
            }
            return null
        }
    }
}
