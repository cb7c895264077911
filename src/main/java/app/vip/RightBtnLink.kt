package app.vip

/**
 * VIP链接数据模型
 */
data class RightBtnLink(
    val fcCode: String,
    val cashierType: String,
    val isLoginNewAccount: Boolean,
)
