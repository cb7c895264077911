package app.account

import com.velreren.video.child.model.UsercontrolDataNew

/**
 * 账号管理数据类
 */
data class AccountManage(
    val vipStatus: VipStatus,
    val phoneNumber: String,
    val uid: String,
    val userIcon: String,
    val userName: String,
    val childList: List<UsercontrolDataNew.ChildData?>?
)
