/*
 * Five fixed categories, and getVipStatus returns exactly one of them.
 */
package app.account

/**
 * VIP状态分类
 */
sealed class VipStatus {
    object SuperVip : VipStatus()
    object VipMember : VipStatus()
    object VipExpired : VipStatus()
    object ChildAccount : VipStatus()
    object NonVip : VipStatus()
}
