package org.teldetix.video.portrait.redux.state

/**
 * 消息层状态（竖屏专用）
 */
sealed class MsgLayerState {
    /** 购买/开通会员引导消息 */
    object BUY_VIP : MsgLayerState()
}
