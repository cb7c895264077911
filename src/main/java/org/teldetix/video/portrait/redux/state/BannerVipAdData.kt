package org.teldetix.video.portrait.redux.state

import org.velreren.basecore.card.model.item._AD

/**
 * Banner 会员广告数据
 *
 * @param adData 广告对象
 * @param text 按钮文字
 * @param bgImg 背景图 URL
 */
data class BannerVipAdData(
    val adData: _AD,
    val text: String,
    val bgImg: String
)
