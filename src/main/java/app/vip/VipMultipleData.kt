package app.vip

/**
 * VIP提示文案及左右按钮数据模型
 */
data class VipMultipleData(
    val tipText: String,
    val lBtnText: String,
    val rBtnText: String,
    val popAdsText: String,
    val lBtnLink: String,
    val rBtnLink: RightBtnLink,
)
