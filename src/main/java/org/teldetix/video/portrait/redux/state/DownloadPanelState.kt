/*
 * Pairs a download panel type code with optional download card data.
 */
package org.teldetix.video.portrait.redux.state

import org.teldetix.video.cartoon.download.bean.DownloadCard

/**
 * 下载面板状态（竖屏专用）
 */
data class DownloadPanelState(
    /** 面板类型 */
    val panelType: Int,
    /** 下载卡片数据（可为 null） */
    val downloadCard: DownloadCard? = null
) {
    /**
     * These are codes 1 to 4 for panelType, which as a plain Int accepts any number.
     */
    companion object {
        const val PANEL_SINGLE = 1
        const val PANEL_EPISODE = 2
        const val PANEL_ALL = 3
        const val PANEL_CLM = 4
    }
}
