package app.player11

import app.ui.panel.MovieTrack

/**
 * show close tip config wifi+ 点击加速弹窗 关闭tip
 */
class WifiTipCloseConfig : MovieTrack.PresenterCallback() {
    override fun getOffset(): Int {
        // Kept equal to the open config's margin so the follow-up tip replaces it in place.
        return PlayTools.dpToPxInt(32)
    }
}
