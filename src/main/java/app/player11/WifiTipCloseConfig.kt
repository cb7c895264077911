package app.player11

import panel.BottomTip

/**
 * show close tip config wifi+ 点击加速弹窗 关闭tip
 */
class WifiTipCloseConfig : BottomTip.PresenterCallback() {
    override fun getBottomMargin(): Int {
        // Kept equal to the open config's margin so the follow-up tip replaces it in place.
        return PlayTools.dpToPxInt(32)
    }
}
