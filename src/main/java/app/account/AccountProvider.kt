/*
 * Turns passport and child-control data into display values for the account screen: a status
 * category, a masked string, UID and welcome text from string resources, an avatar URL, and a
 * child list padded with an empty slot. Each call reads the sources again, and nothing is cached
 * here.
 */
package app.account

import android.text.TextUtils
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import app.globals.AppContext

/**
 * 账号数据提供者
 */
object AccountProvider {
    fun getVipStatus(): VipStatus {
        // The checks run in order and the first true one wins, so any user for whom isVip is true
        // is VipMember whatever the other checks return.
        return when {
            CartoonPassportUtils.isVip() -> VipStatus.VipMember
            CartoonPassportUtils.isPhoneBound() -> VipStatus.VipExpired
            CartoonPassportUtils.isMobileVerified() -> VipStatus.SuperVip
            CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound() -> VipStatus.ChildAccount
            else -> VipStatus.NonVip
        }
    }

    fun getMaskedPhone(): String {
        // 保留前 3 位和第 8 位起的内容，中间用 **** 遮盖
        val userIcon = CartoonPassportUtils.getUserIcon()
        if (!TextUtils.isEmpty(userIcon)) {
            // The value needs at least 7 characters or substring throws, and an 11-character value
            // such as 13812345678 becomes 138****5678.
            val prefix = userIcon?.substring(0, 3)
            val suffix = userIcon?.substring(7)
            return "$prefix****$suffix"
        }
        return ""
    }

    /**
     * UID 显示文本
     */
    fun getDisplayName(): String {
        return AppContext.getContext().getString(
            R.string.main_drawer_uid,
            CartoonPassportUtils.getUserId()
        )
    }

    fun getAvatarUrl(): String {
        val userNickname = CartoonPassportUtils.getUserNickname() ?: ""
        // A non-empty nickname is returned as is; otherwise passport mode 2 selects one default
        // head icon and every other mode selects the other.
        return if (userNickname.isEmpty()) {
            when (CartoonPassportUtils.getPassportMode()) {
                2 -> "https://img.example/common/fix/headicons/female-130.png"
                else -> "https://img.example/common/fix/headicons/male-130.png"
            }
        } else {
            userNickname
        }
    }

    fun getWelcomeText(): String {
        return AppContext.getContext().getString(
            R.string.main_drawer_user_name,
            if (!TextUtils.isEmpty(CartoonPassportUtils.getUserEmail())) {
                CartoonPassportUtils.getUserEmail()
            } else {
                ""
            }
        )
    }

    fun hasNoChildren(): Boolean {
        // This is true when the user data or its child list is null, or the list is empty.
        return UserControlDataOperator.getInstance().getUserData()?.mChildList?.let { it.size == 0 } ?: true
    }

    fun getChildList(): MutableList<UsercontrolDataNew.ChildData?>? {
        val mChildList = UserControlDataOperator.getInstance().getUserData()?.mChildList
        if (mChildList != null) {
            val list = ArrayList<UsercontrolDataNew.ChildData?>(mChildList)
            // A null slot is added only when there are fewer than 5 entries, so 3 children give 4
            // entries ending in null and 5 children give exactly 5.
            if (list.size < 5) list.add(null)
            return list
        }
        return null
    }
}
