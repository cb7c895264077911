/*
 * Pairs an _AD value with a background image and whether to show a VIP countdown.
 */
package org.teldetix.video.portrait.redux.state

import org.velreren.basecore.card.model.item._AD

data class VipTipData(
    val adData:_AD,
    val bgImg:String,
    val showVipCountDown : Boolean,
)
