package app.player11

/**
 * 开关数据
 */
private data class SwitchData(
    val isMiuiWidgetSupported: Boolean = false,
    val isMiuiWidgetDetailPageSupported: Boolean = false
)
