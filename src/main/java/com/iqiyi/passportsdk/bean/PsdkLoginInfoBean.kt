/*
 * Holds one saved login account's profile, token and timestamps, along with two UI state flags.
 */
package com.iqiyi.passportsdk.bean

import java.util.Objects

data class PsdkLoginInfoBean(
    val userIconUrl: String = "",
    val userNickname: String = "",
    val userPhoneNum: String = "",
    val userVipLevel: String = "",
    val userId: String = "",
    var userToken: String = "",
    var addTime: Long = 0,
    var expireTime: Long = 0,
    var isUnderDelete: Boolean = false,
    var isChecked: Boolean = false,
) {
    /**
     * Requires the exact same class and compares all ten fields, including the mutable token,
     * times and flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PsdkLoginInfoBean

        if (userIconUrl != other.userIconUrl) return false
        if (userNickname != other.userNickname) return false
        if (userPhoneNum != other.userPhoneNum) return false
        if (userVipLevel != other.userVipLevel) return false
        if (userId != other.userId) return false
        if (userToken != other.userToken) return false
        if (addTime != other.addTime) return false
        if (expireTime != other.expireTime) return false
        if (isUnderDelete != other.isUnderDelete) return false
        if (isChecked != other.isChecked) return false

        return true
    }

    /**
     * Hashes userId alone, so objects that are equal always share a hash. Accounts with the same
     * userId but a different token collide and still compare unequal, and changing the var fields
     * never changes the hash.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(userId)
    }
}
