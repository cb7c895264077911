/*
 * Holds three nullable ad payloads for the portrait screen, where null means that ad is absent.
 */
package org.teldetix.video.portrait.redux.state

/**
 * 广告系统状态（竖屏专用）
 * 
 * 管理竖屏场景下的广告状态：
 * 1. 标题标签广告
 * 2. 会员提示条
 * 3. Banner 会员广告
 * 
 */
data class AdState(
    val bannerVipAd: BannerVipAdData? = null,
    val titleTagAd: TitleTagAdData? = null,
    val vipTip: VipTipData? = null
) {
    /**
     * EMPTY equals any AdState() through data-class field equality.
     */
    companion object {
        /**
         * 默认空状态
         */
        val EMPTY = AdState()
    }
}
