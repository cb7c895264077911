/*
 * Tracks three independent flags for the bottom overlay panels and derives whether any panel is
 * open and which one.
 */
package org.teldetix.video.portrait.redux.state

/**
 * 功能条状态
 *
 * 管理竖屏播放器底部功能条的交互状态，包括：
 * 1. 下载面板显示状态
 * 2. DLNA 面板显示状态
 * 3. 设置面板显示状态
 */
data class FunctionBarState(
    val downloadPanelShow: Boolean = false,
    val dlnaPanelShow: Boolean = false,
    val settingsPanelShow: Boolean = false
) {
    /** 底部 overlay 面板类型 */
    enum class PanelType {
        DOWNLOAD,
        DLNA,
        SETTINGS
    }

    /**
     * In CLOSED every flag is false, so getCurrentOpenPanel() returns null.
     */
    companion object {
        /**
         * 默认的空状态（无面板打开）
         */
        val CLOSED = FunctionBarState()
    }

    /**
     * 判断是否有任何面板打开
     */
    fun hasAnyPanelOpen(): Boolean = downloadPanelShow || dlnaPanelShow || settingsPanelShow

    /**
     * 获取当前打开的面板类型
     */
    fun getCurrentOpenPanel(): PanelType? {
        // The flags are not exclusive, so the first match wins: with download and settings both
        // true, the result is DOWNLOAD.
        return when {
            downloadPanelShow -> PanelType.DOWNLOAD
            dlnaPanelShow -> PanelType.DLNA
            settingsPanelShow -> PanelType.SETTINGS
            else -> null
        }
    }
}
